/*
 * Declares paging of a class's records by status, check status, continuous flag and _other, which
 * the implementation sends as search_key.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.observeevaluate.list

interface PresenterDailyObserveEvaListInterface {

    fun _get_daily_observe_eva_list_refresh(_term_id: String?, _class_id: String?, _status: String?, _check_status: String?, _is_continuous: String?, _other: String?)

    fun _get_daily_observe_eva_list_load(_term_id: String?, _class_id: String?, _status: String?, _check_status: String?, _is_continuous: String?, _other: String?, _page: Int)

}
