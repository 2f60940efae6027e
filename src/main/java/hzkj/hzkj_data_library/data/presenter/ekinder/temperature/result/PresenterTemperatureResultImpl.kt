/*
 * Posts one temperature value, together with the user id and branch id, through
 * _hz_kinder_request, then reports the outcome to the view on the callback.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.temperature.result

import hzkj.hzkj_data_library.data.entity.result.ResultModel
import hzkj.hzkj_data_library.data.presenter.base._hz_branch_id
import hzkj.hzkj_data_library.data.presenter.base._hz_kinder_request
import hzkj.hzkj_data_library.data.presenter.base._hz_user_id
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface

/** Reports the user's temperature; [_view] hears once. */
class PresenterTemperatureResultImpl(val _view: ViewBaseResultInterface) : PresenterTemperatureResultInterface {

    /**
     * A null value is sent as an empty string.
     */
    override fun _insert_temperature_info(_value: String?) {
        val _interface_name = "/api/temperature/insertTemperatureAjax"
        // Success is judged by msg.success, but the message comes from the top-level message
        // field, not from msg.message as in the temperature list.
        _hz_kinder_request(mapOf(
                "_interface_name" to _interface_name,
                "user_id" to _hz_user_id(),
                "branch_id" to _hz_branch_id(),
                "temperature" to (_value ?: "")
        ), ResultModel::class.java, { it.msg?.success == true }, { it.message }) { _ok, _, _message ->
            _view._get_base_result(_ok, _interface_name, _message, null)
        }
    }
}
