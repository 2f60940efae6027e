/*
 * Models a flat response with success, message and obj at the top level rather than under msg;
 * each entry has id, type_name and area_count strings.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.disinfect;

import java.io.Serializable;
import java.util.ArrayList;

public class DisinfectManageListModel implements Serializable {

    public boolean success;
    public String message;
    public ArrayList<ObjModel> obj = new ArrayList<>();

    public static class ObjModel implements Serializable {

        public String id;
        public String type_name;
        public String area_count;
    }
}
