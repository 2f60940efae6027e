package hzkj.hzkj_data_library.data.entity.ekinder.store;

import java.io.Serializable;

/** The answer of a store write: its success, message and, for an order it made, the order's id (obj). */
public class StoreResultModel implements Serializable {

    public MsgModel msg;
    public String message;

    public static class MsgModel implements Serializable {

        public boolean success;
        public String message;
        public String obj;
    }
}
