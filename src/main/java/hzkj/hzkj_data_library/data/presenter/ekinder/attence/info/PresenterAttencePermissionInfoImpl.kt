/*
 * Checks one button permission through _attence_request in doAsync and hands the view msg.obj on
 * the UI thread, reusing AttenceOutPermissionInfoModel as the answer shape.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.attence.info

import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceOutPermissionInfoModel
import hzkj.hzkj_data_library.data.presenter.ekinder.attence._attence_request
import hzkj.hzkj_data_library.data.view.ekinder.attence.ViewAttencePermissionInfoInterface
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/** Whether the signed-in user holds the button permission [_btn_code]: the view hears "yes" or "no". */
class PresenterAttencePermissionInfoImpl(val _view: ViewAttencePermissionInfoInterface) : PresenterAttencePermissionInfoInterface {

    override fun _get_attence_permission_info(_btn_code: String?) {
        doAsync {
            // A null _btn_code is sent as an empty string rather than left out.
            val _answer = _attence_request("/api/attendance/selectBtnPermissionAjax", AttenceOutPermissionInfoModel::class.java, "btn_code" to _btn_code)
            // obj is null on failure because the model is dropped then.
            uiThread { _view._get_attence_permission_info(_answer._ok, "/api/attendance/selectBtnPermissionAjax", _answer._model?.msg?.obj, _answer._message) }
        }
    }
}
