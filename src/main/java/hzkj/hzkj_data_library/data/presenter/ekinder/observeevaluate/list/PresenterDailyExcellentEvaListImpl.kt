/*
 * Pages the excellent cases. Both public calls go through _get_list, which sends the template and
 * item ids to _observe_eva_list_request and routes the results to the view's
 * _get_daily_excellent_eva_list.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.observeevaluate.list

import hzkj.hzkj_data_library.data.presenter.ekinder.observeevaluate._observe_eva_list_request
import hzkj.hzkj_data_library.data.view.ekinder.observeevaluate.ViewDailyExcellentEvaListInterface

/** The excellent observation cases, by template and item ("" all), a page at a time. */
class PresenterDailyExcellentEvaListImpl(val _view: ViewDailyExcellentEvaListInterface) : PresenterDailyExcellentEvaListInterface {

    /**
     * Restarts at page 1 with refresh true.
     */
    override fun _get_daily_excellent_eva_list_refresh(_tmp_id: String?, _item_id: String?) = _get_list(_tmp_id, _item_id, 1, true)

    /**
     * Asks for the page after _page, so _page 1 fetches page 2.
     */
    override fun _get_daily_excellent_eva_list_load(_tmp_id: String?, _item_id: String?, _page: Int) = _get_list(_tmp_id, _item_id, _page + 1, false)

    /**
     * A null id is sent as an empty string, which is the "all" value.
     */
    private fun _get_list(_tmp_id: String?, _item_id: String?, _page: Int, _refresh: Boolean) =
            _observe_eva_list_request(mapOf(
                    "_interface_name" to "/api/obserEval/selectExcellentObserEvalListAjax",
                    "tmp_id" to (_tmp_id ?: ""),
                    "item_id" to (_item_id ?: "")
            ), _page, _refresh, _view::_get_daily_excellent_eva_list)
}
