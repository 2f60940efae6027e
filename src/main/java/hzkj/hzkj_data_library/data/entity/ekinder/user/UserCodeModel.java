/*
 * Answer whose payload msg.obj is a single String rather than an object or list.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.user;

import java.io.Serializable;

public class UserCodeModel implements Serializable {

    public MsgModel msg;

    public static class MsgModel implements Serializable {

        public boolean success;
        public String message;
        public String obj;
    }
}
