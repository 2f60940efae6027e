/*
 * Holds a file's _file_path, _file_url and _picture_type as plain strings.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.upload;

import java.io.Serializable;

public class FileModel implements Serializable {

    public String _file_path;
    public String _file_url;
    public String _picture_type;
}
