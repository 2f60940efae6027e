package hzkj.hzkj_data_library.data.presenter.ekinder.handle.list

import hzkj.hzkj_data_library.data.entity.ekinder.handle.HandleListModel
import hzkj.hzkj_data_library.data.presenter.base._hz_page
import hzkj.hzkj_data_library.data.presenter.base._hz_list
import hzkj.hzkj_data_library.data.view.ekinder.handle.ViewHandleListInterface

/**
 * The user's to-do tasks, pending ("none") or handled ("already"), a page at a time: a refresh asks
 * for page 1, a load for the page after the one given. The view hears the page once.
 */
class PresenterHandleListImpl(val _view: ViewHandleListInterface) : PresenterHandleListInterface {

    override fun _get_handle_already_list_refresh() = _list("/api/task/selectTaskAlreadyListAjax", 1, true)

    override fun _get_handle_already_list_load(_page: Int) = _list("/api/task/selectTaskAlreadyListAjax", _page + 1, false)

    override fun _get_handle_none_list_refresh() = _list("/api/task/selectTaskNoneListAjax", 1, true)

    override fun _get_handle_none_list_load(_page: Int) = _list("/api/task/selectTaskNoneListAjax", _page + 1, false)

    private fun _list(_interface_name: String, _page: Int, _refresh: Boolean) =
            _hz_list(_interface_name, _hz_page(_page), HandleListModel::class.java, { it.msg?.obj?.list }) { _ok, _list, _message ->
                _view._get_handle_list(_ok, _interface_name, _list, _message, _page, _refresh, null)
            }
}
