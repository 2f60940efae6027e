package hzkj.hzkj_data_library.base.global

/** The office viewer's server ("wps_server_host" of the system configuration), as the main screen last read it. */
var _wps_config: String? = null

fun _set_wps_config(_host: String?) {
    _wps_config = _host
}
