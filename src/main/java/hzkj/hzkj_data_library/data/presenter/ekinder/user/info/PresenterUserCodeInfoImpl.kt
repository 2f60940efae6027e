package hzkj.hzkj_data_library.data.presenter.ekinder.user.info

import hzkj.hzkj_data_library.data.entity.ekinder.user.UserCodeModel
import hzkj.hzkj_data_library.data.presenter.base._hz_kinder_request
import hzkj.hzkj_data_library.data.view.ekinder.user.ViewUserCodeInfoInterface

/**
 * Presenter for the SMS code of the password reset: the server sends the code to the phone and
 * answers it (msg.obj), which the code screen compares; reported once to _view.
 */
class PresenterUserCodeInfoImpl(val _view: ViewUserCodeInfoInterface) : PresenterUserCodeInfoInterface {

    override fun _send_code(_phone: String?) {
        val _interface_name = "/api/user/sendCodeAjax"
        _hz_kinder_request(mapOf(
                "_interface_name" to _interface_name,
                "phone" to (_phone ?: "")
        ), UserCodeModel::class.java, { it.msg?.success == true }, { it.msg?.message }) { _result, _model, _error ->
            _view._get_user_code_info(_result, _interface_name, _model?.msg?.takeIf { _result }, _error)
        }
    }
}
