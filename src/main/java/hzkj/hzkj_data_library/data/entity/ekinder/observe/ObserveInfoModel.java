/*
 * Models a response whose msg wraps one obj describing a single record: title, analysis,
 * creator_name and create_date, plus two lists. case_field_list holds case_class_name entries, and
 * case_infant_list holds an infant_name with a pic_url.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.observe;

import java.io.Serializable;
import java.util.ArrayList;

public class ObserveInfoModel implements Serializable {

    public MsgModel msg;

    public static class MsgModel implements Serializable {

        public boolean success;
        public String message;
        /**
         * obj has no initializer and is null until assigned, unlike the two lists inside it, which
         * start empty.
         */
        public ObjModel obj;

        public static class ObjModel implements Serializable {

            public String title;
            public String analysis;
            public String creator_name;
            public String create_date;
            public ArrayList<CaseFieldListModel> case_field_list = new ArrayList<>();
            public ArrayList<CaseInfantListModel> case_infant_list = new ArrayList<>();

            public static class CaseFieldListModel implements Serializable {

                public String case_class_name;
            }

            public static class CaseInfantListModel implements Serializable {

                public String infant_name;
                public String pic_url;
            }
        }
    }
}
