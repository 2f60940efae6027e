/*
 * One-method callback handing over a success flag, interface name, a list of ObserveEvaListModel
 * ListModel entries, error text, page number, refresh flag and an extra-values map.
 */
package hzkj.hzkj_data_library.data.view.ekinder.observeevaluate;

import hzkj.hzkj_data_library.data.entity.ekinder.observeevaluate.ObserveEvaListModel;

import java.util.ArrayList;
import java.util.HashMap;

public interface ViewDailyExcellentEvaListInterface {

    void _get_daily_excellent_eva_list(boolean _result, String _interface_name, ArrayList<ObserveEvaListModel.MsgModel.ObjModel.ListModel> _model, String _error, Integer _page, Boolean _refresh, HashMap<String, Object> _other);

}
