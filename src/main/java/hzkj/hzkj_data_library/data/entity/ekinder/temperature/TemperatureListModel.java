/*
 * Answer whose readings sit in msg.obj.list; each gives enter_date, temperature and temp_status,
 * all as strings. The temperature must be parsed, for example "36.5" into 36.5, before it is
 * compared with a limit.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.temperature;

import java.io.Serializable;
import java.util.ArrayList;

public class TemperatureListModel implements Serializable {

    public MsgModel msg;

    public static class MsgModel implements Serializable {

        public boolean success;
        public String message;
        public ObjModel obj;

        public static class ObjModel implements Serializable {

            public ArrayList<ListModel> list = new ArrayList<>();

            public static class ListModel implements Serializable {

                public String enter_date;
                public String temperature;
                public String temp_status;
            }
        }
    }
}
