package hzkj.hzkj_data_library.data.entity.ekinder.worktime;

import java.io.Serializable;
import java.util.ArrayList;

/** The user's own overtime requests (WorkTimeListActivity): what opens WorkTimeInfoActivity and what a row shows. */
public class WorkTimeListModel implements Serializable {

    public MsgModel msg;

    public static class MsgModel implements Serializable {

        public boolean success;
        public String message;
        public ArrayList<ObjModel> obj = new ArrayList<>();

        public static class ObjModel implements Serializable {

            public int id;
            public int inst_id;
            public String leave_cause_name;
            public String begin_date;
            public String status_name;
        }
    }
}
