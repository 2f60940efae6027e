/*
 * Serializable scan result: a code string plus a nested params object with area id, area name,
 * room and token strings.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.scan;

import java.io.Serializable;

public class ScanInfoModel implements Serializable {

    public String code;
    public ParamsModel params;

    public static class ParamsModel implements Serializable {

        public String disi_area_id;
        public String area_name;
        public String room;
        public String token;
    }
}
