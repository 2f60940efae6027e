/*
 * Callback carrying a page number, refresh flag and extras yet delivering one
 * PlanListModel.MsgModel.ObjModel, not a list.
 */
package hzkj.hzkj_data_library.data.view.ekinder.plan;

import hzkj.hzkj_data_library.data.entity.ekinder.plan.PlanListModel;

import java.util.HashMap;

public interface ViewPlanListInterface {

    void _get_plan_list(boolean _result, String _interface_name, PlanListModel.MsgModel.ObjModel _model, String _error, Integer _page, Boolean _refresh, HashMap<String, Object> _other);

}
