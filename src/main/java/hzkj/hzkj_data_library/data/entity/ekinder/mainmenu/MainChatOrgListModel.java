/*
 * Models a response whose msg holds a list of entries, each combining its own id and name with
 * user, org and un_id fields, a seq_no and a recv_id, all as Strings.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.mainmenu;

import java.io.Serializable;
import java.util.ArrayList;

public class MainChatOrgListModel implements Serializable {

    public MsgModel msg;

    public static class MsgModel implements Serializable {

        public boolean success;
        public String message;
        public ArrayList<ObjModel> obj = new ArrayList<>();

        public static class ObjModel implements Serializable {

            public String id;
            public String name;
            public String user_id;
            public String user_name;
            /**
             * seq_no is a String, so ordering by it as a number needs parsing first.
             */
            public String seq_no;
            public String un_id;
            public String org_id;
            public String org_name;
            public String recv_id;
        }
    }
}
