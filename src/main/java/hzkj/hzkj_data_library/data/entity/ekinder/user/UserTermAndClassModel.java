/*
 * Answer whose msg.obj is a single record of term_id, class_id and class_name, all strings. obj
 * must be checked before its fields are read.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.user;

import java.io.Serializable;

public class UserTermAndClassModel implements Serializable {

    public MsgModel msg;

    public static class MsgModel implements Serializable {

        public boolean success;
        public String message;
        public ObjModel obj;

        public static class ObjModel implements Serializable {

            public String term_id;
            public String class_id;
            public String class_name;
        }
    }
}
