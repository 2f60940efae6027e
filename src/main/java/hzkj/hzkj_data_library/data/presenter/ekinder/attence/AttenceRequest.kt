package hzkj.hzkj_data_library.data.presenter.ekinder.attence

import com.google.gson.Gson
import com.google.gson.JsonObject
import hzkj.hzkj_data_library.base.global.get_model_kinder_base
import hzkj.hzkj_data_library.data.presenter.base._hz_branch_id
import hzkj.hzkj_data_library.data.presenter.base._hz_user_id

/** One answer of the server: whether it succeeded, its model, and "请求成功" or the server's message ("请求失败" without one). */
internal class AttenceAnswer<M>(val _ok: Boolean, val _model: M?, val _message: String)

/**
 * Posts [_interface_name] with [_fields] and the signed-in user's user_id and branch_id through
 * the kinder model base (blocking: call it inside doAsync), and reads the answer as [_clazz].
 */
internal fun <M> _attence_request(_interface_name: String, _clazz: Class<M>, vararg _fields: Pair<String, Any?>): AttenceAnswer<M> {
    val _map = mapOf("_interface_name" to _interface_name,
            "user_id" to _hz_user_id(),
            "branch_id" to _hz_branch_id()) + _fields.map { it.first to (it.second ?: "") }
    val _json = get_model_kinder_base()._get_base_object(_map, _clazz = JsonObject::class.java) as? JsonObject
            ?: return AttenceAnswer(false, null, "请求失败")
    if (_json.getAsJsonObject("msg")?.get("success")?.asBoolean != true) {
        return AttenceAnswer(false, null, _json.get("message")?.takeIf { it.isJsonPrimitive }?.asString ?: "请求失败")
    }
    return try {
        AttenceAnswer(true, Gson().fromJson(_json, _clazz), "请求成功")
    } catch (e: RuntimeException) {
        AttenceAnswer(false, null, "请求失败")
    }
}
