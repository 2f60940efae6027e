/*
 * Callback passing a success flag, interface name, one PlanInfoModel.MsgModel.ObjModel and error
 * text.
 */
package hzkj.hzkj_data_library.data.view.ekinder.plan;

import hzkj.hzkj_data_library.data.entity.ekinder.plan.PlanInfoModel;

public interface ViewPlanInfoInterface {

    void _get_plan_info(boolean _result, String _interface_name, PlanInfoModel.MsgModel.ObjModel _model, String _error);

}
