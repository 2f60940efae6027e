/*
 * Answer whose goods sit in msg.obj.list, each grouping its spec_goods variants under a shared
 * name, class path and picture. A variant carries its own goods_id, code, spec, unit and three
 * counts as strings, plus cart_goods_cnt as an int, so only that count can be changed
 * arithmetically without parsing.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.store;

import java.io.Serializable;
import java.util.ArrayList;

public class StoreShopListModel implements Serializable {

    public MsgModel msg;

    public static class MsgModel implements Serializable {

        public boolean success;
        public String message;
        public ObjModel obj;

        public static class ObjModel implements Serializable {

            public ArrayList<ListModel> list = new ArrayList<>();

            public static class ListModel implements Serializable {

                public String goods_name;
                public String class_path_name;
                public String pic_url;
                public ArrayList<SpecGoodsModel> spec_goods = new ArrayList<>();

                public static class SpecGoodsModel implements Serializable {

                    public String goods_id;
                    public String goods_code;
                    public String spec;
                    public String unit_name;
                    public String handy_cnt;
                    public String lend_cnt;
                    public String goods_cnt;
                    /**
                     * Reads 0 until set.
                     */
                    public int cart_goods_cnt;
                }
            }
        }
    }
}
