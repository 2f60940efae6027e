/*
 * Load expects the last page loaded, not the next page to ask for.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.worktime.list

interface PresenterWorkTimeHandleListInterface {

    fun _get_work_time_handle_list_refresh(_inst_id: Int)

    fun _get_work_time_handle_list_load(_inst_id: Int, _page: Int)

}
