package hzkj.hzkj_data_library.data.presenter.ekinder.temperature.result

import hzkj.hzkj_data_library.base.global.get_app_context
import hzkj.hzkj_data_library.base.global.get_model_kinder_base
import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.base.user.get_user_id
import hzkj.hzkj_data_library.data.entity.result.ResultModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/** Reports the user's temperature; [_view] hears once. */
class PresenterTemperatureResultImpl(val _view: ViewBaseResultInterface) : PresenterTemperatureResultInterface {

    override fun _insert_temperature_info(_value: String?) {
        val _interface_name = "/api/temperature/insertTemperatureAjax"
        doAsync {
            val c = get_app_context()
            val _model = get_model_kinder_base()._get_base_result(mapOf(
                    "_interface_name" to _interface_name,
                    "user_id" to (c?.let { get_user_id(it) } ?: "0"),
                    "branch_id" to (c?.let { get_branch_id(it) } ?: "0"),
                    "temperature" to (_value ?: "")
            )) as? ResultModel
            uiThread {
                when {
                    _model == null -> _view._get_base_result(false, _interface_name, "请求失败", null)
                    _model.msg?.success == true -> _view._get_base_result(true, _interface_name, "请求成功", null)
                    else -> _view._get_base_result(false, _interface_name, _model.message ?: "请求失败", null)
                }
            }
        }
    }
}
