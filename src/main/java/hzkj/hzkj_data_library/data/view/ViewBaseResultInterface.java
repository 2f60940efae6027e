package hzkj.hzkj_data_library.data.view;

import java.util.HashMap;

/** Each view overrides only the result callback its presenter reports to. */
public interface ViewBaseResultInterface {

    default void _get_base_result(boolean _result, String _interface_name, String _message, HashMap<String, Object> _other) {
    }

    default void _base_result(boolean _success, String _msg) {
    }

    default void _get_result(boolean _result, String _interface_name, String _model, String _error) {
    }
}
