/*
 * Callback handing over a success flag, interface name, deeply nested ReadtapeListModel ListModel
 * entries, error text, page number, refresh flag and an extra-values map.
 */
package hzkj.hzkj_data_library.data.view.ekinder.readtape;

import hzkj.hzkj_data_library.data.entity.ekinder.readtape.ReadtapeListModel;

import java.util.ArrayList;
import java.util.HashMap;

public interface ViewReadtapeListInterface {

    void _get_readtape_list(boolean _result, String _interface_name, ArrayList<ReadtapeListModel.MsgModel.ObjModel.ContentPageModel.ListModel> _model, String _error, Integer _page, Boolean _refresh, HashMap<String, Object> _other);

}
