/*
 * msg holds one obj, which is null until set. Its list starts empty, and each row carries a name,
 * an int count that defaults to 0, and a type.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.attence;

import java.io.Serializable;
import java.util.ArrayList;

public class AttenceInMonthStatisticsListModel implements Serializable {

    public MsgModel msg;

    public static class MsgModel implements Serializable {

        public boolean success;
        public String message;
        public ObjModel obj;

        public static class ObjModel implements Serializable {

            public ArrayList<ListModel> list = new ArrayList<>();

            public static class ListModel implements Serializable {

                public String name;
                public int count;
                public String type;
            }
        }
    }
}
