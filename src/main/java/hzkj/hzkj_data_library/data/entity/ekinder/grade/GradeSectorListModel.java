/*
 * Models a response whose msg holds a success flag, a message and a list of sections, each keyed
 * by id, name, dir_id and code.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.grade;

import java.io.Serializable;
import java.util.ArrayList;

/** The review sections (批阅栏目): how each one's files are filtered (term / month / week, grade, class, child). */
public class GradeSectorListModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public boolean success;
        public String message;
        public ArrayList<ObjModel> obj = new ArrayList<>();

        public static class ObjModel implements Serializable {
            public String id;
            public String name;
            public String dir_id;
            public String code;
            /**
             * select_type is free text, while select_grade, select_class and select_child are
             * primitive booleans that read false until set.
             */
            public String select_type;
            public boolean select_grade;
            public boolean select_class;
            public boolean select_child;
            /**
             * review_mode is kept as a String with no fixed set of values in this class.
             */
            public String review_mode;
        }
    }
}
