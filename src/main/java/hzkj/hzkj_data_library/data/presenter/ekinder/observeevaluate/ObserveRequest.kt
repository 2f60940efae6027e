package hzkj.hzkj_data_library.data.presenter.ekinder.observeevaluate

import hzkj.hzkj_data_library.data.entity.ekinder.observeevaluate.ObserveEvaListModel
import hzkj.hzkj_data_library.data.presenter.base._hz_branch_id
import hzkj.hzkj_data_library.data.presenter.base._hz_kinder_request
import hzkj.hzkj_data_library.data.presenter.base._hz_user_id

/**
 * One request of these presenters, with the signed-in user's "user_id" and "branch_id": posted
 * through the kinder model base in doAsync, its answer read by [_answer] as (success, server
 * message, data) and reported once on the UI thread to [_report] as (success, endpoint path, data,
 * "请求成功" / the server's message / "请求失败" when nothing came back, the server's message). The
 * task holds [_report] (the receiver of its doAsync), so the answer is not lost while the request
 * runs.
 */
internal fun <M : Any, T> _observe_request(
        _map: Map<String, Any?>, _clazz: Class<M>,
        _answer: (M) -> Triple<Boolean?, String?, T?>,
        _report: (Boolean, String, T?, String, String?) -> Unit) =
        _report._hz_kinder_request(mapOf("user_id" to _hz_user_id(), "branch_id" to _hz_branch_id()) + _map, _clazz,
                { _answer(it).first == true }, { _answer(it).second }) { _ok, _model, _error ->
            val _read = _model?.let(_answer)
            _report(_ok, _map["_interface_name"]?.toString() ?: "", _read?.third?.takeIf { _ok }, _error, _read?.second)
        }

/**
 * [_observe_request] for a list page: failure gives an empty list; success the list and the
 * server's message as _other["message"]; [_page] and [_refresh] are passed back as given.
 */
internal fun <M : Any, E> _observe_list_request(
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
