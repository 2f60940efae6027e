package hzkj.hzkj_data_library.data.entity.ekinder.observeevaluate;

import java.io.Serializable;
import java.util.ArrayList;

/** The answer of the evaluation-permission request: the codes of the functions the user may use. */
public class EvaPermissionModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public boolean success;
        public String message;
        public ArrayList<String> obj = new ArrayList<>();
    }
}
