/*
 * Models a response whose msg wraps one obj with two lists: app_list, a list of named groups, and
 * user_list, entries of the same ChildListModel type used inside those groups. ChildListModel
 * nests its own child_list, so entries can form a tree of any depth.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.home;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeMoreMenuListModel implements Serializable {

    public MsgModel msg;

    public static class MsgModel implements Serializable {

        public boolean success;
        public String message;
        public ObjModel obj;

        public static class ObjModel implements Serializable {

            /**
             * user_list reuses AppListModel.ChildListModel, so changing that class changes the
             * shape of both lists.
             */
            public ArrayList<AppListModel.ChildListModel> user_list = new ArrayList<>();
            public ArrayList<AppListModel> app_list = new ArrayList<>();

            public static class AppListModel implements Serializable {

                public String func_name;
                public String is_third;
                public ArrayList<ChildListModel> child_list = new ArrayList<>();

                public static class ChildListModel implements Serializable {

                    public String id;
                    public String type;
                    public String func_code;
                    public String func_name;
                    public String func_sec;
                    public String func_url;
                    public int func_cnt;
                    /**
                     * Self-referencing list; a full walk must recurse until it reaches entries
                     * whose child_list is empty.
                     */
                    public ArrayList<ChildListModel> child_list = new ArrayList<>();
                }
            }
        }
    }
}
