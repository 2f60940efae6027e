/*
 * Answer with success, message and obj at the top level and no msg wrapper. obj holds two int
 * counts that read 0 until set.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.worktime;

import java.io.Serializable;

public class WorkTimeHolidayInfoModel implements Serializable {

    public boolean success;
    public String message;
    public ObjModel obj;

    public static class ObjModel implements Serializable {

        public int deposit_hldy;
        public int verify_deposit_hldy;
    }
}
