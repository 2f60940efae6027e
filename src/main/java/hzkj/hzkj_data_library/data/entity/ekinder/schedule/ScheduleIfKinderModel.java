/*
 * Answer whose payload msg.obj is a single boolean rather than an object, and it reads false until
 * set.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.schedule;

import java.io.Serializable;

public class ScheduleIfKinderModel implements Serializable {

    public MsgModel msg;

    public static class MsgModel implements Serializable {

        public boolean success;
        public String message;
        public boolean obj;
    }
}
