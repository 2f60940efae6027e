/*
 * Callback passing a success flag, interface name, one ScheduleInfoModel.MsgModel.ObjModel and
 * error text.
 */
package hzkj.hzkj_data_library.data.view.ekinder.schedule;

import hzkj.hzkj_data_library.data.entity.ekinder.schedule.ScheduleInfoModel;

public interface ViewScheduleInfoInterface {

    void _get_schedule_info(boolean _result, String _interface_name, ScheduleInfoModel.MsgModel.ObjModel _model, String _error);

}
