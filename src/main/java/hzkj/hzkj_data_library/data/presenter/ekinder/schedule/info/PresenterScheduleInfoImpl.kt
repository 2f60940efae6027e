/*
 * Fetches one schedule item by source and id, and passes msg.obj to the view when msg.success is
 * true, or null otherwise.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.schedule.info

import hzkj.hzkj_data_library.data.entity.ekinder.schedule.ScheduleInfoModel
import hzkj.hzkj_data_library.data.presenter.base._kinder_request
import hzkj.hzkj_data_library.data.view.ekinder.schedule.ViewScheduleInfoInterface

/** One garden schedule item with its range, reminder time and reminded people. */
class PresenterScheduleInfoImpl(val _view: ViewScheduleInfoInterface) : PresenterScheduleInfoInterface {

    override fun _get_schedule_info(_source: String?, _id: String?) {
        val _interface_name = "/api/schedule/selectScheduleInfoAjax"
        // A null source or id is sent as an empty string. The message reaches the view on both
        // outcomes, and the path is passed back as the second argument.
        _kinder_request(_interface_name, mapOf("source" to (_source ?: ""), "id" to (_id ?: "")), ScheduleInfoModel::class.java,
                { it.msg?.success == true }, { it.msg?.message }) { _ok, _model, _message ->
            _view._get_schedule_info(_ok, _interface_name, if (_ok) _model?.msg?.obj else null, _message)
        }
    }
}
