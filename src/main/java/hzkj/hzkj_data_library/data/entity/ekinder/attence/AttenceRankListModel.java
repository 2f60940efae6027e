package hzkj.hzkj_data_library.data.entity.ekinder.attence;

import java.io.Serializable;
import java.util.ArrayList;

public class AttenceRankListModel implements Serializable {

    public MsgModel msg;

    public static class MsgModel implements Serializable {

        public boolean success;
        public String message;
        public ArrayList<ObjModel> obj = new ArrayList<>();

        public static class ObjModel implements Serializable {

            public String staff_name;
            /** The staff's punch time (or leave period) and its status (or leave reason). */
            public String io_time;
            public String status;
        }
    }
}
