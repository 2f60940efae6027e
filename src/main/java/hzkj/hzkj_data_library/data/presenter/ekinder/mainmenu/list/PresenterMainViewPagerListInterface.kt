/*
 * Declares the request for the home screen's statistics cards.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.mainmenu.list

interface PresenterMainViewPagerListInterface {

    fun _get_home_view_pager_list()

}
