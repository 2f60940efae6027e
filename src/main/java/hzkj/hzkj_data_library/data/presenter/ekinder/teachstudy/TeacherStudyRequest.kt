package hzkj.hzkj_data_library.data.presenter.ekinder.teachstudy

import hzkj.hzkj_data_library.base.network.http.HttpRequestInterface
import hzkj.hzkj_data_library.data.presenter.base._hz_branch_id
import hzkj.hzkj_data_library.data.presenter.base._hz_kinder_request
import hzkj.hzkj_data_library.data.presenter.base._hz_user_id

/**
 * The teacher-study presenters' request: [_fields] with the branch and user ids posted to
 * [_interface_name] in doAsync through the kinder model base. [_done] hears once, on the UI thread,
 * the answer as [_clazz] (null when none came) with "请求成功", the server's message or "请求失败".
 */
internal fun <T : Any> Any._teach_study_request(_interface_name: String, _fields: Map<String, Any?>, _clazz: Class<T>,
                                                _done: (Boolean, T?, String) -> Unit) =
        // Every answer is {msg: {success, message?}, message}.
        _hz_kinder_request(mapOf("_interface_name" to _interface_name, "branch_id" to _hz_branch_id(), "user_id" to _hz_user_id()) + _fields, _clazz,
                { _field(it, "msg")?.let { _msg -> _field(_msg, "success") } == true },
                { (_field(it, "msg")?.let { _msg -> _field(_msg, "message") } ?: _field(it, "message")) as? String }, _done)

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
