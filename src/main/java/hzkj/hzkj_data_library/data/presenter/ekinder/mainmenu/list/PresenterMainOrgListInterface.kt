/*
 * Declares the staff search by branch, search key, department and whether to include the user.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.mainmenu.list

interface PresenterMainOrgListInterface {

    fun _get_main_search_contact_list(_branch_id: String?, _search_key: String?, _org_id: String?, _with_user: Boolean)

}
