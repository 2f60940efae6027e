/*
 * Loads the branch's attendance places through _attence_request in doAsync; nothing beyond the
 * user and branch ids is sent.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.attence.list

import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceSettingListModel
import hzkj.hzkj_data_library.data.presenter.ekinder.attence._attence_request
import hzkj.hzkj_data_library.data.view.ekinder.attence.ViewAttenceSettingListInterface
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/** The branch's attendance places: type "wifi" (address = the BSSID) or "site" (address = a location). */
class PresenterAttenceSettingListImpl(val _view: ViewAttenceSettingListInterface) : PresenterAttenceSettingListInterface {

    override fun _get_attence_setting_list() {
        doAsync {
            val _answer = _attence_request("/api/attendance/selectAttendanceSettingListAjax", AttenceSettingListModel::class.java)
            // An empty list replaces a failed or missing obj, and the fixed 1, true and null mark
            // a single page.
            uiThread { _view._get_attence_setting_list(_answer._ok, "/api/attendance/selectAttendanceSettingListAjax", _answer._model?.msg?.obj ?: arrayListOf(), _answer._message, 1, true, null) }
        }
    }
}
