/*
 * Binds ListResultModel to a row of id, title, creator and create_date, so rows are read from
 * msg.obj with msg.success and msg.message beside them.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.talk;

import hzkj.hzkj_data_library.data.entity.result.ListResultModel;

import java.io.Serializable;

public class TalkListModel extends ListResultModel<TalkListModel.ObjModel> {

    public static class ObjModel implements Serializable {

        public String id;
        public String title;
        public String creator;
        public String create_date;
    }
}
