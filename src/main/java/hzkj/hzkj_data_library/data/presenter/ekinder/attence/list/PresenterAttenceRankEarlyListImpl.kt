/*
 * Delegates to the shared _get_attence_rank_list with the early-arrival endpoint, so the view's
 * single rank callback receives the list.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.attence.list

import hzkj.hzkj_data_library.data.view.ekinder.attence.ViewAttenceRankListInterface

/** A day's earliest arrivals of the branch, earliest first. */
class PresenterAttenceRankEarlyListImpl(val _view: ViewAttenceRankListInterface) : PresenterAttenceRankEarlyListInterface {

    override fun _get_attence_rank_early_list(_date: String?) {
        _get_attence_rank_list(_view, "/api/attendance/selectEarlyArrivalLeaderboardAjax", _date)
    }
}
