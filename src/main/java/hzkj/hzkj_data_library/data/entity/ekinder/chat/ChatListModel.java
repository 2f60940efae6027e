package hzkj.hzkj_data_library.data.entity.ekinder.chat;

import java.io.Serializable;
import java.util.ArrayList;

/** The messages of one chat (a person or a group), oldest first, with their senders. */
public class ChatListModel implements Serializable {

    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public boolean success;
        public String message;
        public ObjModel obj;

        public static class ObjModel implements Serializable {
            public ArrayList<ListModel> list = new ArrayList<>();

            public static class ListModel implements Serializable {
                /** The sender's IM id; msg_type numbers as ChatMsgType; saying is the text or the file's path. */
                public String un_id;
                public int msg_type;
                public String saying;
                public String send_date;
                public String user_name;
                public String user_head;
            }
        }
    }
}
