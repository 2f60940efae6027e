package hzkj.hzkj_data_library.data.presenter.ekinder.observeevaluate.result

import hzkj.hzkj_data_library.base.global.get_app_context
import hzkj.hzkj_data_library.base.global.get_model_kinder_base
import hzkj.hzkj_data_library.base.user.get_user_id
import hzkj.hzkj_data_library.data.entity.result.ResultModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * Presenter for deleting daily observation records. Each method posts one request through the
 * kinder base model and reports the outcome once to _view through _get_base_result(success,
 * endpoint path, message, null).
 */
class PresenterObserveEvaResultImpl(val _view: ViewBaseResultInterface) : PresenterObserveEvaResultInterface {

    /** Deletes a record from the lists (the card's delete). */
    override fun _delete_daily_observe_eva_info(_id: String?) {
        _result("/api/obserEval/deleteObserEvalAjax", _id)
    }

    /** Deletes a record for good (a draft the user chose not to keep). */
    override fun _delete_daily_observe_eva_info_complete(_oe_id: String?) {
        _result("/api/obserEval/deleteObserEvalCompleteAjax", _oe_id)
    }

    private fun _result(_interface_name: String, _oe_id: String?) {
        doAsync {
            val c = get_app_context()
            val _model = get_model_kinder_base()._get_base_result(mapOf(
                    "_interface_name" to _interface_name,
                    "user_id" to (c?.let { get_user_id(it) } ?: "0"),
                    "oe_id" to (_oe_id ?: "")
            )) as? ResultModel
            uiThread {
                when {
                    // No answer from the server.
                    _model == null -> _view._get_base_result(false, _interface_name, "请求失败", null)
                    _model.msg?.success == true -> _view._get_base_result(true, _interface_name, "请求成功", null)
                    else -> _view._get_base_result(false, _interface_name, _model.message ?: "请求失败", null)
                }
            }
        }
    }
}
