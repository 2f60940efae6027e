/*
 * Pages a case collection's records. Both calls feed _get_list, which sends the term, class and
 * collection ids to _observe_eva_list_request. The results go to the view's
 * _get_daily_observe_eva_list, the same callback PresenterDailyObserveEvaListImpl uses.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.observeevaluate.list

import hzkj.hzkj_data_library.data.presenter.ekinder.observeevaluate._observe_eva_list_request
import hzkj.hzkj_data_library.data.view.ekinder.observeevaluate.ViewDailyObserveEvaListInterface

/** The observation records of one case collection (案例集), a page at a time. */
class PresenterDailyObserveEvaGroupListImpl(val _view: ViewDailyObserveEvaListInterface) : PresenterDailyObserveEvaGroupListInterface {

    /**
     * Always asks for page 1 with refresh true.
     */
    override fun _get_daily_observe_eva_list_refresh(_term_id: String?, _class_id: String?, _group_id: String?) =
            _get_list(_term_id, _class_id, _group_id, 1, true)

    /**
     * Fetches _page + 1 with refresh false.
     */
    override fun _get_daily_observe_eva_list_load(_term_id: String?, _class_id: String?, _group_id: String?, _page: Int) =
            _get_list(_term_id, _class_id, _group_id, _page + 1, false)

    /**
     * The group id is sent under the key collect_id, and a null id becomes an empty string.
     */
    private fun _get_list(_term_id: String?, _class_id: String?, _group_id: String?, _page: Int, _refresh: Boolean) =
            _observe_eva_list_request(mapOf(
                    "_interface_name" to "/api/obserEval/selectCollectObserEvalListAjax",
                    "term_id" to (_term_id ?: ""),
                    "class_id" to (_class_id ?: ""),
                    "collect_id" to (_group_id ?: "")
            ), _page, _refresh, _view::_get_daily_observe_eva_list)
}
