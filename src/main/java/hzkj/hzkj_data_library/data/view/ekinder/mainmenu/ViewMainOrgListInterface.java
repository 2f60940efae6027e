/*
 * Callback handing over a success flag, interface name, a list of MainChatOrgListModel items,
 * error text, page number, refresh flag and an extra-values map.
 */
package hzkj.hzkj_data_library.data.view.ekinder.mainmenu;

import hzkj.hzkj_data_library.data.entity.ekinder.mainmenu.MainChatOrgListModel;

import java.util.ArrayList;
import java.util.HashMap;

public interface ViewMainOrgListInterface {

    void _get_main_org_list(boolean _result, String _interface_name, ArrayList<MainChatOrgListModel.MsgModel.ObjModel> _model, String _error, Integer _page, Boolean _refresh, HashMap<String, Object> _other);

}
