package com.melsatia.kotlin.base

import hzkj.hzkj_data_library.base.global._hzkj_log
import hzkj.hzkj_data_library.base.global.get_model_kinder_base

/** The app's log line (the library's log). */
fun hzkj_log(_msg: Any?) = _hzkj_log(_msg)

/** Blocking POST of [_body_map] to the full address [_url]; the JSON answer as an object of [_model]'s class, or null. */
object hzkj_request {

    fun _post_object(_url: String, _body_map: Map<String, Any?>, _model: Any): Any? =
            get_model_kinder_base()._get_base_object(_body_map + ("_request_url" to _url), _model)
}
