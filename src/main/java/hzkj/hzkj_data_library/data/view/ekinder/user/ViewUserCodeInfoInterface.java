/*
 * Callback passing a success flag, interface name, a UserCodeModel.MsgModel and an error text.
 */
package hzkj.hzkj_data_library.data.view.ekinder.user;

import hzkj.hzkj_data_library.data.entity.ekinder.user.UserCodeModel;

public interface ViewUserCodeInfoInterface {

    void _get_user_code_info(boolean _result, String _interface_name, UserCodeModel.MsgModel _model, String _error);

}
