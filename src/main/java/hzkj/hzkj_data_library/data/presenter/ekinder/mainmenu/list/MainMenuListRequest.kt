package hzkj.hzkj_data_library.data.presenter.ekinder.mainmenu.list

import hzkj.hzkj_data_library.data.presenter.base._hz_branch_id
import hzkj.hzkj_data_library.data.presenter.base._hz_kinder_request
import hzkj.hzkj_data_library.data.presenter.base._hz_user_id

/**
 * The menus' one request: [_fields] with the user's branch and id, answered as [_clazz]; [_msg]
 * reads (success, message, obj) from the answer. [_report] hears once on the UI thread: "请求成功"
 * with the obj, or the server's message (or "请求失败") and null.
 */
internal fun <M : Any, T> Any._main_menu_list(_interface_name: String, _fields: Map<String, Any?>, _clazz: Class<M>,
                                              _msg: (M) -> Triple<Boolean, String?, T?>?,
                                              _report: (Boolean, String, T?, String) -> Unit) =
        _hz_kinder_request(mapOf("_interface_name" to _interface_name, "branch_id" to _hz_branch_id(), "user_id" to _hz_user_id()) + _fields, _clazz,
                { _msg(it)?.first == true }, { _msg(it)?.second }) { _ok, _model, _error ->
            _report(_ok, _interface_name, _model?.takeIf { _ok }?.let(_msg)?.third, _error)
        }
