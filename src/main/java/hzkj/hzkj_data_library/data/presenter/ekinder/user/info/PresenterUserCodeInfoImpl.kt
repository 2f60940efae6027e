package hzkj.hzkj_data_library.data.presenter.ekinder.user.info

import hzkj.hzkj_data_library.base.global.get_model_kinder_base
import hzkj.hzkj_data_library.data.entity.ekinder.user.UserCodeModel
import hzkj.hzkj_data_library.data.view.ekinder.user.ViewUserCodeInfoInterface
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * Presenter for the SMS code of the password reset: the server sends the code to the phone and
 * answers it (msg.obj), which the code screen compares; reported once to _view.
 */
class PresenterUserCodeInfoImpl(val _view: ViewUserCodeInfoInterface) : PresenterUserCodeInfoInterface {

    override fun _send_code(_phone: String?) {
        val _interface_name = "/api/user/sendCodeAjax"
        doAsync {
            val _model = get_model_kinder_base()._get_base_object(mapOf(
                    "_interface_name" to _interface_name,
                    "phone" to (_phone ?: "")
            ), UserCodeModel::class.java) as? UserCodeModel
            uiThread {
                when {
                    _model?.msg == null -> _view._get_user_code_info(false, _interface_name, null, "请求失败")
                    _model.msg.success -> _view._get_user_code_info(true, _interface_name, _model.msg, "请求成功")
                    else -> _view._get_user_code_info(false, _interface_name, null, _model.msg.message ?: "请求失败")
                }
            }
        }
    }
}
