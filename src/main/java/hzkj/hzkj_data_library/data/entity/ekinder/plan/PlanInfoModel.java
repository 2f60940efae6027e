/*
 * Models a response whose msg wraps one obj describing a single plan: ids, content, begin and
 * reminder dates, status strings, creator and reminder names, two role flags, two int task counts
 * and a reminderList of users.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.plan;

import java.io.Serializable;
import java.util.ArrayList;

public class PlanInfoModel implements Serializable {

    public MsgModel msg;

    public static class MsgModel implements Serializable {

        public boolean success;
        public String message;
        public ObjModel obj;

        public static class ObjModel implements Serializable {

            public String id;
            public String task_id;
            public String content;
            public String begin_date;
            public String reminder_date;
            public String status;
            public String task_status;
            public String oneself_plan;
            public String creator_name;
            public String show_reminder_name;
            /**
             * is_arranger and is_executor are primitive booleans and read false until set.
             */
            public boolean is_arranger;
            public boolean is_executor;
            /**
             * task_count and cf_task_count are ints and read 0 until assigned.
             */
            public int task_count;
            public int cf_task_count;
            /**
             * Each reminderList entry pairs a user_id with a user_name; the list starts empty when
             * the object is built by its constructor.
             */
            public ArrayList<ReminderListModel> reminderList = new ArrayList<>();

            public static class ReminderListModel implements Serializable {

                public String user_id;
                public String user_name;
            }
        }
    }
}
