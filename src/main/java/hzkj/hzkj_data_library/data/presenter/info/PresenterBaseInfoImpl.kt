/*
 * A presenter that runs a base-info request off the main thread and reports it to the
 * ViewBaseInfoInterface passed to its constructor. The sale and estimate variants call
 * _get_base_object on get_model_sale_base() or get_model_estimate_base(). They then call
 * _view._get_base_info on the UI thread with a success flag, the map's _interface_name, and either
 * the model or null.
 */
package hzkj.hzkj_data_library.data.presenter.info

import hzkj.hzkj_data_library.base.global.get_model_estimate_base
import hzkj.hzkj_data_library.base.global.get_model_sale_base
import hzkj.hzkj_data_library.data.view.info.ViewBaseInfoInterface
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class PresenterBaseInfoImpl(val _view:ViewBaseInfoInterface) : PresenterBaseInfoInterface {

    override fun _get_base_info(_map: Map<String, Any?>, _clazz: Any, vararg _other: String) {
        // Unlike the other two methods, this one hands all its arguments to GetBaseInfoTask
        // instead of running an inline block.
        doAsync(task = GetBaseInfoTask(this,_other,_map,_clazz))
    }

    override fun _get_base_sale_info(_map: Map<String, Any?>, _clazz: Any, vararg _other: String) {
        doAsync {
            if (_other.isNotEmpty()) {
                val _type = _other[0]
            }
            val obj_any:Any? =  get_model_sale_base()._get_base_object(_map,_clazz = _clazz)
            if (obj_any == null) {
                // A null object means failure, and a missing _interface_name entry is reported as
                // an empty string.
                uiThread { _view._get_base_info(false,_map["_interface_name"]?.toString()?:"",null,"请求失败") }
            } else {
                uiThread { _view._get_base_info(true,_map["_interface_name"]?.toString()?:"",obj_any,"请求成功") }
            }
        }
    }

    override fun _get_base_estimate_info(_map: Map<String, Any?>, _clazz: Any, vararg _other: String) {
        doAsync {
            if (_other.isNotEmpty()) {
                val _type = _other[0]
            }
            val obj_any:Any? =  get_model_estimate_base()._get_base_object(_map,_clazz = _clazz)
            if (obj_any == null) {
                uiThread { _view._get_base_info(false,_map["_interface_name"]?.toString()?:"",null,"请求失败") }
            } else {
                uiThread { _view._get_base_info(true,_map["_interface_name"]?.toString()?:"",obj_any,"请求成功") }
            }
        }
    }
}
