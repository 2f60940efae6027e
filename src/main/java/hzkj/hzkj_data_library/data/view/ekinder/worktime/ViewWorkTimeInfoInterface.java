/*
 * Callback passing a success flag, interface name, one WorkTimeInfoModel.MsgModel.ObjModel and an
 * error text.
 */
package hzkj.hzkj_data_library.data.view.ekinder.worktime;

import hzkj.hzkj_data_library.data.entity.ekinder.worktime.WorkTimeInfoModel;

public interface ViewWorkTimeInfoInterface {

    void _get_work_time_info(boolean _result, String _interface_name, WorkTimeInfoModel.MsgModel.ObjModel _model, String _error);

}
