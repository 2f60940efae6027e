/*
 * Pages one child's records for a term. Refresh and load share _get_list, which sends the term and
 * child ids to _observe_eva_list_request and hands the results to the view's
 * _get_daily_observe_child_eva_list.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.observeevaluate.list

import hzkj.hzkj_data_library.data.presenter.ekinder.observeevaluate._observe_eva_list_request
import hzkj.hzkj_data_library.data.view.ekinder.observeevaluate.ViewDailyObserveChildEvaListInterface

/** One child's submitted observation records of a term, a page at a time. */
class PresenterDailyObserveChildEvaListImpl(val _view: ViewDailyObserveChildEvaListInterface) : PresenterDailyObserveChildEvaListInterface {

    /**
     * Always asks for page 1 with refresh true.
     */
    override fun _get_daily_observe_child_eva_list_refresh(_term_id: String?, _infant_id: String?) = _get_list(_term_id, _infant_id, 1, true)

    /**
     * Asks for _page + 1 with refresh false, so a caller holding page 3 fetches page 4.
     */
    override fun _get_daily_observe_child_eva_list_load(_term_id: String?, _infant_id: String?, _page: Int) = _get_list(_term_id, _infant_id, _page + 1, false)

    /**
     * A null id is sent as an empty string.
     */
    private fun _get_list(_term_id: String?, _infant_id: String?, _page: Int, _refresh: Boolean) =
            _observe_eva_list_request(mapOf(
                    "_interface_name" to "/api/obserEval/selectInfantObserEvalListAjax",
                    "term_id" to (_term_id ?: ""),
                    "infant_id" to (_infant_id ?: "")
            ), _page, _refresh, _view::_get_daily_observe_child_eva_list)
}
