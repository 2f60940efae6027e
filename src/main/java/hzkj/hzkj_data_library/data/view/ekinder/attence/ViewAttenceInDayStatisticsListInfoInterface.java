/*
 * One-method callback passing a success flag, an interface name, a single
 * AttenceInDayStatisticsListInfoModel.MsgModel.ObjModel and an error text to its implementer.
 */
package hzkj.hzkj_data_library.data.view.ekinder.attence;

import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceInDayStatisticsListInfoModel;

public interface ViewAttenceInDayStatisticsListInfoInterface {

    void _get_attence_in_day_statistics_list_info(boolean _result, String _interface_name, AttenceInDayStatisticsListInfoModel.MsgModel.ObjModel _model, String _error);

}
