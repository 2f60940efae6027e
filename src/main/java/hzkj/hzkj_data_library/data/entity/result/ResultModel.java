/*
 * Server answer for plain results: the success flag sits in msg, the message at the top level.
 */
package hzkj.hzkj_data_library.data.entity.result;

import java.io.Serializable;

/**
 * Serializable so an answer can be passed along whole.
 */
public class ResultModel implements Serializable {

    public MsgModel msg;
    public String message;

    public static class MsgModel implements Serializable {

        public boolean success;
    }
}
