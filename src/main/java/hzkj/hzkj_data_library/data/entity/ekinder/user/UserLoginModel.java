/*
 * Holds the signed-in user in msg.obj: user_id and un_id, name, mobile_phone, pic_url, kinder_id,
 * kinder_name and kinder_domain, protocol and qn_space_name, all strings. obj is unset until
 * assigned, so check success and obj before reading fields.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.user;

import java.io.Serializable;

public class UserLoginModel implements Serializable {

    public MsgModel msg;

    public static class MsgModel implements Serializable {

        public boolean success;
        public String message;
        public ObjModel obj;

        public static class ObjModel implements Serializable {
            public String user_id;
            public String un_id;
            public String name;
            public String mobile_phone;
            public String pic_url;
            public String kinder_id;
            public String kinder_name;
            public String kinder_domain;
            public String protocol;
            public String qn_space_name;
        }
    }
}
