/*
 * Answer whose msg.obj lists categories with int id, parent_id and level, a class_name and a local
 * select flag.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.teachstudy.list;

import java.io.Serializable;
import java.util.ArrayList;

public class TeacherStudyCatagoryListModel implements Serializable {

    public MsgModel msg;

    public static class MsgModel implements Serializable {

        public boolean success;
        public String message;
        public ArrayList<ObjModel> obj = new ArrayList<>();

        public static class ObjModel implements Serializable {

            public int id;
            public int parent_id;
            public int level;
            public String class_name;
            public boolean select;

            public ObjModel() {
            }

            /**
             * Builds an entry from a name alone, leaving the ints at 0 and select false, so new
             * ObjModel("All") has id 0, parent_id 0 and level 0.
             */
            public ObjModel(String class_name) {
                this.class_name = class_name;
            }
        }
    }
}
