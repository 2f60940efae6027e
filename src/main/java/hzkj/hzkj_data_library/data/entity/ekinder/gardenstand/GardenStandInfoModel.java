/*
 * Models a response whose msg wraps one obj made of two parts: a fragInfo record and a picList of
 * pictures. fragInfo holds sector and org ids and names plus name, remark and create_date; each
 * picture has attach and file fields.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.gardenstand;

import java.io.Serializable;
import java.util.ArrayList;

public class GardenStandInfoModel implements Serializable {

    public MsgModel msg;

    public static class MsgModel implements Serializable {

        public boolean success;
        public String message;
        public ObjModel obj;

        public static class ObjModel implements Serializable {

            /**
             * fragInfo has no initializer, so it is null until assigned, while picList starts as
             * an empty list.
             */
            public FragInfoModel fragInfo;
            public ArrayList<PicListModel> picList = new ArrayList<>();

            public static class FragInfoModel implements Serializable {

                public String id;
                /**
                 * ct_id and org_id are primitive ints and read 0 until assigned; the other ids
                 * here are Strings.
                 */
                public int ct_id;
                public String sector_id;
                public String sec_name;
                public int org_id;
                public String org_name;
                public String name;
                public String remark;
                public String create_date;
            }

            public static class PicListModel implements Serializable {

                public String attach_id;
                public String attach_name;
                public String file_path;
                public String file_url;
                public String file_type;
            }
        }
    }
}
