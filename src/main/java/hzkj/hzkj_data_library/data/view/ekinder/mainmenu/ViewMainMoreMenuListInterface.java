/*
 * Callback with page, refresh flag and extras like the list callbacks, but carrying one
 * HomeMoreMenuListModel.MsgModel.ObjModel instead of a list.
 */
package hzkj.hzkj_data_library.data.view.ekinder.mainmenu;

import hzkj.hzkj_data_library.data.entity.ekinder.home.HomeMoreMenuListModel;

import java.util.HashMap;

public interface ViewMainMoreMenuListInterface {

    void _get_main_more_menu_list(boolean _result, String _interface_name, HomeMoreMenuListModel.MsgModel.ObjModel _model, String _error, Integer _page, Boolean _refresh, HashMap<String, Object> _other);

}
