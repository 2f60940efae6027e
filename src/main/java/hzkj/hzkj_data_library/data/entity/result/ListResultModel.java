package hzkj.hzkj_data_library.data.entity.result;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An answer carrying a list in msg.obj; each list model extends it with its row class (Gson reads
 * the row class from the subclass).
 */
public class ListResultModel<T> implements Serializable {

    public MsgModel<T> msg;

    public static class MsgModel<T> implements Serializable {

        public boolean success;
        public String message;
        public ArrayList<T> obj = new ArrayList<>();
    }
}
