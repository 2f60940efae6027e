/*
 * Callback handing over a success flag, interface name, a list of DisinfectWeekListModel.ObjModel
 * items, error text, page number, refresh flag and an extra-values map.
 */
package hzkj.hzkj_data_library.data.view.ekinder.disinfect;

import hzkj.hzkj_data_library.data.entity.ekinder.disinfect.DisinfectWeekListModel;

import java.util.ArrayList;
import java.util.HashMap;

public interface ViewDisinfectWeekListInterface {

    void _get_disinfect_week_list(boolean _result, String _interface_name, ArrayList<DisinfectWeekListModel.ObjModel> _model, String _error, Integer _page, Boolean _refresh, HashMap<String, Object> _other);

}
