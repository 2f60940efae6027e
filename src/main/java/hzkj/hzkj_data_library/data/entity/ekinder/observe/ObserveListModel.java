/*
 * Models a response whose msg wraps one obj holding a list, so reading cases goes msg, then obj,
 * then list.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.observe;

import java.io.Serializable;
import java.util.ArrayList;

/** A page of observation cases (个案): each case's id, title, creator and date. */
public class ObserveListModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public boolean success;
        public String message;
        /**
         * obj has no initializer and stays null until assigned, so check it before reaching for
         * list.
         */
        public ObjModel obj;

        public static class ObjModel implements Serializable {
            /**
             * list starts as an empty ArrayList when the object is built by its constructor.
             */
            public ArrayList<ListModel> list = new ArrayList<>();

            public static class ListModel implements Serializable {
                public String id;
                public String title;
                public String creator_name;
                public String create_date;
            }
        }
    }
}
