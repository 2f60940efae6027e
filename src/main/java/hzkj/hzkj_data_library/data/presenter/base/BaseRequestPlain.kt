package hzkj.hzkj_data_library.data.presenter.base

/** The form of [_request] that takes the caller as its first argument. */
fun _request(_caller: Any, _map: Map<String, Any?>, _any: Any, _fun: (Boolean, String, String, Any?) -> Unit) =
        _caller._request(_map, _any, _fun)
