/*
 * Loads one type and level of service menu entries through _main_menu_list and forwards them to
 * the view as page 1.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.mainmenu.list

import hzkj.hzkj_data_library.data.entity.ekinder.mainmenu.MainMenuListModel
import hzkj.hzkj_data_library.data.view.ekinder.mainmenu.ViewMainServerListInterface

/** Presenter for the service menu: the entries of one menu type and level. */
class PresenterMainServerListImpl(val _view: ViewMainServerListInterface) : PresenterMainServerListInterface {

    override fun _get_server_menu_list(_menu_type: String?, _menu_level: String?) {
        // Null type or level values are sent as empty strings, and a missing obj reaches the view
        // as an empty list.
        _main_menu_list("/api/pub/selectServerMenuListAjax", mapOf("menu_type" to (_menu_type ?: ""), "menu_level" to (_menu_level ?: "")),
                MainMenuListModel::class.java, { it.msg?.let { m -> Triple(m.success, m.message, m.obj) } }) { _result, _name, _obj, _error ->
            _view._get_server_menu_list(_result, _name, _obj ?: arrayListOf(), _error, 1, true, null)
        }
    }
}
