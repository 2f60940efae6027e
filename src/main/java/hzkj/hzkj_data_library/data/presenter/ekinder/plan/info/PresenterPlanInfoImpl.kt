/*
 * Fetches one personal plan by source and id, and passes the plan object to the view only when the
 * request succeeds.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.plan.info

import hzkj.hzkj_data_library.data.entity.ekinder.plan.PlanInfoModel
import hzkj.hzkj_data_library.data.presenter.base._kinder_request
import hzkj.hzkj_data_library.data.view.ekinder.plan.ViewPlanInfoInterface

/** One personal work plan as the signed-in user sees it (arranger, executor, own task). */
class PresenterPlanInfoImpl(val _view: ViewPlanInfoInterface) : PresenterPlanInfoInterface {

    override fun _get_plan_info(_source: String?, _id: String?) {
        // The path is both the first argument of the request and the second argument given to the
        // view.
        val _interface_name = "/api/schedule/selectPersonPlanInfoAjax"
        // Success means msg.success is true; otherwise the view gets null along with the message,
        // and a null source or id is sent as an empty string.
        _kinder_request(_interface_name, mapOf("source" to (_source ?: ""), "id" to (_id ?: "")), PlanInfoModel::class.java,
                { it.msg?.success == true }, { it.msg?.message }) { _ok, _model, _message ->
            _view._get_plan_info(_ok, _interface_name, if (_ok) _model?.msg?.obj else null, _message)
        }
    }
}
