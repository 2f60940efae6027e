/*
 * Asks once, with no parameters, whether the user may change the schedule, and passes the whole
 * msg to the view on success.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.schedule.info

import hzkj.hzkj_data_library.data.entity.ekinder.schedule.ScheduleIfKinderModel
import hzkj.hzkj_data_library.data.presenter.base._kinder_request
import hzkj.hzkj_data_library.data.view.ekinder.schedule.ViewScheduleIfKinderInfoInterface

/** Whether the signed-in user may change the kindergarten's schedule (msg.obj). */
class PresenterScheduleIfKinderInfoImpl(val _view: ViewScheduleIfKinderInfoInterface) : PresenterScheduleIfKinderInfoInterface {

    override fun _get_schedule_has_kinder_info() {
        val _interface_name = "/api/schedule/selectScheduleKinderPermissionAjax"
        // Success means msg.success is true. On failure the view gets null for msg along with the
        // message, and in both cases it gets the path back as the second argument.
        _kinder_request(_interface_name, mapOf(), ScheduleIfKinderModel::class.java, { it.msg?.success == true }, { it.msg?.message }) { _ok, _model, _message ->
            _view._get_schedule_kinder_info(_ok, _interface_name, if (_ok) _model?.msg else null, _message)
        }
    }
}
