/*
 * Loads the more-apps data through _main_menu_list and forwards it to the view as page 1 with
 * refresh true.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.mainmenu.list

import hzkj.hzkj_data_library.data.entity.ekinder.home.HomeMoreMenuListModel
import hzkj.hzkj_data_library.data.view.ekinder.mainmenu.ViewMainMoreMenuListInterface

/** Presenter for "更多应用": the user's own entries and every group of the app's entries. */
class PresenterMainMoreMenuListImpl(val _view: ViewMainMoreMenuListInterface) : PresenterMainMoreMenuListInterface {

    override fun _get_home_more_menu_list(_mode: String?) {
        // Unlike the list presenters, a missing obj becomes an empty ObjModel, so the view always
        // gets an object; a null mode goes out as an empty string.
        _main_menu_list("/api/pub/selectHomeMoreMenuListAjax", mapOf("mode" to (_mode ?: "")), HomeMoreMenuListModel::class.java,
                { it.msg?.let { m -> Triple(m.success, m.message, m.obj) } }) { _result, _name, _obj, _error ->
            _view._get_main_more_menu_list(_result, _name, _obj ?: HomeMoreMenuListModel.MsgModel.ObjModel(), _error, 1, true, null)
        }
    }
}
