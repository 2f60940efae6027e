/*
 * Loads one day's attendance counts off the main thread through _attence_request and hands the
 * view msg.obj of the answer. The view hears once, on the UI thread, with the endpoint path as the
 * interface name so one callback can tell requests apart.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.attence.info

import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceInDayStatisticsListInfoModel
import hzkj.hzkj_data_library.data.presenter.ekinder.attence._attence_request
import hzkj.hzkj_data_library.data.view.ekinder.attence.ViewAttenceInDayStatisticsListInfoInterface
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/** A day's counts (present/expected, not clocked in, late, on leave) of the branch, or of the department [_other] when given. */
class PresenterAttenceInDayStatisticsListInfoImpl(val _view: ViewAttenceInDayStatisticsListInfoInterface) : PresenterAttenceInDayStatisticsListInfoInterface {

    override fun _get_attence_in_day_statistics_list_info(_date: String?, _other: String?) {
        doAsync {
            // A null _date or _other goes out as an empty string, because _attence_request maps
            // null values to "".
            val _answer = _attence_request("/api/attendance/selectDayStatisticsAjax", AttenceInDayStatisticsListInfoModel::class.java,
                    "date" to _date, "org_id" to _other)
            // _answer._model is null on any failure, so the view then gets a null obj with the
            // server's message or 请求失败.
            uiThread { _view._get_attence_in_day_statistics_list_info(_answer._ok, "/api/attendance/selectDayStatisticsAjax", _answer._model?.msg?.obj, _answer._message) }
        }
    }
}
