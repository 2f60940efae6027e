/*
 * Holds attendance statistics in three levels: msg, then obj entries, each with a type, name, hint
 * text and color, then each entry's list of dated hints. Both lists start empty rather than null.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.attence;

import java.io.Serializable;
import java.util.ArrayList;

public class AttenceInMineStatisticsListModel implements Serializable {

    public MsgModel msg;

    public static class MsgModel implements Serializable {

        public boolean success;
        public String message;
        public ArrayList<ObjModel> obj = new ArrayList<>();

        public static class ObjModel implements Serializable {

            public int type;
            public String name;
            public String show_hint;
            public String color;
            public ArrayList<ListModel> list = new ArrayList<>();

            public static class ListModel implements Serializable {

                public String show_date;
                public String show_hint;
            }
        }
    }
}
