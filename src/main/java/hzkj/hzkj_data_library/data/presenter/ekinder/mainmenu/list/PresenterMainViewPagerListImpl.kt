/*
 * Loads the statistics cards through _main_menu_list and forwards them to the view as page 1 with
 * refresh true.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.mainmenu.list

import hzkj.hzkj_data_library.data.entity.ekinder.home.HomeViewPagerListModel
import hzkj.hzkj_data_library.data.view.ekinder.mainmenu.ViewMainViewPagerListInterface

/** Presenter for the home screen's statistics cards of the user's branch. */
class PresenterMainViewPagerListImpl(val _view: ViewMainViewPagerListInterface) : PresenterMainViewPagerListInterface {

    override fun _get_home_view_pager_list() {
        // Only the branch and user ids that the helper adds are sent; a missing obj becomes an
        // empty list.
        _main_menu_list("/api/pub/selectHomeViewPagerListAjax", mapOf(), HomeViewPagerListModel::class.java,
                { it.msg?.let { m -> Triple(m.success, m.message, m.obj) } }) { _result, _name, _obj, _error ->
            _view._get_main_view_pager_list(_result, _name, _obj ?: arrayListOf(), _error, 1, true, null)
        }
    }
}
