/*
 * One-method callback handing over a success flag, interface name, a list of nested
 * WorkTimeHandleListModel ListModel entries, error text, page number, refresh flag and extra
 * values.
 */
package hzkj.hzkj_data_library.data.view.ekinder.worktime;

import hzkj.hzkj_data_library.data.entity.ekinder.worktime.WorkTimeHandleListModel;

import java.util.ArrayList;
import java.util.HashMap;

public interface ViewWorkTimeHandleListInterface {

    void _get_work_time_handle_list(boolean _result, String _interface_name, ArrayList<WorkTimeHandleListModel.MsgModel.ObjModel.ListModel> _model, String _error, Integer _page, Boolean _refresh, HashMap<String, Object> _other);

}
