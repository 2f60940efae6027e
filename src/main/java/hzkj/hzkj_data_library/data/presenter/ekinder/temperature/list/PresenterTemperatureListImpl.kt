package hzkj.hzkj_data_library.data.presenter.ekinder.temperature.list

import hzkj.hzkj_data_library.base.network.http.HttpRequestInterface
import hzkj.hzkj_data_library.data.entity.ekinder.temperature.TemperatureListModel
import hzkj.hzkj_data_library.data.presenter.base._hz_kinder_request
import hzkj.hzkj_data_library.data.presenter.base._hz_user_id
import hzkj.hzkj_data_library.data.view.ekinder.temperature.ViewTemperatureListInterface

/**
 * The user's temperature reports, a page at a time. The view hears the page to ask for next: the
 * one after a page that held records, else the same one.
 */
class PresenterTemperatureListImpl(val _view: ViewTemperatureListInterface) : PresenterTemperatureListInterface {

    override fun _get_temperature_list_refresh() = _get_list(1, true)

    override fun _get_temperature_list_load(_page: Int) = _get_list(_page, false)

    private fun _get_list(_page: Int, _refresh: Boolean) {
        val _interface_name = "/api/temperature/selectTemperatureListAjax"
        _hz_kinder_request(mapOf(
                "_interface_name" to _interface_name,
                "user_id" to _hz_user_id(),
                "page_no" to _page,
                "page_size" to HttpRequestInterface.HZ_PAGE_SIZE
        ), TemperatureListModel::class.java, { it.msg?.success == true }, { it.msg?.message }) { _result, _model, _error ->
            val _list = _model?.msg?.obj?.list?.takeIf { _result } ?: arrayListOf()
            _view._get_temperature_list(_result, _interface_name, _list, _error, if (_result && _list.isNotEmpty()) _page + 1 else _page, _refresh, null)
        }
    }
}
