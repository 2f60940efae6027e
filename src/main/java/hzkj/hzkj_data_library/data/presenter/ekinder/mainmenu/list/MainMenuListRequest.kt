package hzkj.hzkj_data_library.data.presenter.ekinder.mainmenu.list

import hzkj.hzkj_data_library.base.global._branch_id
import hzkj.hzkj_data_library.base.global._user_id
import hzkj.hzkj_data_library.base.global.get_model_kinder_base
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * The menus' one request: [_fields] with the user's branch and id, answered as [_clazz]; [_msg]
 * reads (success, message, obj) from the answer. [_report] hears once on the UI thread: "请求成功"
 * with the obj, or the server's message (or "请求失败") and null.
 */
internal fun <M : Any, T> Any._main_menu_list(_interface_name: String, _fields: Map<String, Any?>, _clazz: Class<M>,
                                              _msg: (M) -> Triple<Boolean, String?, T?>?,
                                              _report: (Boolean, String, T?, String) -> Unit) {
    doAsync {
        val _map = mapOf("_interface_name" to _interface_name, "branch_id" to (_branch_id ?: "0"), "user_id" to (_user_id ?: "0")) + _fields
        val _answer = (get_model_kinder_base()._get_base_object(_map, _clazz) as? M)?.let(_msg)
        uiThread {
            when {
                _answer == null -> _report(false, _interface_name, null, "请求失败")
                _answer.first -> _report(true, _interface_name, _answer.third, "请求成功")
                else -> _report(false, _interface_name, null, _answer.second ?: "请求失败")
            }
        }
    }
}
