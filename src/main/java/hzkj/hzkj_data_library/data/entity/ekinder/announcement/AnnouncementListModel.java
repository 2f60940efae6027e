/*
 * Holds the answer for the notices list. msg carries the success flag, the message and obj, the
 * notices. obj starts as an empty list, not null.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.announcement;

import java.io.Serializable;
import java.util.ArrayList;

/** The notices of the board (公示栏): the fields AnnouncementInfoActivity is opened with. */
public class AnnouncementListModel implements Serializable {

    public MsgModel msg;

    public static class MsgModel implements Serializable {

        public boolean success;
        public String message;
        public ArrayList<ObjModel> obj = new ArrayList<>();

        public static class ObjModel implements Serializable {

            public String id;
            public String title;
            public String content_type;
            public String sector_id;
        }
    }
}
