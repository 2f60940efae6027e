/*
 * Pages a class's records with filters. Refresh and load both forward all six filters to
 * _get_list, which builds the request map for _observe_eva_list_request and routes the results to
 * the view's _get_daily_observe_eva_list.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.observeevaluate.list

import hzkj.hzkj_data_library.data.presenter.ekinder.observeevaluate._observe_eva_list_request
import hzkj.hzkj_data_library.data.view.ekinder.observeevaluate.ViewDailyObserveEvaListInterface

/**
 * A class's observation records of a term, by status ("Pu" submitted, "Dr" draft), check status
 * and continuous flag ("" all, "0" single, "1" continuous), a page at a time (a load asks for the
 * page after [_page]).
 */
class PresenterDailyObserveEvaListImpl(val _view: ViewDailyObserveEvaListInterface) : PresenterDailyObserveEvaListInterface {

    /**
     * The last parameter, _other, arrives in _get_list as _search_key and is sent under the key
     * search_key.
     */
    override fun _get_daily_observe_eva_list_refresh(_term_id: String?, _class_id: String?, _status: String?, _check_status: String?, _is_continuous: String?, _other: String?) =
            _get_list(_term_id, _class_id, _status, _check_status, _is_continuous, _other, 1, true)

    /**
     * Takes the same filters as refresh plus _page, so _page 1 asks for page 2 with refresh false.
     */
    override fun _get_daily_observe_eva_list_load(_term_id: String?, _class_id: String?, _status: String?, _check_status: String?, _is_continuous: String?, _other: String?, _page: Int) =
            _get_list(_term_id, _class_id, _status, _check_status, _is_continuous, _other, _page + 1, false)

    /**
     * Every null filter, search_key included, is sent as an empty string, so an unset filter still
     * appears in the map.
     */
    private fun _get_list(_term_id: String?, _class_id: String?, _status: String?, _check_status: String?, _is_continuous: String?, _search_key: String?, _page: Int, _refresh: Boolean) =
            _observe_eva_list_request(mapOf(
                    "_interface_name" to "/api/obserEval/selectObserEvalListAjax",
                    "term_id" to (_term_id ?: ""),
                    "class_id" to (_class_id ?: ""),
                    "status" to (_status ?: ""),
                    "check_status" to (_check_status ?: ""),
                    "is_continuous" to (_is_continuous ?: ""),
                    "search_key" to (_search_key ?: "")
            ), _page, _refresh, _view::_get_daily_observe_eva_list)
}
