package hzkj.hzkj_data_library.data.presenter.base

import hzkj.hzkj_data_library.base.global.get_app_context
import hzkj.hzkj_data_library.base.global.get_model_kinder_base
import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.base.user.get_user_id
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * The request of a kinder presenter: off the main thread, [_fields] with "_interface_name" and the
 * signed-in user's "user_id" and "user_branch_id" go through the kinder model base, and the answer
 * (an object of [_clazz]) is reported once on the UI thread: (true, model, "请求成功") when
 * [_success] holds for it, else (false, model or null, the server's message from [_message] or
 * "请求失败").
 */
fun <P, T> P._kinder_request(_interface_name: String, _fields: Map<String, Any?>, _clazz: Class<T>,
                             _success: (T) -> Boolean, _message: (T) -> String?, _report: (Boolean, T?, String) -> Unit) {
    doAsync {
        val c = get_app_context()
        val _answer = get_model_kinder_base()._get_base_object(_fields + mapOf(
                "_interface_name" to _interface_name,
                "user_id" to (c?.let { get_user_id(it) } ?: "0"),
                "user_branch_id" to (c?.let { get_branch_id(it) } ?: "0")
        ), _clazz = _clazz)
        val _model = if (_clazz.isInstance(_answer)) _clazz.cast(_answer) else null
        uiThread {
            when {
                // No answer from the server.
                _model == null -> _report(false, null, "请求失败")
                _success(_model) -> _report(true, _model, "请求成功")
                else -> _report(false, _model, _message(_model) ?: "请求失败")
            }
        }
    }
}
