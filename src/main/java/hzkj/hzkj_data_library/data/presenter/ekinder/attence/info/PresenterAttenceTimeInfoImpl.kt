/*
 * Fetches the server time via _attence_request and reports it through the generic base-result
 * callback, reusing AttenceOutPermissionInfoModel for the answer.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.attence.info

import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceOutPermissionInfoModel
import hzkj.hzkj_data_library.data.presenter.ekinder.attence._attence_request
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/** The server's clock ("yyyy-MM-dd HH:mm:ss"): the view hears it as the message of a success, else the error. */
class PresenterAttenceTimeInfoImpl(val _view: ViewBaseResultInterface) : PresenterAttenceTimeInfoInterface {

    override fun _get_attence_time_info() {
        doAsync {
            val _answer = _attence_request("/api/attendance/selectServerTimeAjax", AttenceOutPermissionInfoModel::class.java)
            uiThread {
                // The third argument carries the time on success and the error text on failure, so
                // the view must check the flag first; a success whose obj is missing gives null.
                _view._get_base_result(_answer._ok, "/api/attendance/selectServerTimeAjax",
                        if (_answer._ok) _answer._model?.msg?.obj else _answer._message, null)
            }
        }
    }
}
