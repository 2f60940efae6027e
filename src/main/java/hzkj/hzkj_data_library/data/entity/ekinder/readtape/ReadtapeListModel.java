/*
 * Answer nested four levels deep: msg holds the success flag and message, msg.obj holds
 * contentPage, and contentPage.list holds the rows. A reader must step through msg, obj and
 * contentPage, any of which may be unset, before reaching a row.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.readtape;

import java.io.Serializable;
import java.util.ArrayList;

public class ReadtapeListModel implements Serializable {

    public MsgModel msg;

    public static class MsgModel implements Serializable {

        public boolean success;
        public String message;
        public ObjModel obj;

        public static class ObjModel implements Serializable {

            public ContentPageModel contentPage;

            public static class ContentPageModel implements Serializable {

                /**
                 * Starts empty, so a page built in code has a list to add to.
                 */
                public ArrayList<ListModel> list = new ArrayList<>();

                public static class ListModel implements Serializable {

                    public String id;
                    public String ch_id;
                    public String parent_ch_id;
                    public String title;
                    public String status;
                    public String status_str;
                    public String come_time;
                    public String department;
                    public String handle_opinion;
                }
            }
        }
    }
}
