/*
 * Models a response whose msg wraps one obj that holds a list of phases, each an id with
 * begin_time and end_time strings.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.childgame;

import java.io.Serializable;
import java.util.ArrayList;

public class ChildGameTimeListModel implements Serializable {

    public MsgModel msg;

    public static class MsgModel implements Serializable {

        public boolean success;
        public String message;
        /**
         * Unlike list responses, obj is a single object with no initializer, so it stays null
         * until assigned.
         */
        public ObjModel obj;

        public static class ObjModel implements Serializable {

            public ArrayList<PhaseListModel> phase_list = new ArrayList<>();

            public static class PhaseListModel implements Serializable {

                public String id;
                public String begin_time;
                public String end_time;
            }
        }
    }
}
