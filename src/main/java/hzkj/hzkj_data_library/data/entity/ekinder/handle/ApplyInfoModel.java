package hzkj.hzkj_data_library.data.entity.ekinder.handle;

import java.io.Serializable;

/** A repair (Fix), purchase (Purch) or join-kindergarten (Enter) request as its to-do screen shows it. */
public class ApplyInfoModel implements Serializable {

    public MsgModel msg;

    public static class MsgModel implements Serializable {

        public boolean success;
        public String message;
        public ObjModel obj;

        public static class ObjModel implements Serializable {

            public String applier_name;
            public String apply_date;
            public String type_name;
            public String title;
            public String content;
            public String status_name;
        }
    }
}
