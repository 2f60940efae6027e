/*
 * Callback handing over a success flag, interface name, a list of nested MessageWorkModel
 * ListModel entries, error text, page number, refresh flag and an extra-values map.
 */
package hzkj.hzkj_data_library.data.view.ekinder.message;

import hzkj.hzkj_data_library.data.entity.ekinder.message.work.MessageWorkModel;

import java.util.ArrayList;
import java.util.HashMap;

public interface ViewWorkMessageListInterface {

    void _get_work_message_list(boolean _result, String _interface_name, ArrayList<MessageWorkModel.MsgModel.ObjModel.ListModel> _model, String _error, Integer _page, Boolean _refresh, HashMap<String, Object> _other);

}
