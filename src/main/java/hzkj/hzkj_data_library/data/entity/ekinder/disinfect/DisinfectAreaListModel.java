/*
 * Plugs ObjModel into ListResultModel as its element type; each area carries an id, an area_name
 * and a last_date string.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.disinfect;

import hzkj.hzkj_data_library.data.entity.result.ListResultModel;

import java.io.Serializable;

public class DisinfectAreaListModel extends ListResultModel<DisinfectAreaListModel.ObjModel> {

    public static class ObjModel implements Serializable {

        public String id;
        public String area_name;
        public String last_date;
    }
}
