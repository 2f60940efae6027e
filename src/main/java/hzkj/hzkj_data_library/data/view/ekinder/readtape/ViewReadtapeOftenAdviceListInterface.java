/*
 * One-method callback handing over a success flag, interface name, a list of
 * ReadtapeOftenAdviceListModel.ObjModel items, error text, page number, refresh flag and an
 * extra-values map.
 */
package hzkj.hzkj_data_library.data.view.ekinder.readtape;

import hzkj.hzkj_data_library.data.entity.ekinder.readtape.ReadtapeOftenAdviceListModel;

import java.util.ArrayList;
import java.util.HashMap;

public interface ViewReadtapeOftenAdviceListInterface {

    void _get_readtape_often_advice_list(boolean _result, String _interface_name, ArrayList<ReadtapeOftenAdviceListModel.ObjModel> _model, String _error, Integer _page, Boolean _refresh, HashMap<String, Object> _other);

}
