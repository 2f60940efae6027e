package hzkj.hzkj_data_library.data.presenter.ekinder.teachstudy

import hzkj.hzkj_data_library.base.global.get_app_context
import hzkj.hzkj_data_library.base.global.get_model_kinder_base
import hzkj.hzkj_data_library.base.network.http.HttpRequestInterface
import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.base.user.get_user_id
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * The teacher-study presenters' request: [_fields] with the branch and user ids posted to
 * [_interface_name] in doAsync through the kinder model base. [_done] hears once, on the UI thread,
 * the answer as [_clazz] (null when none came) with "请求成功", the server's message or "请求失败".
 */
internal fun <T : Any> Any._teach_study_request(_interface_name: String, _fields: Map<String, Any?>, _clazz: Class<T>,
                                                _done: (Boolean, T?, String) -> Unit) {
    doAsync {
        val c = get_app_context()
        val _answer = get_model_kinder_base()._get_base_object(mapOf(
                "_interface_name" to _interface_name,
                "branch_id" to (c?.let { get_branch_id(it) } ?: "0"),
                "user_id" to (c?.let { get_user_id(it) } ?: "0")) + _fields, _clazz)
        val _model = if (_clazz.isInstance(_answer)) _clazz.cast(_answer) else null
        // Every answer is {msg: {success, message?}, message}.
        val _msg = _model?.let { _field(it, "msg") }
        val _success = _msg?.let { _field(it, "success") } == true
        val _message = (_msg?.let { _field(it, "message") } ?: _model?.let { _field(it, "message") }) as? String
        uiThread {
            when {
                _model == null -> _done(false, null, "请求失败")
                _success -> _done(true, _model, "请求成功")
                else -> _done(false, _model, _message ?: "请求失败")
            }
        }
    }
}

/**
 * One page of a list: [_page] 1 refreshes, a later page is added below; the page's rows go with
 * their paging (page, rows) and the view hears the page it asked for.
 */
internal fun <T : Any> Any._teach_study_page(_interface_name: String, _fields: Map<String, Any?>, _page: Int, _clazz: Class<T>,
                                             _done: (Boolean, T?, String, Int, Boolean) -> Unit) =
        _teach_study_request(_interface_name, _fields + mapOf("page" to _page, "rows" to HttpRequestInterface.HZ_PAGE_SIZE), _clazz) { _result, _model, _error ->
            _done(_result, _model, _error, _page, _page == 1)
        }

private fun _field(_obj: Any, _name: String): Any? =
        try {
            _obj.javaClass.getField(_name).get(_obj)
        } catch (e: NoSuchFieldException) {
            null
        }
