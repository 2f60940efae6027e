/*
 * Declares the request for the more-apps menu, taking a mode.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.mainmenu.list

interface PresenterMainMoreMenuListInterface {

    fun _get_home_more_menu_list(_mode: String?)

}
