/*
 * One-method callback passing a success flag, an interface name, an
 * AttenceOutPermissionInfoModel.MsgModel and an error text.
 */
package hzkj.hzkj_data_library.data.view.ekinder;

import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceOutPermissionInfoModel;

public interface ViewSystemConfigInfoInterface {

    void _get_system_config_info(boolean _result, String _interface_name, AttenceOutPermissionInfoModel.MsgModel _model, String _error);

}
