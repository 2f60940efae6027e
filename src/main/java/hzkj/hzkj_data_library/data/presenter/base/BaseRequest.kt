/*
 * Extension helpers that let any object send a request through _presenter_base_info and get the
 * outcome in a lambda; _request and _request_sale differ only in which presenter method they call.
 */
package hzkj.hzkj_data_library.data.presenter.base

import hzkj.hzkj_data_library.base.global._presenter_base_info
import hzkj.hzkj_data_library.data.view.info.ViewBaseInfoInterface

fun Any._request(_map:Map<String,Any?>,_any:Any, _fun:(Boolean,String,String,Any?)-> Unit) {
    _presenter_base_info(object: ViewBaseInfoInterface {
        override fun _get_base_info(_result: Boolean, _interface_name: String, _model: Any?, _error: String) {
            // The arguments are reordered here, so the lambda gets the error before the model,
            // unlike the interface's model-then-error order.
            _fun(_result,_interface_name,_error,_model)
        }
    })._get_base_info(_map,_any)
}
fun Any._request_sale(_map:Map<String,Any?>,_any:Any, _fun:(Boolean,String,String,Any?)-> Unit) {
    _presenter_base_info(object: ViewBaseInfoInterface {
        override fun _get_base_info(_result: Boolean, _interface_name: String, _model: Any?, _error: String) {
            _fun(_result,_interface_name,_error,_model)
        }
    })._get_base_sale_info(_map,_any)
}
