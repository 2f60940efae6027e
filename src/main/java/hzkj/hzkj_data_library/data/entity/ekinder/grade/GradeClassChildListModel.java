/*
 * Models a response whose msg holds a list of entries pairing an id and name with an infant's id,
 * name, sex and pic_url, plus seq_no, an is_default flag and three count strings.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.grade;

import java.io.Serializable;
import java.util.ArrayList;

public class GradeClassChildListModel implements Serializable {

    public MsgModel msg;

    public static class MsgModel implements Serializable {

        public boolean success;
        public String message;
        public ArrayList<ObjModel> obj = new ArrayList<>();

        public static class ObjModel implements Serializable {

            public String id;
            public String name;
            public String infant_id;
            public String infant_name;
            public String sex;
            public String pic_url;
            public String seq_no;
            public boolean is_default;
            /**
             * week_count, term_count and archive_count are Strings, so comparing them as numbers
             * needs parsing.
             */
            public String week_count;
            public String term_count;
            public String archive_count;
        }
    }
}
