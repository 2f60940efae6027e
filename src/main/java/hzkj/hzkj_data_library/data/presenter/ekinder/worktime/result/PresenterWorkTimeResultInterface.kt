/*
 * Apply, edit, delete and audit; null strings are sent as empty ones.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.worktime.result

interface PresenterWorkTimeResultInterface {

    fun _insert_work_time_info(_type_id: String?, _json: String?)

    fun _update_work_time_info(_json: String?)

    fun _delete_work_time_info(_id: Int)

    fun _auditing_work_time_info(_task_id: Int, _json: String?)

}
