package hzkj.hzkj_data_library.data.presenter.ekinder.user.result

import hzkj.hzkj_data_library.data.entity.result.ResultModel
import hzkj.hzkj_data_library.data.presenter.base._hz_kinder_request
import hzkj.hzkj_data_library.data.presenter.base._hz_user_id
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface

/**
 * Presenter for the user's account writes: the push device binding, the account check and the new
 * password of the password reset. Each posts one request and reports once to _view through
 * _get_base_result(success, endpoint path, message, null).
 */
class PresenterUserResultImpl(val _view: ViewBaseResultInterface) : PresenterUserResultInterface {

    override fun _insert_user_device(_token: String?, _platform: String?, _other: String?, _app: String?) {
        _result(mapOf(
                "_interface_name" to "/api/user/insertUserDeviceAjax",
                "user_id" to _hz_user_id(),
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
        _hz_kinder_request(_map, ResultModel::class.java, { it.msg?.success == true }, { it.message }) { _ok, _, _message ->
            _view._get_base_result(_ok, _interface_name, _message, null)
        }
    }
}
