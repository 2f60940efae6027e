/*
 * Models a response whose msg wraps one obj holding a list of task records. Each record carries
 * int ids for itself, its instance and its context, names and types, a task title and status,
 * tache fields, and creator and assigner names with dates.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.handle;

import java.io.Serializable;
import java.util.ArrayList;

public class HandleListModel implements Serializable {

    public MsgModel msg;

    public static class MsgModel implements Serializable {

        public boolean success;
        public String message;
        /**
         * obj has no initializer and is null until assigned.
         */
        public ObjModel obj;

        public static class ObjModel implements Serializable {

            public ArrayList<ListModel> list = new ArrayList<>();

            public static class ListModel implements Serializable {

                /**
                 * id, inst_id and context_id are primitive ints and read 0 until set.
                 */
                public int id;
                public int inst_id;
                public String inst_name;
                public int context_id;
                public String context_type;
                public String task_title;
                public String status;
                public String back_tache;
                public String tache_temp_code;
                public String creator_name;
                public String create_date;
                public String assigner_name;
                public String assign_date;
            }
        }
    }
}
