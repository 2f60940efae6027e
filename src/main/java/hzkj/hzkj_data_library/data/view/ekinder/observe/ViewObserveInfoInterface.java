/*
 * Callback passing a success flag, interface name, one ObserveInfoModel.MsgModel.ObjModel and an
 * error text.
 */
package hzkj.hzkj_data_library.data.view.ekinder.observe;

import hzkj.hzkj_data_library.data.entity.ekinder.observe.ObserveInfoModel;

public interface ViewObserveInfoInterface {

    void _get_observe_info(boolean _result, String _interface_name, ObserveInfoModel.MsgModel.ObjModel _model, String _error);

}
