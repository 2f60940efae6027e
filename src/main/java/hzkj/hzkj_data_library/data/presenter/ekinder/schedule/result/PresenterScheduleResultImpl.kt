/*
 * The four add and update calls build the same nine-field map through _fields and differ only in
 * path and whether an id is set. The task and delete calls build their own smaller maps. Every map
 * goes to _result, which makes one _kinder_request.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.schedule.result

import hzkj.hzkj_data_library.data.entity.result.ResultModel
import hzkj.hzkj_data_library.data.presenter.base._kinder_request
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface

/**
 * Writes of personal work plans (share "P") and garden schedule items (share "S"), which the
 * server keeps together: add, update, delete, and an executor's own task done / not done. Each
 * posts one request (with the signed-in user, the creator or the one whose task changes) and
 * reports once to _view through _get_base_result(success, endpoint path, message, null).
 */
class PresenterScheduleResultImpl(val _view: ViewBaseResultInterface) : PresenterScheduleResultInterface {

    /**
     * Posts to the same add path as _insert_schedule_info, with id and scope_id left empty; _kind
     * fills the share field.
     */
    override fun _insert_person_plan_info(_status: String?, _content: String?, _date: String?, _remind_date: String?, _user_ids: String?, _kind: String?, _branch_id: String?) {
        _result("/api/addScheduleAjax", _fields(null, _status, _content, _date, _remind_date, _user_ids, _kind, _branch_id, null))
    }

    /**
     * Works like the plan insert, but sends _id on the update path; scope_id stays empty.
     */
    override fun _update_person_plan_info(_id: String?, _status: String?, _content: String?, _date: String?, _remind_date: String?, _user_ids: String?, _kind: String?, _branch_id: String?) {
        _result("/api/updateScheduleAjax", _fields(_id, _status, _content, _date, _remind_date, _user_ids, _kind, _branch_id, null))
    }

    /**
     * The parameter names differ but map in order: _intent_type to status, _text to content,
     * _tixing to reminder_date, _order_user to user_ids, and _user_branch_id to branch_id.
     */
    override fun _insert_schedule_info(_intent_type: String?, _text: String?, _date: String?, _tixing: String?, _order_user: String?, _share: String?, _user_branch_id: String?, _scope_id: String?) {
        _result("/api/addScheduleAjax", _fields(null, _intent_type, _text, _date, _tixing, _order_user, _share, _user_branch_id, _scope_id))
    }

    /**
     * _begin_date fills begin_date. Only the two schedule writes can send a non-empty scope_id.
     */
    override fun _update_schedule_info(_id: String?, _status: String?, _content: String?, _begin_date: String?, _remind_date: String?, _user_ids: String?, _share: String?, _branch_id: String?, _scope_id: String?) {
        _result("/api/updateScheduleAjax", _fields(_id, _status, _content, _begin_date, _remind_date, _user_ids, _share, _branch_id, _scope_id))
    }

    /**
     * Skips _fields, so no status default applies and a null status is sent as an empty string.
     */
    override fun _update_scheme_task(_id: String?, _status: String?, _task_id: String?) {
        _result("/api/schedule/updateSchemeTaskAjax", mapOf("id" to (_id ?: ""), "status" to (_status ?: ""), "task_id" to (_task_id ?: "")))
    }

    /**
     * Sends only the id, as an empty string when it is null.
     */
    override fun _delete_schedule_info(_id: String?) {
        _result("/api/deleteScheduleAjax", mapOf("id" to (_id ?: "")))
    }

    /**
     * Each null becomes an empty string except status, which defaults to "Pu". For example,
     * all-null arguments send id "" and status "Pu".
     */
    private fun _fields(_id: String?, _status: String?, _content: String?, _date: String?, _remind_date: String?, _user_ids: String?, _share: String?, _branch_id: String?, _scope_id: String?) = mapOf(
            "id" to (_id ?: ""),
            "status" to (_status ?: "Pu"),
            "content" to (_content ?: ""),
            "begin_date" to (_date ?: ""),
            "reminder_date" to (_remind_date ?: ""),
            "user_ids" to (_user_ids ?: ""),
            "share" to (_share ?: ""),
            "branch_id" to (_branch_id ?: ""),
            "scope_id" to (_scope_id ?: "")
    )

    /**
     * Success means msg.success is true, and the message is read from the model's top-level
     * message, not from msg.message.
     */
    private fun _result(_interface_name: String, _fields: Map<String, String>) {
        _kinder_request(_interface_name, _fields, ResultModel::class.java, { it.msg?.success == true }, { it.message }) { _ok, _, _message ->
            _view._get_base_result(_ok, _interface_name, _message, null)
        }
    }
}
