/*
 * Callback passing a success flag, interface name, one UserLoginModel.MsgModel.ObjModel and an
 * error text.
 */
package hzkj.hzkj_data_library.data.view.ekinder.user;

import hzkj.hzkj_data_library.data.entity.ekinder.user.UserLoginModel;

public interface ViewUserLoginInfoInterface {

    void _get_user_login_info(boolean _result, String _interface_name, UserLoginModel.MsgModel.ObjModel _model, String _error);

}
