/*
 * Unlike the other answers here, success, message and the obj list of branch ids and names sit at
 * the top level, not under msg.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.branch;

import java.io.Serializable;
import java.util.ArrayList;

public class BranchListModel implements Serializable {

    public boolean success;
    public String message;
    public ArrayList<ObjModel> obj = new ArrayList<>();

    public static class ObjModel implements Serializable {

        public String id;
        public String name;
    }
}
