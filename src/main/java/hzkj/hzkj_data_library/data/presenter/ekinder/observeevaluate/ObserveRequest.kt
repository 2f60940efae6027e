package hzkj.hzkj_data_library.data.presenter.ekinder.observeevaluate

import hzkj.hzkj_data_library.base.global.get_app_context
import hzkj.hzkj_data_library.base.global.get_model_kinder_base
import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.base.user.get_user_id
import hzkj.hzkj_data_library.data.entity.ekinder.observeevaluate.ObserveEvaListModel
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/** The signed-in user's "user_id" and "branch_id" ("0" without an app context), sent with every request of these presenters. */
internal fun _observe_user_fields(): Map<String, Any?> {
    val c = get_app_context()
    return mapOf("user_id" to (c?.let { get_user_id(it) } ?: "0"), "branch_id" to (get_branch_id(c) ?: "0"))
}

/**
 * One request of these presenters: posted through the kinder model base in doAsync, its answer
 * read by [_answer] as (success, server message, data) and reported once on the UI thread to
 * [_report] as (success, endpoint path, data, "请求成功" / the server's message / "请求失败" when
 * nothing came back, the server's message). The task holds [_report] (the receiver of its
 * doAsync), so the answer is not lost while the request runs.
 */
internal fun <M, T> _observe_request(
        _map: Map<String, Any?>, _clazz: Class<M>,
        _answer: (M) -> Triple<Boolean?, String?, T?>,
        _report: (Boolean, String, T?, String, String?) -> Unit) {
    _report.doAsync {
        val _name = _map["_interface_name"]?.toString() ?: ""
        val _model = get_model_kinder_base()._get_base_object(_observe_user_fields() + _map, _clazz)
        val _read = if (_clazz.isInstance(_model)) _answer(_clazz.cast(_model)) else null
        uiThread {
            when {
                _read == null -> _report(false, _name, null, "请求失败", null)
                _read.first == true -> _report(true, _name, _read.third, "请求成功", _read.second)
                else -> _report(false, _name, null, _read.second ?: "请求失败", _read.second)
            }
        }
    }
}

/**
 * [_observe_request] for a list page: failure gives an empty list; success the list and the
 * server's message as _other["message"]; [_page] and [_refresh] are passed back as given.
 */
internal fun <M, E> _observe_list_request(
        _map: Map<String, Any?>, _clazz: Class<M>, _page: Int?, _refresh: Boolean?,
        _answer: (M) -> Triple<Boolean?, String?, ArrayList<E>?>,
        _report: (Boolean, String, ArrayList<E>, String, Int?, Boolean?, HashMap<String, Any>?) -> Unit) =
        _observe_request(_map + ("page" to _page), _clazz, _answer) { _ok, _name, _list, _error, _message ->
            _report(_ok, _name, _list ?: ArrayList(), _error, _page, _refresh, if (_ok) hashMapOf<String, Any>("message" to (_message ?: "")) else null)
        }

/** A page of observation records (ObserveEvaListModel) from [_map]'s endpoint. */
internal fun _observe_eva_list_request(
        _map: Map<String, Any?>, _page: Int, _refresh: Boolean,
        _report: (Boolean, String, ArrayList<ObserveEvaListModel.MsgModel.ObjModel.ListModel>, String, Int?, Boolean?, HashMap<String, Any>?) -> Unit) =
        _observe_list_request(_map, ObserveEvaListModel::class.java, _page, _refresh, { Triple(it.msg?.success, it.msg?.message, it.msg?.obj?.list) }, _report)
