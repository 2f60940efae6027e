/*
 * Callback passing a success flag, interface name, a list of nested HandleListModel ListModel
 * entries, error text, page, refresh flag and extras.
 */
package hzkj.hzkj_data_library.data.view.ekinder.handle;

import hzkj.hzkj_data_library.data.entity.ekinder.handle.HandleListModel;

import java.util.ArrayList;
import java.util.HashMap;

public interface ViewHandleListInterface {

    void _get_handle_list(boolean _result, String _interface_name, ArrayList<HandleListModel.MsgModel.ObjModel.ListModel> _model, String _error, Integer _page, Boolean _refresh, HashMap<String, Object> _other);

}
