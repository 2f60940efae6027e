/*
 * Models a flat response with success, message and obj at top level; obj wraps a list of task
 * entries carrying inst_id, task_id, title, status, tache_name and assign_date.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.message.copy;

import java.io.Serializable;
import java.util.ArrayList;

public class MessageCopyModel implements Serializable {

    public boolean success;
    public String message;
    /**
     * obj has no initializer and is null until assigned.
     */
    public ObjModel obj;

    public static class ObjModel implements Serializable {

        public ArrayList<ListModel> list = new ArrayList<>();

        public static class ListModel implements Serializable {

            public String inst_id;
            public String task_id;
            public String task_title;
            public String task_status;
            public String tache_name;
            public String assign_date;
        }
    }
}
