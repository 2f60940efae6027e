/*
 * Models a response whose msg holds a success flag, a message and a list of zones, each with an
 * id, a zone_name and three count fields.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.childgame;

import java.io.Serializable;
import java.util.ArrayList;

public class ChildGameSiteListModel implements Serializable {

    public MsgModel msg;

    public static class MsgModel implements Serializable {

        public boolean success;
        public String message;
        public ArrayList<ObjModel> obj = new ArrayList<>();

        public static class ObjModel implements Serializable {

            public String id;
            public String zone_name;
            /**
             * These counts are typed String, not int, so any arithmetic on them needs parsing
             * first.
             */
            public String bespeak_num;
            public String arrive_num;
            public String un_arrive_num;
        }
    }
}
