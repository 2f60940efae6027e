/*
 * Answer of an update check: msg carries success and message, and msg.obj carries two integer
 * versions, a system type string and a package URL.
 */
package hzkj.hzkj_data_library.data.entity.update;

import java.io.Serializable;

public class UpdateKinderModel implements Serializable {

    public MsgModel msg;

    public static class MsgModel implements Serializable {

        public boolean success;
        public String message;
        public ObjModel obj;

        public static class ObjModel implements Serializable {

            public int version;
            public int kinder_version;
            public String system_type;
            public String package_url;
        }
    }
}
