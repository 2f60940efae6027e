package hzkj.hzkj_data_library.data.entity.ekinder.attence;

import java.io.Serializable;
import java.util.ArrayList;

public class AttenceListModel implements Serializable {

    public MsgModel msg;

    public static class MsgModel implements Serializable {

        public boolean success;
        public String message;
        public ArrayList<ObjModel> obj = new ArrayList<>();

        public static class ObjModel implements Serializable {

            public String is_lock;
            /** A shift's punch: its id (the _sa_id of a photo punch), its name (上班/下班) and the time it asks for. */
            public String id;
            public String name;
            public String commuter_time;
            /** The punch made for it today, if any: the record's id, its time and status (正常/迟到/早退). */
            public String io_id;
            public String io_time;
            public String status;
        }
    }
}
