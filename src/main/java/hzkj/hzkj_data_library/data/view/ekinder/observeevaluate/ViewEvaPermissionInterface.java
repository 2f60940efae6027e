/*
 * Callback passing a success flag, interface name, a list of strings and error text.
 */
package hzkj.hzkj_data_library.data.view.ekinder.observeevaluate;

import java.util.ArrayList;

public interface ViewEvaPermissionInterface {

    void _get_eva_permission_info(boolean _result, String _interface_name, ArrayList<String> _model, String _error);

}
