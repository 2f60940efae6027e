/*
 * Answer whose rows sit in msg.obj.list; each row gives id, title, class_name, create_name,
 * create_date and material_num. material_num is a String, so parse it before using it as a number,
 * and check obj before reaching the list.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.teachstudy.list;

import java.io.Serializable;
import java.util.ArrayList;

public class TeacherStudyClassLessonListModel implements Serializable {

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
                public String class_name;
                public String create_name;
                public String create_date;
                public String material_num;
            }
        }
    }
}
