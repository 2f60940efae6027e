/*
 * Holds a response whose msg carries a success flag, a message and a list of named groups, each
 * listing entries of infant_name, class_name, game_name and an is_arrive value.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.childgame;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Every nested class implements Serializable, so a field of a non-serializable type added anywhere
 * in this tree would make Java serialization of the whole graph fail.
 */
public class ChildGameSiteInfoModel implements Serializable {

    public MsgModel msg;

    public static class MsgModel implements Serializable {

        public boolean success;
        public String message;
        public ArrayList<ObjModel> obj = new ArrayList<>();

        public static class ObjModel implements Serializable {

            public String name;
            public ArrayList<InfantListModel> infant_list = new ArrayList<>();

            public static class InfantListModel implements Serializable {

                public String infant_name;
                public String class_name;
                public String game_name;
                public String is_arrive;
            }
        }
    }
}
