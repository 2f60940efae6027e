/*
 * Callback whose _get_server_menu_list receives a success flag, interface name, MainMenuListModel
 * items, error text, page number, refresh flag and an extra-values map.
 */
package hzkj.hzkj_data_library.data.view.ekinder.mainmenu;

import hzkj.hzkj_data_library.data.entity.ekinder.mainmenu.MainMenuListModel;

import java.util.ArrayList;
import java.util.HashMap;

public interface ViewMainServerListInterface {

    void _get_server_menu_list(boolean _result, String _interface_name, ArrayList<MainMenuListModel.MsgModel.ObjModel> _model, String _error, Integer _page, Boolean _refresh, HashMap<String, Object> _other);

}
