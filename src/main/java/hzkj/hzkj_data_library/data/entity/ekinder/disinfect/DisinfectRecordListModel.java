/*
 * Gives ListResultModel its element type: each record carries a user_name, an eval text and a
 * create_date string.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.disinfect;

import hzkj.hzkj_data_library.data.entity.result.ListResultModel;

import java.io.Serializable;

public class DisinfectRecordListModel extends ListResultModel<DisinfectRecordListModel.ObjModel> {

    public static class ObjModel implements Serializable {

        public String user_name;
        public String eval;
        public String create_date;
    }
}
