/*
 * Plain data holder shaped like the msg/success/obj/message reply envelope that LoginActivity also
 * reads by hand, carrying one fragment record in fragInfo and its attached pictures in picList. It
 * has no methods or checks: every field is public and is filled and read directly, and a field
 * nobody assigns keeps the Java default (null, 0 or false).
 */
package com.melsatia.org.gardenexpress.bean;

import java.util.List;

public class GardenInfoBean {

    public MsgBean msg;

    public static class MsgBean {

        public boolean success;
        public ObjBean obj;
        public Object message;

        public static class ObjBean {

            public FragInfoBean fragInfo;
            /**
             * picList has no initializer, so it stays null until something assigns it; check it
             * before iterating.
             */
            public List<PicListBean> picList;

            public static class FragInfoBean {

                public int zone_id;
                public int sector_id;
                public String remark;
                public String status;
                public int id;
                public String sec_name;
                public int ct_id;
                public String org_name;
                public int org_id;
                public String name;
                public String creator_name;
                public String create_date;
            }

            public static class PicListBean {

                public String content_title;
                public String file_path;
                public String purpose;
                public int attach_id;
                /**
                 * remark, title, term_id, comment_cnt and down_cnt are typed Object, so a reader
                 * must check the runtime type before casting.
                 */
                public Object remark;
                public int id;
                public int creator;
                public String create_date;
                public String content_attach_name;
                public String file_type;
                public String file_size;
                public int class_name;
                public String file_url;
                public int size;
                public String author_name;
                public int context_id;
                public Object title;
                public String context_type;
                public Object term_id;
                public Object comment_cnt;
                public Object down_cnt;
                public String attach_name;
            }
        }
    }
}
