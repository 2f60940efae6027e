/*
 * Holds a local file's int id, path, type, long duration, progress_name and _request_param, a map
 * from String keys to Object values.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.upload;

import java.io.Serializable;
import java.util.Map;

public class LocalFileModel implements Serializable {

    public int _file_id;
    public String _file_path;
    public String _picture_type;
    public long duration;
    public String progress_name;
    public Map<String, Object> _request_param;
}
