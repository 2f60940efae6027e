/*
 * Holds one lesson item in msg.obj: its id, context_type, purpose, file_path, user_name and
 * create_date, three counts held as strings, and is_like as a boolean that reads false until set.
 * Changing like_cnt locally therefore needs a parse and a format back.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.teachstudy.info;

import java.io.Serializable;

public class TeacherStudyLessonInfoModel implements Serializable {

    public MsgModel msg;

    public static class MsgModel implements Serializable {

        public boolean success;
        public String message;
        public ObjModel obj;

        public static class ObjModel implements Serializable {

            public String id;
            public String context_type;
            public String purpose;
            public String file_path;
            public String user_name;
            public String create_date;
            public String view_cnt;
            public String like_cnt;
            public String down_cnt;
            public boolean is_like;
        }
    }
}
