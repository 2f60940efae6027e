/*
 * Holds one day's attendance counts. msg carries the success flag, the message and a single obj
 * that is null until set; its five int counts read 0 when unset.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.attence;

import java.io.Serializable;

public class AttenceInDayStatisticsListInfoModel implements Serializable {

    public MsgModel msg;

    public static class MsgModel implements Serializable {

        public boolean success;
        public String message;
        public ObjModel obj;

        public static class ObjModel implements Serializable {

            public int cd_count;
            public int qj_count;
            public int wdk_count;
            public int yd_count;
            public int zc_count;
        }
    }
}
