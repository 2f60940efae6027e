/*
 * Declares the request for service menu entries by type and level.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.mainmenu.list

interface PresenterMainServerListInterface {

    fun _get_server_menu_list(_menu_type: String?, _menu_level: String?)

}
