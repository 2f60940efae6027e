/*
 * Callback handing over a success flag, interface name, a list of AttenceSettingListModel items,
 * error text, page number, refresh flag and an extra-values map.
 */
package hzkj.hzkj_data_library.data.view.ekinder.attence;

import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceSettingListModel;

import java.util.ArrayList;
import java.util.HashMap;

public interface ViewAttenceSettingListInterface {

    void _get_attence_setting_list(boolean _result, String _interface_name, ArrayList<AttenceSettingListModel.MsgModel.ObjModel> _model, String _error, Integer _page, Boolean _refresh, HashMap<String, Object> _other);

}
