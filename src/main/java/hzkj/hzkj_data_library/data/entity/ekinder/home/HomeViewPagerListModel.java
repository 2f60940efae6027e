/*
 * Models a response whose msg holds a list of entries, each with code, module, title and range,
 * plus three label strings and three cnt strings.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.home;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeViewPagerListModel implements Serializable {

    public MsgModel msg;

    public static class MsgModel implements Serializable {

        public boolean success;
        public String message;
        public ArrayList<ObjModel> obj = new ArrayList<>();

        public static class ObjModel implements Serializable {

            public String code;
            public String module;
            public String title;
            public String range;
            public String label1;
            public String label2;
            public String label3;
            /**
             * cnt1 to cnt3 are Strings like the labels, so any numeric use needs parsing.
             */
            public String cnt1;
            public String cnt2;
            public String cnt3;
        }
    }
}
