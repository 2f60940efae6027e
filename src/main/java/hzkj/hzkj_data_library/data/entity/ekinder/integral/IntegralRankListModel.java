/*
 * Gives ListResultModel its element type: each entry is a name with its points, the points kept as
 * a String.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.integral;

import hzkj.hzkj_data_library.data.entity.result.ListResultModel;

import java.io.Serializable;

public class IntegralRankListModel extends ListResultModel<IntegralRankListModel.ObjModel> {

    public static class ObjModel implements Serializable {

        public String name;
        public String points;
    }
}
