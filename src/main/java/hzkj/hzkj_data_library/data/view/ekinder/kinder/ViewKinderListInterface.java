/*
 * Callback handing over a success flag, interface name, a list of KinderListModel items, error
 * text, page number, refresh flag and an extra-values map.
 */
package hzkj.hzkj_data_library.data.view.ekinder.kinder;

import hzkj.hzkj_data_library.data.entity.ekinder.kinder.KinderListModel;

import java.util.ArrayList;
import java.util.HashMap;

public interface ViewKinderListInterface {

    void _get_kinder_list(boolean _result, String _interface_name, ArrayList<KinderListModel.MsgModel.ObjModel> _model, String _error, Integer _page, Boolean _refresh, HashMap<String, Object> _other);

}
