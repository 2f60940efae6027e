/*
 * Holds one preview item: a path and whether it is an image.
 */
package hzkj.hzkj_data_library.data.entity.preview;

import java.io.Serializable;

public class PreImageVideoListModel implements Serializable {

    public String _path;
    public boolean _image;
}
