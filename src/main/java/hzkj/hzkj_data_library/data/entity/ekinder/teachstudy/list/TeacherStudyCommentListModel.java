/*
 * Holds comments in msg.obj.list, each with its own id, name, pic_url, content and create_date,
 * and each carrying cList, the replies under that comment with replier_name, pic_url, content and
 * reply_date. The tree is one level of comments over one level of replies, and replies carry no
 * id.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.teachstudy.list;

import java.io.Serializable;
import java.util.ArrayList;

public class TeacherStudyCommentListModel implements Serializable {

    public MsgModel msg;

    public static class MsgModel implements Serializable {

        public boolean success;
        public String message;
        public ObjModel obj;

        public static class ObjModel implements Serializable {

            public ArrayList<ListModel> list = new ArrayList<>();

            public static class ListModel implements Serializable {

                public String id;
                public String name;
                public String pic_url;
                public String content;
                public String create_date;
                public ArrayList<CListModel> cList = new ArrayList<>();

                public static class CListModel implements Serializable {

                    public String replier_name;
                    public String pic_url;
                    public String content;
                    public String reply_date;
                }
            }
        }
    }
}
