/*
 * Posts a group chat message through the shared _chat_result helper, which turns a JSON string
 * into request fields and reports once to the view; the person presenter uses the same helper.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.chat.result

import hzkj.hzkj_data_library.base.global.HzModelBase
import hzkj.hzkj_data_library.base.global.get_model_kinder_base
import hzkj.hzkj_data_library.data.entity.result.ResultModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.json.JSONObject

/** Records a message to a group (its fields given as JSON). */
class PresenterChatGroupResultImpl(val _view: ViewBaseResultInterface) : PresenterChatGroupResultInterface {

    override fun _insert_chat_group_info(_json: String?) {
        _chat_result(_view, get_model_kinder_base(), "/api/chat/insertChatGroupAjax", _json)
    }
}

/** Sends the message's JSON fields as the request's fields; [_view] hears once. */
internal fun _chat_result(_view: ViewBaseResultInterface, _base: HzModelBase, _interface_name: String, _json: String?) {
    _view.doAsync {
        // A null _json sends no fields besides the interface name; JSONObject throws JSONException
        // for a string that is not a JSON object.
        val _fields = JSONObject(_json ?: "{}")
        val _map = HashMap<String, Any?>()
        _fields.keys().forEach { _map[it] = _fields.get(it) }
        // Set after the JSON keys are copied, so a key named _interface_name in the message cannot
        // replace the endpoint.
        _map["_interface_name"] = _interface_name
        // This goes through _get_base_result, not _get_base_object, and any answer that is not a
        // ResultModel counts as no answer.
        val _model = _base._get_base_result(_map) as? ResultModel
        uiThread {
            when {
                _model == null -> _view._get_base_result(false, _interface_name, "请求失败", null)
                _model.msg?.success == true -> _view._get_base_result(true, _interface_name, "请求成功", null)
                else -> _view._get_base_result(false, _interface_name, _model.message ?: "请求失败", null)
            }
        }
    }
}
