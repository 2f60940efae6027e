/*
 * Holds a paged answer for plans: msg carries the success flag and message, and msg.obj carries
 * totalRow beside the current page of rows. Each row gives a plan's text, start date, creator,
 * oneself_plan and two int task counts.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.plan;

import java.io.Serializable;
import java.util.ArrayList;

public class PlanListModel implements Serializable {

    public MsgModel msg;

    public static class MsgModel implements Serializable {

        public boolean success;
        public String message;
        public ObjModel obj;

        public static class ObjModel implements Serializable {

            public int totalRow;
            /**
             * Starts empty, so a model built in code has a list to add to without a null check.
             */
            public ArrayList<ListModel> list = new ArrayList<>();

            public static class ListModel implements Serializable {

                public String id;
                public String show_content;
                public String begin_date;
                public String creator_name;
                public String oneself_plan;
                public int task_count;
                public int cf_task_count;
            }
        }
    }
}
