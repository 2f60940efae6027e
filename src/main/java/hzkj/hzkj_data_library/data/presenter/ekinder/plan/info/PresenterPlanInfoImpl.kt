package hzkj.hzkj_data_library.data.presenter.ekinder.plan.info

import hzkj.hzkj_data_library.base.global.get_app_context
import hzkj.hzkj_data_library.base.global.get_model_kinder_base
import hzkj.hzkj_data_library.base.user.get_user_id
import hzkj.hzkj_data_library.data.entity.ekinder.plan.PlanInfoModel
import hzkj.hzkj_data_library.data.view.ekinder.plan.ViewPlanInfoInterface
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/** One personal work plan as the signed-in user sees it (arranger, executor, own task). */
class PresenterPlanInfoImpl(val _view: ViewPlanInfoInterface) : PresenterPlanInfoInterface {

    override fun _get_plan_info(_source: String?, _id: String?) {
        val _interface_name = "/api/schedule/selectPersonPlanInfoAjax"
        doAsync {
            val c = get_app_context()
            val _model = get_model_kinder_base()._get_base_object(mapOf(
                    "_interface_name" to _interface_name,
                    "user_id" to (c?.let { get_user_id(it) } ?: "0"),
                    "source" to (_source ?: ""),
                    "id" to (_id ?: "")
            ), _clazz = PlanInfoModel::class.java) as? PlanInfoModel
            uiThread {
                when {
                    _model == null -> _view._get_plan_info(false, _interface_name, null, "请求失败")
                    _model.msg?.success == true -> _view._get_plan_info(true, _interface_name, _model.msg?.obj, "请求成功")
                    else -> _view._get_plan_info(false, _interface_name, null, _model.msg?.message ?: "请求失败")
                }
            }
        }
    }
}
