/*
 * Declares paging of one collection's records, where the group id names the collection and load
 * takes the last page held.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.observeevaluate.list

interface PresenterDailyObserveEvaGroupListInterface {

    fun _get_daily_observe_eva_list_refresh(_term_id: String?, _class_id: String?, _group_id: String?)

    fun _get_daily_observe_eva_list_load(_term_id: String?, _class_id: String?, _group_id: String?, _page: Int)

}
