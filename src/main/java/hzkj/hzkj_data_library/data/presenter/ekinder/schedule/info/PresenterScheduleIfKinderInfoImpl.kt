package hzkj.hzkj_data_library.data.presenter.ekinder.schedule.info

import hzkj.hzkj_data_library.base.global.get_app_context
import hzkj.hzkj_data_library.base.global.get_model_kinder_base
import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.base.user.get_user_id
import hzkj.hzkj_data_library.data.entity.ekinder.schedule.ScheduleIfKinderModel
import hzkj.hzkj_data_library.data.view.ekinder.schedule.ViewScheduleIfKinderInfoInterface
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/** Whether the signed-in user may change the kindergarten's schedule (msg.obj). */
class PresenterScheduleIfKinderInfoImpl(val _view: ViewScheduleIfKinderInfoInterface) : PresenterScheduleIfKinderInfoInterface {

    override fun _get_schedule_has_kinder_info() {
        val _interface_name = "/api/schedule/selectScheduleKinderPermissionAjax"
        doAsync {
            val c = get_app_context()
            val _model = get_model_kinder_base()._get_base_object(mapOf(
                    "_interface_name" to _interface_name,
                    "user_id" to (c?.let { get_user_id(it) } ?: "0"),
                    "branch_id" to (c?.let { get_branch_id(it) } ?: "0")
            ), _clazz = ScheduleIfKinderModel::class.java) as? ScheduleIfKinderModel
            uiThread {
                when {
                    _model == null -> _view._get_schedule_kinder_info(false, _interface_name, null, "请求失败")
                    _model.msg?.success == true -> _view._get_schedule_kinder_info(true, _interface_name, _model.msg, "请求成功")
                    else -> _view._get_schedule_kinder_info(false, _interface_name, null, _model.msg?.message ?: "请求失败")
                }
            }
        }
    }
}
