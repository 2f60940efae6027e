/*
 * Holds one loan form in msg.obj: site, checker, remark and suggest fields beside goods_list,
 * where each goods entry groups its spec_goods variants under one name, class path and picture.
 * Both the goods entry and each variant carry a select boolean that starts false, so the tree can
 * hold a two-level selection state.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.store;

import java.io.Serializable;
import java.util.ArrayList;

public class StoreLoanAddInfoModel implements Serializable {

    public MsgModel msg;

    public static class MsgModel implements Serializable {

        public boolean success;
        public String message;
        public ObjModel obj;

        public static class ObjModel implements Serializable {

            public String int_flag;
            public String site_id;
            public String site_name;
            public String checker;
            public String checker_name;
            public String remark;
            public String suggest;
            public ArrayList<GoodsListModel> goods_list = new ArrayList<>();

            public static class GoodsListModel implements Serializable {

                public String goods_name;
                public String class_path_name;
                public String pic_url;
                public boolean select;
                public ArrayList<SpecGoodsModel> spec_goods = new ArrayList<>();

                public static class SpecGoodsModel implements Serializable {

                    public String goods_id;
                    public String spec;
                    /**
                     * goods_cnt and handy_cnt are strings; parse them before comparing or adding
                     * counts.
                     */
                    public String goods_cnt;
                    public String handy_cnt;
                    public boolean select;
                }
            }
        }
    }
}
