/*
 * Answer whose rows sit in msg.obj.list; each row describes one material with its title, content,
 * class and sector fields, creator and date, and a set of counts. Beside the served fields,
 * isSelected starts false and lets a row carry selection state in the same object.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.teachstudy.list;

import java.io.Serializable;
import java.util.ArrayList;

public class TeacherStudySourceMaterialListModel implements Serializable {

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
                public String content;
                public String class_name;
                public String purpose;
                public String sector_id;
                public String sector_code;
                public String create_name;
                public String create_date;
                /**
                 * nums and the four per-kind counts are strings, so parse them before adding or
                 * comparing.
                 */
                public String nums;
                public String file_cnt;
                public String image_cnt;
                public String audio_cnt;
                public String video_cnt;
                public boolean isSelected;
            }
        }
    }
}
