package hzkj.hzkj_data_library.data.presenter.base

import com.google.gson.Gson
import com.google.gson.JsonObject
import hzkj.hzkj_data_library.base.global.get_model_kinder_base
import hzkj.hzkj_data_library.base.network.http.HttpRequestInterface
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/** A server's answer: whether it says success (`msg.success` or a plain `success`), its message, the answer as the class asked for. */
class HzPostAnswer<M>(val _success: Boolean, val _message: String?, val _model: M)

/**
 * Posts [_fields] with the user's branch and user ids to [_interface_name] through the kinder model
 * base (blocking: call it in doAsync) and reads the answer as [_clazz]; null when there is none.
 */
fun <M> _hz_post(_interface_name: String, _fields: Map<String, Any?>, _clazz: Class<M>): HzPostAnswer<M>? {
    val _json = get_model_kinder_base()._get_base_object(mapOf(
            "_interface_name" to _interface_name,
            "branch_id" to _hz_branch_id(),
            "user_id" to _hz_user_id()) + _fields, _clazz = JsonObject::class.java) as? JsonObject ?: return null
    val _msg = _json.getAsJsonObject("msg") ?: _json
    return HzPostAnswer(_msg.get("success")?.asBoolean == true,
            (_msg.get("message") ?: _json.get("message"))?.takeIf { !it.isJsonNull }?.asString,
            Gson().fromJson(_json, _clazz))
}

/** The fields of one page of a list: page [_page] of HZ_PAGE_SIZE records. */
fun _hz_page(_page: Int): Map<String, Any?> = mapOf("page" to _page, "rows" to HttpRequestInterface.HZ_PAGE_SIZE)

/** Tells [_report] once how [_answer] went: success with "请求成功", else the server's message or "请求失败". */
fun _hz_tell(_answer: HzPostAnswer<*>?, _report: (Boolean, String) -> Unit) = when {
    _answer == null -> _report(false, "请求失败")
    _answer._success -> _report(true, "请求成功")
    else -> _report(false, _answer._message ?: "请求失败")
}

/**
 * A list request in doAsync: the view hears once, on the UI thread, how it went, the records
 * [_records] finds in the answer (none on failure) and the message.
 */
fun <T, M, R> T._hz_list(_interface_name: String, _fields: Map<String, Any?>, _clazz: Class<M>, _records: (M) -> ArrayList<R>?,
                         _report: (Boolean, ArrayList<R>, String) -> Unit) {
    doAsync {
        val _answer = _hz_post(_interface_name, _fields, _clazz)
        uiThread { _hz_tell(_answer) { _ok, _message -> _report(_ok, _answer?._model?.let(_records)?.takeIf { _ok } ?: arrayListOf(), _message) } }
    }
}
