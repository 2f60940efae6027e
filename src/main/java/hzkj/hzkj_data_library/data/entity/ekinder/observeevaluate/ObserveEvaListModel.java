/*
 * Models a response whose msg wraps one obj holding a list of records. Each record has an id,
 * title, creator and create_date, a user_pic_url, obser_purpose and obser_infant_name, vedio_cnt
 * and image_cnt strings, a single attach_file and an attach_file_list, both of type
 * AttachFileModel.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.observeevaluate;

import java.io.Serializable;
import java.util.ArrayList;

public class ObserveEvaListModel implements Serializable {

    public MsgModel msg;

    public static class MsgModel implements Serializable {

        public boolean success;
        public String message;
        public ObjModel obj;

        public static class ObjModel implements Serializable {

            public ArrayList<ListModel> list = new ArrayList<>();

            public static class ListModel implements Serializable {

                public String id;
                public String title;
                public String creator;
                public String create_date;
                public String user_pic_url;
                public String obser_purpose;
                public String obser_infant_name;
                /**
                 * vedio_cnt and image_cnt are Strings, so numeric use needs parsing.
                 */
                public String vedio_cnt;
                public String image_cnt;
                /**
                 * attach_file has no initializer and is null until set, while attach_file_list
                 * starts empty; both share the AttachFileModel type.
                 */
                public AttachFileModel attach_file;
                public ArrayList<AttachFileModel> attach_file_list = new ArrayList<>();

                public static class AttachFileModel implements Serializable {

                    public String attach_type;
                    public String file_path;
                }
            }
        }
    }
}
