/*
 * Runs one request through _attence_request in doAsync and passes the answer's whole msg, not just
 * obj, to the view on the UI thread.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.attence.info

import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceOutPermissionInfoModel
import hzkj.hzkj_data_library.data.presenter.ekinder.attence._attence_request
import hzkj.hzkj_data_library.data.view.ekinder.attence.ViewAttenceOutPermissionInfoInterface
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/** Whether the signed-in user may clock in away from the kindergarten's Wi-Fi: obj "true" or "false". */
class PresenterAttenceOutPermissionInfoImpl(val _view: ViewAttenceOutPermissionInfoInterface) : PresenterAttenceOutPermissionInfoInterface {

    override fun _get_attence_out_permission_info() {
        doAsync {
            // No fields are added, so only the interface name and the user and branch ids go out.
            val _answer = _attence_request("/api/attendance/selectOutAttendancePermissionAjax", AttenceOutPermissionInfoModel::class.java)
            // msg is null whenever _ok is false, because _attence_request drops the model on
            // failure.
            uiThread { _view._get_attence_out_permission_info(_answer._ok, "/api/attendance/selectOutAttendancePermissionAjax", _answer._model?.msg, _answer._message) }
        }
    }
}
