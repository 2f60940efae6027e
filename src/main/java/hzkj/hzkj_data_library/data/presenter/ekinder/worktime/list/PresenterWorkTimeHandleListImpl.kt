/*
 * Unlike the temperature list, load takes the page already shown and asks for the one after it.
 * The page that was asked for is the number the view hears back.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.worktime.list

import hzkj.hzkj_data_library.data.entity.ekinder.worktime.WorkTimeHandleListModel
import hzkj.hzkj_data_library.data.presenter.base._hz_page
import hzkj.hzkj_data_library.data.presenter.base._hz_list
import hzkj.hzkj_data_library.data.view.ekinder.worktime.ViewWorkTimeHandleListInterface

/** The handling records of an overtime request's approval flow, oldest first, a page at a time. */
class PresenterWorkTimeHandleListImpl(val _view: ViewWorkTimeHandleListInterface) : PresenterWorkTimeHandleListInterface {

    /**
     * Refresh asks for page 1 and reports 1.
     */
    override fun _get_work_time_handle_list_refresh(_inst_id: Int) = _list(_inst_id, 1, true)

    /**
     * For example, loading with 2 requests page 3 and tells the view 3.
     */
    override fun _get_work_time_handle_list_load(_inst_id: Int, _page: Int) = _list(_inst_id, _page + 1, false)

    /**
     * The request body is inst_id plus the entries from _hz_page. _hz_list takes the records from
     * msg.obj.list.
     */
    private fun _list(_inst_id: Int, _page: Int, _refresh: Boolean) = _hz_list("/api/workTime/selectWorkTimeHandleListAjax",
            mapOf("inst_id" to _inst_id) + _hz_page(_page), WorkTimeHandleListModel::class.java, { it.msg?.obj?.list }) { _ok, _list, _message ->
        _view._get_work_time_handle_list(_ok, "/api/workTime/selectWorkTimeHandleListAjax", _list, _message, _page, _refresh, null)
    }
}
