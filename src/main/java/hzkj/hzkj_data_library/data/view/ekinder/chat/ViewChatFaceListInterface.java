/*
 * Callback delivering FaceModel.ObjModel items, the element type ChatFaceAdpater displays, with a
 * success flag, interface name, error, page, refresh flag and extras.
 */
package hzkj.hzkj_data_library.data.view.ekinder.chat;

import hzkj.hzkj_data_library.data.entity.face.FaceModel;

import java.util.ArrayList;
import java.util.HashMap;

public interface ViewChatFaceListInterface {

    void _get_chat_face_list(boolean _result, String _interface_name, ArrayList<FaceModel.ObjModel> _model, String _error, Integer _page, Boolean _refresh, HashMap<String, Object> _other);

}
