/*
 * Models a response whose msg wraps one obj holding a list of messages. Each message has a title,
 * notify content and create_date, plus one param_list object whose fields carry a code, ids for
 * the item, sector, scheme, work and class, and title, content type, class name and grade type.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.message.work;

import java.io.Serializable;
import java.util.ArrayList;

public class MessageWorkModel implements Serializable {

    public MsgModel msg;

    public static class MsgModel implements Serializable {

        public boolean success;
        public String message;
        public ObjModel obj;

        public static class ObjModel implements Serializable {

            public ArrayList<ListModel> list = new ArrayList<>();

            public static class ListModel implements Serializable {

                public String msg_title;
                public String notify_content;
                public String create_date;
                /**
                 * Despite its name, param_list is a single object, not a list, and has no
                 * initializer, so it is null until assigned.
                 */
                public ParamListModel param_list;

                public static class ParamListModel implements Serializable {

                    public String code;
                    public String id;
                    public String title;
                    public String content_type;
                    public String sector_id;
                    public String scheme_id;
                    public String work_id;
                    public String class_id;
                    public String class_name;
                    public String grade_type;
                }
            }
        }
    }
}
