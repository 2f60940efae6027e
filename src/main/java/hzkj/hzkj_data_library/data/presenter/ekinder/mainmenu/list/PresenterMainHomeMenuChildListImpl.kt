/*
 * Loads one menu group's children through the shared _main_menu_list helper and forwards them to
 * the view as page 1 with refresh true.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.mainmenu.list

import hzkj.hzkj_data_library.data.entity.ekinder.home.HomeMenuChildListModel
import hzkj.hzkj_data_library.data.view.ekinder.mainmenu.ViewMainHomeMenuChildListInterface

/** Presenter for the sections of one menu group and their entries. */
class PresenterMainHomeMenuChildListImpl(val _view: ViewMainHomeMenuChildListInterface) : PresenterMainHomeMenuChildListInterface {

    override fun _get_home_menu_child_list(_menu_id: String?) {
        // A null menu id is sent as an empty string; a missing obj becomes an empty list before it
        // reaches the view.
        _main_menu_list("/api/pub/selectHomeMenuChildListAjax", mapOf("menu_id" to (_menu_id ?: "")), HomeMenuChildListModel::class.java,
                { it.msg?.let { m -> Triple(m.success, m.message, m.obj) } }) { _result, _name, _obj, _error ->
            _view._get_main_home_menu_child_list(_result, _name, _obj ?: arrayListOf(), _error, 1, true, null)
        }
    }
}
