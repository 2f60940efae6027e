package hzkj.hzkj_data_library.data.presenter.ekinder.observeevaluate.result

import hzkj.hzkj_data_library.data.entity.result.ResultModel
import hzkj.hzkj_data_library.data.presenter.base._hz_kinder_request
import hzkj.hzkj_data_library.data.presenter.base._hz_user_id
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface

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
        _hz_kinder_request(mapOf(
                "_interface_name" to _interface_name,
                "user_id" to _hz_user_id(),
                "oe_id" to (_oe_id ?: "")
        ), ResultModel::class.java, { it.msg?.success == true }, { it.message }) { _ok, _, _message ->
            _view._get_base_result(_ok, _interface_name, _message, null)
        }
    }
}
