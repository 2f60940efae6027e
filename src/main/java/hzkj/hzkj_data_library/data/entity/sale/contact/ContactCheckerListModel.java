/*
 * Serializable reply holding a list of contact records and a separate chooseList of the same
 * record type; each record carries profile fields plus an isChoosed flag.
 */
package hzkj.hzkj_data_library.data.entity.sale.contact;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ContactCheckerListModel implements Serializable {
    /**
     * Created eagerly, so msg, obj and chooseList are non-null on a fresh instance.
     */
    public MsgModel msg = new MsgModel();

    public static class MsgModel implements Serializable{

        public boolean success;

        public String message;

        public List<ObjModel> obj = new ArrayList<>();

        public List<ObjModel> chooseList = new ArrayList<>();

        public static class ObjModel implements Serializable{

            public int id;

            public int un_id;

            public String name;

            public String password;

            public String email;

            public String home_addr;

            public String mobile_phone;

            public String qq;

            public int sex;

            public String id_card;

            public String recmd_id;

            public int status;

            public String position;

            public String register_date;

            public String head_pic;

            public String first_letter;

            /**
             * A plain field with no link to chooseList, so callers must keep the flag and the list
             * in step.
             */
            public boolean isChoosed;
        }
    }
}
