/*
 * Callback carrying one DailyExcellentConditionModel.MsgModel.ObjModel with a success flag,
 * interface name, error text, refresh flag and extras, but no page number.
 */
package hzkj.hzkj_data_library.data.view.ekinder.observeevaluate;

import hzkj.hzkj_data_library.data.entity.ekinder.observeevaluate.DailyExcellentConditionModel;

import java.util.HashMap;

public interface ViewDailyExcellentEvaConditionListInterface {

    void _get_daily_excellent_eva_condition_list(boolean _result, String _interface_name, DailyExcellentConditionModel.MsgModel.ObjModel _model, String _error, Boolean _refresh, HashMap<String, Object> _other);

}
