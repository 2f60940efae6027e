/*
 * This answer carries only the success flag and the message under msg, with no obj.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.branch;

import java.io.Serializable;

public class BranchInfoModel implements Serializable {

    public MsgModel msg;

    public static class MsgModel implements Serializable {

        public boolean success;
        public String message;
    }
}
