/*
 * Declares the schedule and plan writes: plan add and update, schedule add and update, a task
 * status change and a delete. Every argument may be null.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.schedule.result

interface PresenterScheduleResultInterface {

    /**
     * The implementation sends _kind as the share field.
     */
    fun _insert_person_plan_info(_status: String?, _content: String?, _date: String?, _remind_date: String?, _user_ids: String?, _kind: String?, _branch_id: String?)

    fun _update_person_plan_info(_id: String?, _status: String?, _content: String?, _date: String?, _remind_date: String?, _user_ids: String?, _kind: String?, _branch_id: String?)

    /**
     * The argument order matches _update_schedule_info without the leading id.
     */
    fun _insert_schedule_info(_intent_type: String?, _text: String?, _date: String?, _tixing: String?, _order_user: String?, _share: String?, _user_branch_id: String?, _scope_id: String?)

    fun _update_schedule_info(_id: String?, _status: String?, _content: String?, _begin_date: String?, _remind_date: String?, _user_ids: String?, _share: String?, _branch_id: String?, _scope_id: String?)

    fun _update_scheme_task(_id: String?, _status: String?, _task_id: String?)

    fun _delete_schedule_info(_id: String?)

}
