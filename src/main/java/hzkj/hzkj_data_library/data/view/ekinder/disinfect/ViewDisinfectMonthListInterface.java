/*
 * Callback handing over a success flag, interface name, a list of DisinfectMonthListModel.ObjModel
 * items, error text, page number, refresh flag and an extra-values map.
 */
package hzkj.hzkj_data_library.data.view.ekinder.disinfect;

import hzkj.hzkj_data_library.data.entity.ekinder.disinfect.DisinfectMonthListModel;

import java.util.ArrayList;
import java.util.HashMap;

public interface ViewDisinfectMonthListInterface {

    void _get_disinfect_month_list(boolean _result, String _interface_name, ArrayList<DisinfectMonthListModel.ObjModel> _model, String _error, Integer _page, Boolean _refresh, HashMap<String, Object> _other);

}
