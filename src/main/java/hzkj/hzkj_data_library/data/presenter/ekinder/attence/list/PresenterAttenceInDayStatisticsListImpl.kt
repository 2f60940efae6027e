/*
 * Loads per-department counts for one day through _attence_request in doAsync and gives them to
 * the view as a single page.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.attence.list

import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceInDayStatisticsListModel
import hzkj.hzkj_data_library.data.presenter.ekinder.attence._attence_request
import hzkj.hzkj_data_library.data.view.ekinder.attence.ViewAttenceInDayStatisticsListInterface
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/** A day's present/expected counts per department of the branch. */
class PresenterAttenceInDayStatisticsListImpl(val _view: ViewAttenceInDayStatisticsListInterface) : PresenterAttenceInDayStatisticsListInterface {

    override fun _get_attence_in_day_statistics_list(_date: String?) {
        doAsync {
            // A null _date is sent as an empty string.
            val _answer = _attence_request("/api/attendance/selectDepartmentStatisticsAjax", AttenceInDayStatisticsListModel::class.java, "date" to _date)
            // On failure or a missing obj the view gets an empty list, never null; the trailing 1,
            // true and null are fixed since no page is requested.
            uiThread { _view._get_attence_in_day_statistics_list(_answer._ok, "/api/attendance/selectDepartmentStatisticsAjax", _answer._model?.msg?.obj ?: arrayListOf(), _answer._message, 1, true, null) }
        }
    }
}
