/*
 * Declares the request for the home screen's menu list.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.mainmenu.list

interface PresenterMainHomeMenuListInterface {

    fun _get_home_menu_list()

}
