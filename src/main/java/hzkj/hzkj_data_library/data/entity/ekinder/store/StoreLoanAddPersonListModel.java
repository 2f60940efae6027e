/*
 * Answer whose msg.obj lists people as user_id and user_name, each with an is_default marker held
 * as a String, so compare it as text rather than as a boolean.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.store;

import java.io.Serializable;
import java.util.ArrayList;

public class StoreLoanAddPersonListModel implements Serializable {

    public MsgModel msg;

    public static class MsgModel implements Serializable {

        public boolean success;
        public String message;
        public ArrayList<ObjModel> obj = new ArrayList<>();

        public static class ObjModel implements Serializable {

            public String user_id;
            public String user_name;
            public String is_default;
        }
    }
}
