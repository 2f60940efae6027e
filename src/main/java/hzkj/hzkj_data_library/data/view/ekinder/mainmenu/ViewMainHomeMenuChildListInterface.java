/*
 * Callback handing over a success flag, interface name, a list of HomeMenuChildListModel items,
 * error text, page number, refresh flag and an extra-values map.
 */
package hzkj.hzkj_data_library.data.view.ekinder.mainmenu;

import hzkj.hzkj_data_library.data.entity.ekinder.home.HomeMenuChildListModel;

import java.util.ArrayList;
import java.util.HashMap;

public interface ViewMainHomeMenuChildListInterface {

    void _get_main_home_menu_child_list(boolean _result, String _interface_name, ArrayList<HomeMenuChildListModel.MsgModel.ObjModel> _model, String _error, Integer _page, Boolean _refresh, HashMap<String, Object> _other);

}
