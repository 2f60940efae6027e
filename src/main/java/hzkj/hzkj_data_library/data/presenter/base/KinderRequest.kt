package hzkj.hzkj_data_library.data.presenter.base

/**
 * The request of a kinder presenter: off the main thread, [_fields] with "_interface_name" and the
 * signed-in user's "user_id" and "user_branch_id" go through the kinder model base, and the answer
 * (an object of [_clazz]) is reported once on the UI thread: (true, model, "请求成功") when
 * [_success] holds for it, else (false, model or null, the server's message from [_message] or
 * "请求失败").
 */
fun <P, T : Any> P._kinder_request(_interface_name: String, _fields: Map<String, Any?>, _clazz: Class<T>,
                                   _success: (T) -> Boolean, _message: (T) -> String?, _report: (Boolean, T?, String) -> Unit) =
        (this ?: Unit)._hz_kinder_request(_fields + mapOf(
                "_interface_name" to _interface_name,
                "user_id" to _hz_user_id(),
                "user_branch_id" to _hz_branch_id()
        ), _clazz, _success, _message, _report)
