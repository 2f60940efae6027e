/*
 * Answer whose msg.obj is a flat list of orders. Each row holds id, state and state_name,
 * create_date and goods_names, which is held as one String rather than as a list.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.store;

import java.io.Serializable;
import java.util.ArrayList;

/** The user's own lend or pick orders (newest first). */
public class StoreMineOrderListModel implements Serializable {

    public MsgModel msg;

    public static class MsgModel implements Serializable {

        public boolean success;
        public String message;
        public ArrayList<ObjModel> obj = new ArrayList<>();

        public static class ObjModel implements Serializable {

            public String id;
            public String state;
            public String state_name;
            public String create_date;
            public String goods_names;
        }
    }
}
