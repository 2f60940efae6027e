package hzkj.hzkj_data_library.data.presenter.info

import hzkj.hzkj_data_library.base.global.get_model_kinder_base
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

/**
 * Background body of PresenterBaseInfoImpl._get_base_info: the blocking request through the kinder
 * model base, reported once to the view on the UI thread (a null result is a failure).
 */
internal class GetBaseInfoTask(
        private val _presenter: PresenterBaseInfoImpl,
        private val _other: Array<out String>,
        private val _map: Map<String, Any?>,
        private val _clazz: Any) : (AnkoAsyncContext<PresenterBaseInfoImpl>) -> Unit {

    override fun invoke(it: AnkoAsyncContext<PresenterBaseInfoImpl>) {
        val _interface_name = _map["_interface_name"]?.toString() ?: ""
        val _obj = get_model_kinder_base()._get_base_object(_map, _clazz = _clazz)
        if (_obj == null) {
            it.uiThread { _presenter._view._get_base_info(false, _interface_name, null, "请求失败") }
        } else {
            it.uiThread { _presenter._view._get_base_info(true, _interface_name, _obj, "请求成功") }
        }
    }
}
