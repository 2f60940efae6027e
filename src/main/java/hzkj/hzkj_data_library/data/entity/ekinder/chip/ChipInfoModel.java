/*
 * Models a response whose msg wraps one obj holding a list of attachments, each given as an
 * attach_type and a file_path string.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.chip;

import java.io.Serializable;
import java.util.ArrayList;

public class ChipInfoModel implements Serializable {

    public MsgModel msg;

    public static class MsgModel implements Serializable {

        public boolean success;
        public String message;
        /**
         * obj has no initializer and is null until set, so check it before reading attachList.
         */
        public ObjModel obj;

        public static class ObjModel implements Serializable {

            public ArrayList<AttachListModel> attachList = new ArrayList<>();

            public static class AttachListModel implements Serializable {

                public String attach_type;
                public String file_path;
            }
        }
    }
}
