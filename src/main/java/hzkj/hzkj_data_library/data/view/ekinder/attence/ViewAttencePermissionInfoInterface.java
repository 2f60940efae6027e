/*
 * Callback passing a success flag, interface name, a string model and error text.
 */
package hzkj.hzkj_data_library.data.view.ekinder.attence;

public interface ViewAttencePermissionInfoInterface {

    void _get_attence_permission_info(boolean _result, String _interface_name, String _model, String _error);

}
