/*
 * Holds one schedule entry in msg.obj: its content, dates, reminder settings, status, color,
 * scope, branch ids and creator, plus reminderList naming the people attached. The same ObjModel
 * shape is reused as the row type of ScheduleListModel, so a change to its fields changes both
 * answers.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.schedule;

import java.io.Serializable;
import java.util.ArrayList;

public class ScheduleInfoModel implements Serializable {

    public MsgModel msg;

    public static class MsgModel implements Serializable {

        public boolean success;
        public String message;
        public ObjModel obj;

        public static class ObjModel implements Serializable {

            public String id;
            public String content;
            public String begin_date;
            public String reminder;
            public String reminder_date;
            public String status;
            public String color;
            public String scope_id;
            public String scope_name;
            public String branch_id;
            public String show_branch_id;
            public String creator_name;
            /**
             * Each entry pairs a user_id and user_name with its own id and name.
             */
            public ArrayList<ReminderListModel> reminderList = new ArrayList<>();

            public static class ReminderListModel implements Serializable {

                public String id;
                public String name;
                public String user_id;
                public String user_name;
            }
        }
    }
}
