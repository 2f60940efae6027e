/*
 * Callback passing a success flag, interface name, an AttenceOutPermissionInfoModel.MsgModel and
 * error text; ViewSystemConfigInfoInterface receives the same model type.
 */
package hzkj.hzkj_data_library.data.view.ekinder.attence;

import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceOutPermissionInfoModel;

public interface ViewAttenceOutPermissionInfoInterface {

    void _get_attence_out_permission_info(boolean _result, String _interface_name, AttenceOutPermissionInfoModel.MsgModel _model, String _error);

}
