/*
 * Binds ListResultModel to its row class, so the answer reads as msg.success, msg.message and
 * msg.obj, a list of rows each holding content and create_date.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.recommend;

import hzkj.hzkj_data_library.data.entity.result.ListResultModel;

import java.io.Serializable;

public class RecommendListModel extends ListResultModel<RecommendListModel.ObjModel> {

    public static class ObjModel implements Serializable {

        public String content;
        public String create_date;
    }
}
