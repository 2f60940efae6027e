/*
 * Declares plan paging: a plain first page, and refresh and load pairs for "mine" and "other"
 * plans. In the implementation a null page counts as 1, so the next load fetches page 2.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.plan.list

interface PresenterPlanListInterface {

    fun _get_plan_list(_status: String?)

    fun _get_plan_mine_list_refresh(_status: String?)

    fun _get_plan_mine_list_load(_status: String?, _page: Int?)

    fun _get_plan_other_list_refresh(_status: String?)

    fun _get_plan_other_list_load(_status: String?, _page: Int?)

}
