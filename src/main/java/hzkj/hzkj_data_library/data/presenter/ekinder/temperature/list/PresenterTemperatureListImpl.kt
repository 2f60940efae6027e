package hzkj.hzkj_data_library.data.presenter.ekinder.temperature.list

import hzkj.hzkj_data_library.base.global.get_app_context
import hzkj.hzkj_data_library.base.global.get_model_kinder_base
import hzkj.hzkj_data_library.base.network.http.HttpRequestInterface
import hzkj.hzkj_data_library.base.user.get_user_id
import hzkj.hzkj_data_library.data.entity.ekinder.temperature.TemperatureListModel
import hzkj.hzkj_data_library.data.view.ekinder.temperature.ViewTemperatureListInterface
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * The user's temperature reports, a page at a time. The view hears the page to ask for next: the
 * one after a page that held records, else the same one.
 */
class PresenterTemperatureListImpl(val _view: ViewTemperatureListInterface) : PresenterTemperatureListInterface {

    override fun _get_temperature_list_refresh() = _get_list(1, true)

    override fun _get_temperature_list_load(_page: Int) = _get_list(_page, false)

    private fun _get_list(_page: Int, _refresh: Boolean) {
        val _interface_name = "/api/temperature/selectTemperatureListAjax"
        doAsync {
            val _model = get_model_kinder_base()._get_base_object(mapOf(
                    "_interface_name" to _interface_name,
                    "user_id" to (get_app_context()?.let { get_user_id(it) } ?: "0"),
                    "page_no" to _page,
                    "page_size" to HttpRequestInterface.HZ_PAGE_SIZE
            ), TemperatureListModel::class.java) as? TemperatureListModel
            val _list = _model?.msg?.obj?.list ?: arrayListOf()
            uiThread {
                if (_model?.msg?.success == true) {
                    _view._get_temperature_list(true, _interface_name, _list, "请求成功", if (_list.isEmpty()) _page else _page + 1, _refresh, null)
                } else {
                    _view._get_temperature_list(false, _interface_name, arrayListOf(), _model?.msg?.message ?: "请求失败", _page, _refresh, null)
                }
            }
        }
    }
}
