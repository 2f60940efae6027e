/*
 * Answer whose rows sit two levels down, in msg.obj.list, so obj must be checked before the list
 * is read. Each row gives a name, a user_name and a create_date, all as strings.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.sickness;

import java.io.Serializable;
import java.util.ArrayList;

/** The branch's sickness log: each sickness, who entered it and when, newest first. */
public class SicknessListModel implements Serializable {

    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public boolean success;
        public String message;
        public ObjModel obj;

        public static class ObjModel implements Serializable {
            public ArrayList<ListModel> list = new ArrayList<>();

            public static class ListModel implements Serializable {
                public String name;
                public String user_name;
                public String create_date;
            }
        }
    }
}
