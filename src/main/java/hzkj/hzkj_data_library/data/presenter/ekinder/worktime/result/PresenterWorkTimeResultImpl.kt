/*
 * Each public method passes its endpoint and its field pairs to _result. _result builds the body
 * from the pairs, posts it off the UI thread, and reports through _hz_tell on the UI thread.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.worktime.result

import hzkj.hzkj_data_library.data.entity.result.ResultModel
import hzkj.hzkj_data_library.data.presenter.base._hz_post
import hzkj.hzkj_data_library.data.presenter.base._hz_tell
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * Overtime requests: apply (under the chosen type's approval process), edit, delete, and the
 * approver's audit of a task. Each reports once through _get_base_result.
 */
class PresenterWorkTimeResultImpl(val _view: ViewBaseResultInterface) : PresenterWorkTimeResultInterface {

    /**
     * The chosen type's id goes out in the process_id field.
     */
    override fun _insert_work_time_info(_type_id: String?, _json: String?) =
            _result("/api/workTime/addWorkTimeAjax", "process_id" to (_type_id ?: ""), "json" to (_json ?: ""))

    /**
     * Only the JSON is sent; the request to edit is identified inside it, not by a separate id
     * field.
     */
    override fun _update_work_time_info(_json: String?) = _result("/api/workTime/updateWorkTimeAjax", "json" to (_json ?: ""))

    /**
     * The integer id is sent as it is.
     */
    override fun _delete_work_time_info(_id: Int) = _result("/api/workTime/deleteWorkTimeAjax", "id" to _id)

    override fun _auditing_work_time_info(_task_id: Int, _json: String?) =
            _result("/api/workTime/auditWorkTimeAjax", "task_id" to _task_id, "json" to (_json ?: ""))

    /**
     * With mapOf, the last pair wins if two fields share a key.
     */
    private fun _result(_interface_name: String, vararg _fields: Pair<String, Any?>) {
        doAsync {
            val _answer = _hz_post(_interface_name, mapOf(*_fields), ResultModel::class.java)
            uiThread { _hz_tell(_answer) { _ok, _message -> _view._get_base_result(_ok, _interface_name, _message, null) } }
        }
    }
}
