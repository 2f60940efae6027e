/*
 * Signing in and signing out both go through _login. It posts the map through _hz_kinder_request,
 * takes msg.success as the outcome and msg.message as the error, and only then hands the answered
 * obj to the method's own caching lambda. Reporting comes after the caching, so the view is called
 * once the globals already hold the new user.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.user.info

import hzkj.hzkj_data_library.base.global._app_context
import hzkj.hzkj_data_library.base.global._cache_kinder
import hzkj.hzkj_data_library.base.global._cache_user
import hzkj.hzkj_data_library.base.global._hzkj_local_data
import hzkj.hzkj_data_library.base.global._kinder_qn_space_name
import hzkj.hzkj_data_library.base.global._user_head
import hzkj.hzkj_data_library.base.global._user_id
import hzkj.hzkj_data_library.base.global._user_phone
import hzkj.hzkj_data_library.data.entity.ekinder.user.UserLoginModel
import hzkj.hzkj_data_library.data.presenter.base._hz_kinder_request
import hzkj.hzkj_data_library.data.view.ekinder.user.ViewUserLoginInfoInterface

/**
 * Presenter for signing in and out. A sign-in caches the user and the kindergarten the server
 * answers; a sign-out clears the stored auto-login flag, so the next start opens the login screen.
 * Each reports once to _view through _get_user_login_info.
 */
class PresenterUserLoginInfoImpl(val _view: ViewUserLoginInfoInterface) : PresenterUserLoginInfoInterface {

    override fun _user_login(_phone: String?, _password: String?) {
        // A null phone or password is sent as an empty string.
        _login(mapOf("_interface_name" to "/api/user/userLoginAjax", "phone" to (_phone ?: ""), "password" to (_password ?: ""))) {
            // These cache calls run only when the sign-in succeeded and the answer carried an obj.
            _cache_kinder(it.kinder_id, it.kinder_name, it.protocol, it.kinder_domain)
            _kinder_qn_space_name = it.qn_space_name
            _cache_user(it.user_id, it.name, it.un_id)
            _user_phone = it.mobile_phone
            _user_head = it.pic_url
        }
    }

    override fun _user_login_out() {
        // With no cached user id, the string "0" is sent in its place.
        _login(mapOf("_interface_name" to "/api/user/userLoginOutAjax", "user_id" to (_user_id ?: "0"))) {
            // This line is reached only on a successful answer with an obj. If _app_context or its
            // local data is null, nothing is saved.
            _app_context?._hzkj_local_data?._save_object(false, "_user", "_user_login_auto")
        }
    }

    private fun _login(_map: Map<String, Any?>, _cache: (UserLoginModel.MsgModel.ObjModel) -> Unit) {
        // The endpoint path is read back from the map, so the view learns which of the two calls
        // answered.
        val _interface_name = _map["_interface_name"].toString()
        _hz_kinder_request(_map, UserLoginModel::class.java, { it.msg?.success == true }, { it.msg?.message }) { _result, _model, _error ->
            if (_result) _model?.msg?.obj?.let(_cache)
            // On failure the view gets a null obj, even when the server sent one.
            _view._get_user_login_info(_result, _interface_name, _model?.msg?.obj?.takeIf { _result }, _error)
        }
    }
}
