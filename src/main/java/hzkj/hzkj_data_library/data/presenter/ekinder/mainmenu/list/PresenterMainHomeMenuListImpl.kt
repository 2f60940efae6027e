/*
 * Loads the home menu list through _main_menu_list, which adds the branch and user ids, and
 * forwards it as page 1.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.mainmenu.list

import hzkj.hzkj_data_library.data.entity.ekinder.home.HomeMenuListModel
import hzkj.hzkj_data_library.data.view.ekinder.mainmenu.ViewMainHomeMenuListInterface

/** Presenter for the home screen's menu grid (the user's entries, with their hint counts). */
class PresenterMainHomeMenuListImpl(val _view: ViewMainHomeMenuListInterface) : PresenterMainHomeMenuListInterface {

    override fun _get_home_menu_list() {
        // No extra fields are needed, so an empty map is passed; a missing obj reaches the view as
        // an empty list.
        _main_menu_list("/api/pub/selectHomeMenuListAjax", mapOf(), HomeMenuListModel::class.java,
                { it.msg?.let { m -> Triple(m.success, m.message, m.obj) } }) { _result, _name, _obj, _error ->
            _view._get_main_home_menu_list(_result, _name, _obj ?: arrayListOf(), _error, 1, true, null)
        }
    }
}
