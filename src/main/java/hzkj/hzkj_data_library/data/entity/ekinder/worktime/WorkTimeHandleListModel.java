/*
 * Answer whose steps sit in msg.obj.list; each step gives operator_name, assign_date and
 * finish_date, tache_temp_code, result and result_detail, and sign_img_url, all as strings. obj
 * may be unset, so check it before reaching the list, which starts empty.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.worktime;

import java.io.Serializable;
import java.util.ArrayList;

public class WorkTimeHandleListModel implements Serializable {

    public MsgModel msg;

    public static class MsgModel implements Serializable {

        public boolean success;
        public String message;
        public ObjModel obj;

        public static class ObjModel implements Serializable {

            public ArrayList<ListModel> list = new ArrayList<>();

            public static class ListModel implements Serializable {

                public String operator_name;
                public String assign_date;
                public String finish_date;
                public String tache_temp_code;
                public String result;
                public String result_detail;
                public String sign_img_url;
            }
        }
    }
}
