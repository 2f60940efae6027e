/*
 * Callback with a success flag, interface name, an untyped Object model and error text.
 */
package hzkj.hzkj_data_library.data.view.info;

public interface ViewBaseInfoInterface {

    void _get_base_info(boolean _result, String _interface_name, Object _model, String _error);
}
