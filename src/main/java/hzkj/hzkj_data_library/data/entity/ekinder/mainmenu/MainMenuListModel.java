/*
 * Models a response whose msg holds a list of function entries, each with id, type, func_code,
 * func_name, func_sec and func_url strings and no count field.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.mainmenu;

import java.io.Serializable;
import java.util.ArrayList;

public class MainMenuListModel implements Serializable {

    public MsgModel msg;

    public static class MsgModel implements Serializable {

        public boolean success;
        public String message;
        public ArrayList<ObjModel> obj = new ArrayList<>();

        public static class ObjModel implements Serializable {

            public String id;
            public String type;
            public String func_code;
            public String func_name;
            public String func_sec;
            public String func_url;
        }
    }
}
