package hzkj.hzkj_data_library.data.presenter.ekinder.user.result

import hzkj.hzkj_data_library.base.global.get_app_context
import hzkj.hzkj_data_library.base.global.get_model_kinder_base
import hzkj.hzkj_data_library.base.user.get_user_id
import hzkj.hzkj_data_library.data.entity.result.ResultModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * Presenter for the user's account writes: the push device binding, the account check and the new
 * password of the password reset. Each posts one request and reports once to _view through
 * _get_base_result(success, endpoint path, message, null).
 */
class PresenterUserResultImpl(val _view: ViewBaseResultInterface) : PresenterUserResultInterface {

    override fun _insert_user_device(_token: String?, _platform: String?, _other: String?, _app: String?) {
        val c = get_app_context()
        _result(mapOf(
                "_interface_name" to "/api/user/insertUserDeviceAjax",
                "user_id" to (c?.let { get_user_id(it) } ?: "0"),
                "device_token" to (_token ?: ""),
                "platform" to (_platform ?: ""),
                "other" to (_other ?: ""),
                "app" to (_app ?: "")
        ))
    }

    override fun _check_user_account(_phone: String?) {
        _result(mapOf("_interface_name" to "/api/user/checkUserAccountAjax", "phone" to (_phone ?: "")))
    }

    override fun _update_user_pass(_phone: String?, _password: String?) {
        _result(mapOf(
                "_interface_name" to "/api/user/updateUserPassAjax",
                "phone" to (_phone ?: ""),
                "password" to (_password ?: "")
        ))
    }

    private fun _result(_map: Map<String, Any?>) {
        val _interface_name = _map["_interface_name"].toString()
        doAsync {
            val _model = get_model_kinder_base()._get_base_result(_map) as? ResultModel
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
