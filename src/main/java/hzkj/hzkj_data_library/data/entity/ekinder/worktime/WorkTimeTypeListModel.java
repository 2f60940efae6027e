/*
 * Answer whose msg.obj holds two lists: processList of id and process_name strings, and
 * leaveCauseList of int id, name and deduct_way.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.worktime;

import java.io.Serializable;
import java.util.ArrayList;

public class WorkTimeTypeListModel implements Serializable {

    public MsgModel msg;

    public static class MsgModel implements Serializable {

        public boolean success;
        public String message;
        public ObjModel obj;

        public static class ObjModel implements Serializable {

            public ArrayList<ProcessListModel> processList = new ArrayList<>();
            public ArrayList<LeaveCauseListModel> leaveCauseList = new ArrayList<>();

            public static class ProcessListModel implements Serializable {

                public String id;
                public String process_name;
            }

            public static class LeaveCauseListModel implements Serializable {

                /**
                 * This id is an int while the process id is a String, so the two lists cannot
                 * share one id lookup without conversion.
                 */
                public int id;
                public String name;
                public String deduct_way;
            }
        }
    }
}
