/*
 * Plain data holder for one page of fragment records in the same msg/success/obj/message envelope:
 * obj carries the paging counters and first/last flags, and each entry in list carries its own
 * picList of attached pictures. No code runs here, so nothing keeps pageNumber, totalPage,
 * lastPage and the size of list consistent; they hold whatever was assigned.
 */
package com.melsatia.org.gardenexpress.bean;

import java.util.List;

public class GardenListBean {

    public MsgBean msg;

    public static class MsgBean {

        public boolean success;
        public ObjBean obj;
        public Object message;

        public static class ObjBean {

            public int pageNumber;
            public int pageSize;
            public int totalPage;
            public int totalRow;
            public boolean lastPage;
            public boolean firstPage;
            /**
             * list and each entry's picList start null, so both levels need a null check before
             * iterating.
             */
            public List<ListBean> list;

            public static class ListBean {

                public int zone_id;
                public String name;
                public int ct_id;
                public int id;
                public String status;
                public String creator_name;
                public String create_date;
                public List<PicListBean> picList;

                /**
                 * Declares the same fields as GardenInfoBean's PicListBean but is a separate type,
                 * so a record of one cannot be assigned to the other without copying field by
                 * field.
                 */
                public static class PicListBean {

                    public String purpose;
                    public int attach_id;
                    public Object remark;
                    public int id;
                    public int creator;
                    public String create_date;
                    public String file_type;
                    public String file_size;
                    public int class_name;
                    public String content_title;
                    public int size;
                    public String file_path;
                    public String file_url;
                    public int context_id;
                    public Object title;
                    public String context_type;
                    public Object term_id;
                    public Object comment_cnt;
                    public Object down_cnt;
                    public String content_attach_name;
                    public String attach_name;
                    public String author_name;
                }
            }
        }
    }
}
