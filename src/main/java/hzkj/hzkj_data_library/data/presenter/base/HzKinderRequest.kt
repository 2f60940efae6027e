package hzkj.hzkj_data_library.data.presenter.base

import hzkj.hzkj_data_library.base.global.get_app_context
import hzkj.hzkj_data_library.base.global.get_model_kinder_base
import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.base.user.get_user_id
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/** The signed-in user's id, "0" when nobody is signed in. */
internal fun _hz_user_id(): String = get_app_context()?.let { get_user_id(it) } ?: "0"

/** The signed-in user's branch id, "0" when none is chosen. */
internal fun _hz_branch_id(): String = get_app_context()?.let { get_branch_id(it) } ?: "0"

/**
 * Posts _map through the kinder model base off the main thread and reads the answer as _clazz. The
 * caller hears once, on the UI thread: (true, model, "请求成功") when _success says so, else (false,
 * model or null, the server's message or "请求失败").
 */
internal fun <M : Any> Any._hz_kinder_request(_map: Map<String, Any?>, _clazz: Class<M>, _success: (M) -> Boolean,
                                              _message: (M) -> String?, _report: (Boolean, M?, String) -> Unit) {
    doAsync {
        val _model = _clazz.cast(get_model_kinder_base()._get_base_object(_map, _clazz))
        uiThread {
            when {
                _model == null -> _report(false, null, "请求失败")
                _success(_model) -> _report(true, _model, "请求成功")
                else -> _report(false, _model, _message(_model) ?: "请求失败")
            }
        }
    }
}
