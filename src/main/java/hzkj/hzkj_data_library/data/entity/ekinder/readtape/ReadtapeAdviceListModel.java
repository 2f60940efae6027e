/*
 * Answer whose msg.obj is a flat list of id and name pairs, inside the msg wrapper with a success
 * flag and message. The list starts empty rather than null.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.readtape;

import java.io.Serializable;
import java.util.ArrayList;

public class ReadtapeAdviceListModel implements Serializable {

    public MsgModel msg;

    public static class MsgModel implements Serializable {

        public boolean success;
        public String message;
        public ArrayList<ObjModel> obj = new ArrayList<>();

        public static class ObjModel implements Serializable {

            public String id;
            public String name;
        }
    }
}
