/*
 * Models a response whose msg wraps one obj holding a list of file records. Each record describes
 * a file and its attachment, its size and creation details, a class_id and task_no, an is_review
 * value, and two booleans.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.grade;

import java.io.Serializable;
import java.util.ArrayList;

public class GradeFileListModel implements Serializable {

    public MsgModel msg;

    public static class MsgModel implements Serializable {

        public boolean success;
        public String message;
        /**
         * obj has no initializer and is null until assigned, so check it before reading list.
         */
        public ObjModel obj;

        public static class ObjModel implements Serializable {

            public ArrayList<ListModel> list = new ArrayList<>();

            public static class ListModel implements Serializable {

                public String pf_id;
                public String file_id;
                public String file_name;
                public String file_path;
                public String attach_id;
                public String attach_type;
                public String size;
                public String create_date;
                public String creator;
                public String creator_name;
                public String class_id;
                public String task_no;
                public String is_review;
                /**
                 * is_edit and is_chosed are primitive booleans that start false; being public, any
                 * code holding the record can change them.
                 */
                public boolean is_edit;
                public boolean is_chosed;
            }
        }
    }
}
