/*
 * Holds the late-arrival presenter and the rank helper both rankings use: the helper posts the
 * date through _attence_request off the main thread and reports one list on the UI thread.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.attence.list

import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceRankListModel
import hzkj.hzkj_data_library.data.presenter.ekinder.attence._attence_request
import hzkj.hzkj_data_library.data.view.ekinder.attence.ViewAttenceRankListInterface
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/** A day's latest arrivals of the branch, latest first. */
class PresenterAttenceRankLateListImpl(val _view: ViewAttenceRankListInterface) : PresenterAttenceRankLateListInterface {

    override fun _get_attence_rank_late_list(_date: String?) {
        _get_attence_rank_list(_view, "/api/attendance/selectLateArrivalLeaderboardAjax", _date)
    }
}

/** Both rankings answer through the view's one callback, told apart by [_interface_name]. */
internal fun _get_attence_rank_list(_view: ViewAttenceRankListInterface, _interface_name: String, _date: String?) {
    // doAsync runs on the view as receiver, since this top-level function has no presenter of its
    // own.
    _view.doAsync {
        val _answer = _attence_request(_interface_name, AttenceRankListModel::class.java, "date" to _date)
        // Passing _interface_name back lets the view tell early from late; an empty list replaces
        // a failed or missing obj.
        uiThread { _view._get_attence_rank_list(_answer._ok, _interface_name, _answer._model?.msg?.obj ?: arrayListOf(), _answer._message, 1, true, null) }
    }
}
