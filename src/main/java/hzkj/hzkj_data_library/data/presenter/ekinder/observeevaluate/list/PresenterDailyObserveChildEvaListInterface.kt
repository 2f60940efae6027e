/*
 * Declares paging of one child's records for a term, where load takes the last page held.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.observeevaluate.list

interface PresenterDailyObserveChildEvaListInterface {

    fun _get_daily_observe_child_eva_list_refresh(_term_id: String?, _infant_id: String?)

    fun _get_daily_observe_child_eva_list_load(_term_id: String?, _infant_id: String?, _page: Int)

}
