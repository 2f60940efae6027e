/*
 * Models a response whose msg wraps one obj with two lists: tmpList of templates, each an id, a
 * tmp_name and an is_default flag, and itemList of items, each tied to a template by tmp_id.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.observeevaluate;

import java.io.Serializable;
import java.util.ArrayList;

public class DailyExcellentConditionModel implements Serializable {

    public MsgModel msg;

    public static class MsgModel implements Serializable {

        public boolean success;
        public String message;
        public ObjModel obj;

        public static class ObjModel implements Serializable {

            public ArrayList<TmpListModel> tmpList = new ArrayList<>();
            public ArrayList<ItemListModel> itemList = new ArrayList<>();

            public static class TmpListModel implements Serializable {

                public String id;
                public String tmp_name;
                public boolean is_default;
            }

            public static class ItemListModel implements Serializable {

                public String id;
                /**
                 * tmp_id is a String, so matching it to a TmpListModel id needs equals, not ==.
                 */
                public String tmp_id;
                public String item_name;
                /**
                 * is_default is a primitive boolean and reads false until set.
                 */
                public boolean is_default;
            }
        }
    }
}
