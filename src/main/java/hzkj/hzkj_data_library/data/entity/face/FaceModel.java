package hzkj.hzkj_data_library.data.entity.face;

import java.io.Serializable;
import java.util.ArrayList;

public class FaceModel implements Serializable {

    public boolean success;
    public String message;
    public ArrayList<ObjModel> obj = new ArrayList<>();

    public static class ObjModel implements Serializable {

        /** The face itself (an emoji), as it goes into the message. */
        public String name;
    }
}
