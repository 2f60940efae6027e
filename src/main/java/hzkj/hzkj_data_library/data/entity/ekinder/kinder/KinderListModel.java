/*
 * Models a response whose msg holds a list of entries, each naming a user by user_id, un_id and
 * name along with a kinder's id, name and domain, a protocol string and a qn_space_name.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.kinder;

import java.io.Serializable;
import java.util.ArrayList;

public class KinderListModel implements Serializable {

    public MsgModel msg;

    public static class MsgModel implements Serializable {

        public boolean success;
        public String message;
        public ArrayList<ObjModel> obj = new ArrayList<>();

        public static class ObjModel implements Serializable {

            public String user_id;
            public String un_id;
            public String name;
            public String kinder_id;
            public String kinder_name;
            public String kinder_domain;
            public String protocol;
            public String qn_space_name;
        }
    }
}
