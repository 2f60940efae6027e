/*
 * Loads the branch's review list. Refresh and load both go through _get_list, which builds one
 * request map and passes it, with the page number, the refresh flag and the view's
 * _get_daily_eva_inspect_list, to _observe_eva_list_request.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.observeevaluate.list

import hzkj.hzkj_data_library.data.presenter.ekinder.observeevaluate._observe_eva_list_request
import hzkj.hzkj_data_library.data.view.ekinder.observeevaluate.ViewDailyEvaInspectListInterface

/**
 * The submitted records of the branch for review (评价检查): by term, check status ("0" waiting,
 * "1,2" reviewed), submitter ("" all) and child ("" all), a page at a time.
 */
class PresenterDailyEvaInspectListImpl(val _view: ViewDailyEvaInspectListInterface) : PresenterDailyEvaInspectListInterface {

    /**
     * Always asks for page 1 with refresh true.
     */
    override fun _get_daily_eva_inspect_list_refresh(_term_id: String?, _check_status: String?, _teacher_id: String?, _infant_id: String?) =
            _get_list(_term_id, _check_status, _teacher_id, _infant_id, 1, true)

    /**
     * _page is the last page the caller holds, and the request asks for the next one: _page 2 asks
     * for page 3, with refresh false.
     */
    override fun _get_daily_eva_inspect_list_load(_term_id: String?, _check_status: String?, _teacher_id: String?, _infant_id: String?, _page: Int) =
            _get_list(_term_id, _check_status, _teacher_id, _infant_id, _page + 1, false)

    /**
     * Every null filter is sent as an empty string, so an unset filter reads the same as "", which
     * means all.
     */
    private fun _get_list(_term_id: String?, _check_status: String?, _teacher_id: String?, _infant_id: String?, _page: Int, _refresh: Boolean) =
            _observe_eva_list_request(mapOf(
                    "_interface_name" to "/api/obserEval/selectInspectObserEvalListAjax",
                    "term_id" to (_term_id ?: ""),
                    "check_status" to (_check_status ?: ""),
                    "teacher_id" to (_teacher_id ?: ""),
                    "infant_id" to (_infant_id ?: "")
            ), _page, _refresh, _view::_get_daily_eva_inspect_list)
}
