/*
 * Holds one request in msg.obj: who applied and when, the org and leave cause each as an int id
 * beside a name, deduct_way, begin and end dates, and applied and actual durations split into day,
 * hour and minute strings. It also carries the reason, extra_work_status, tache_temp_code and
 * a_checker.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.worktime;

import java.io.Serializable;

public class WorkTimeInfoModel implements Serializable {

    public MsgModel msg;

    public static class MsgModel implements Serializable {

        public boolean success;
        public String message;
        public ObjModel obj;

        public static class ObjModel implements Serializable {

            public int id;
            public String applier_name;
            public String apply_date;
            public int org_id;
            public String org_name;
            public int leave_cause_id;
            public String leave_cause_name;
            public String deduct_way;
            public String begin_date;
            public String end_date;
            /**
             * The parts are held apart, so a total needs all three parsed and combined.
             */
            public String apply_day;
            public String apply_hour;
            public String apply_minute;
            public String actual_day;
            public String actual_hour;
            public String actual_minute;
            public String apply_reason;
            public String extra_work_status;
            public String tache_temp_code;
            public String a_checker;
        }
    }
}
