/*
 * Declares the request for one menu group's children, taking the menu id.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.mainmenu.list

interface PresenterMainHomeMenuChildListInterface {

    fun _get_home_menu_child_list(_menu_id: String?)

}
