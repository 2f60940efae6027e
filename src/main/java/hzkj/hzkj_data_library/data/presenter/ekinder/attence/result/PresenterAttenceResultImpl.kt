/*
 * Sends clock-in writes: each public method picks an endpoint by _cloud_or_app and hands named
 * fields to the private _result, which posts them through _attence_request in doAsync. The view
 * hears only success and a message, on the UI thread.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.attence.result

import hzkj.hzkj_data_library.base.global._cloud_or_app
import hzkj.hzkj_data_library.data.entity.result.ResultModel
import hzkj.hzkj_data_library.data.presenter.ekinder.attence._attence_request
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * Clock-in of the signed-in user: a new punch, or a punch made again. The cloud menu
 * (checkWorkAtIcd) sends them to the "icd" endpoints. The view hears _get_base_result once.
 */
class PresenterAttenceResultImpl(val _view: ViewBaseResultInterface) : PresenterAttenceResultInterface {

    override fun _insert_attence_info(_shift_id: String?, _setting_id: String?, _out_attence: Boolean?) {
        // A null _out_attence counts as false, so out_attence always goes out as a Boolean.
        _result(if (_cloud_or_app) "/api/attendance/icd/addStaffIoAjax" else "/api/attendance/addStaffIoAjax",
                "sa_id" to _shift_id, "setting_id" to _setting_id, "out_attence" to (_out_attence == true))
    }

    override fun _update_attence_info(_io_id: String?, _setting_id: String?, _out_attence: Boolean?) {
        _result(if (_cloud_or_app) "/api/attendance/icd/updateStaffIoAjax" else "/api/attendance/updateStaffIoAjax",
                "io_id" to _io_id, "setting_id" to _setting_id, "out_attence" to (_out_attence == true))
    }

    /**
     * The photo punch posts to the same add endpoint as _insert_attence_info, with a time and a
     * photo URL in place of setting_id and out_attence.
     */
    override fun _insert_attence_photo_info(_sa_id: String?, _commuter_time: String?, _photo_url: String?) {
        _result(if (_cloud_or_app) "/api/attendance/icd/addStaffIoAjax" else "/api/attendance/addStaffIoAjax",
                "sa_id" to _sa_id, "commuter_time" to _commuter_time, "photo_url" to _photo_url)
    }

    /**
     * Null field values go out as empty strings because _attence_request maps them so; the answer
     * is read as ResultModel but only its flag and message reach the view.
     */
    private fun _result(_interface_name: String, vararg _fields: Pair<String, Any?>) {
        doAsync {
            val _answer = _attence_request(_interface_name, ResultModel::class.java, *_fields)
            uiThread { _view._get_base_result(_answer._ok, _interface_name, _answer._message, null) }
        }
    }
}
