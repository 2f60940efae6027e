/*
 * Loads the signed-in user's month statistics through _attence_request in doAsync and delivers obj
 * to the view on the UI thread as a single page.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.attence.list

import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceInMineStatisticsListModel
import hzkj.hzkj_data_library.data.presenter.ekinder.attence._attence_request
import hzkj.hzkj_data_library.data.view.ekinder.attence.ViewAttenceInMineStatisticsListInterface
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/** The signed-in user's statistics of the month [_date] ("yyyy-MM"): one row a kind, with its dated lines. */
class PresenterAttenceInMineStatisticsListImpl(val _view: ViewAttenceInMineStatisticsListInterface) : PresenterAttenceInMineStatisticsListInterface {

    override fun _get_attence_in_mine_statistics_list(_date: String?) {
        doAsync {
            // A null _date is sent as an empty string.
            val _answer = _attence_request("/api/attendance/selectMineStatisticsAjax", AttenceInMineStatisticsListModel::class.java, "date" to _date)
            // An empty list stands in for a failed answer or a missing obj, so the view never gets
            // null here.
            uiThread { _view._get_attence_in_mine_statistics_list(_answer._ok, "/api/attendance/selectMineStatisticsAjax", _answer._model?.msg?.obj ?: arrayListOf(), _answer._message, 1, true, null) }
        }
    }
}
