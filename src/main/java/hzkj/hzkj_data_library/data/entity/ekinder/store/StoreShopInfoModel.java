/*
 * Holds one goods item's detail in msg.obj rather than a list: goods_code, goods_name,
 * class_path_name, mfr, unit_name, in_site_names as a single String, and pic_url. obj is unset
 * until assigned, so check it before reading.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.store;

import java.io.Serializable;

public class StoreShopInfoModel implements Serializable {

    public MsgModel msg;

    public static class MsgModel implements Serializable {

        public boolean success;
        public String message;
        public ObjModel obj;

        public static class ObjModel implements Serializable {

            public String goods_code;
            public String goods_name;
            public String class_path_name;
            public String mfr;
            public String unit_name;
            public String in_site_names;
            public String pic_url;
        }
    }
}
