package hzkj.hzkj_data_library.data.presenter.ekinder.handle.list

import hzkj.hzkj_data_library.data.entity.ekinder.handle.HandleListModel
import hzkj.hzkj_data_library.data.presenter.base._hz_page
import hzkj.hzkj_data_library.data.presenter.base._hz_post
import hzkj.hzkj_data_library.data.presenter.base._hz_tell
import hzkj.hzkj_data_library.data.view.ekinder.handle.ViewHandleListInterface
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * The user's to-do tasks, pending ("none") or handled ("already"), a page at a time: a refresh asks
 * for page 1, a load for the page after the one given. The view hears the page once.
 */
class PresenterHandleListImpl(val _view: ViewHandleListInterface) : PresenterHandleListInterface {

    override fun _get_handle_already_list_refresh() = _list("/api/task/selectTaskAlreadyListAjax", 1, true)

    override fun _get_handle_already_list_load(_page: Int) = _list("/api/task/selectTaskAlreadyListAjax", _page + 1, false)

    override fun _get_handle_none_list_refresh() = _list("/api/task/selectTaskNoneListAjax", 1, true)

    override fun _get_handle_none_list_load(_page: Int) = _list("/api/task/selectTaskNoneListAjax", _page + 1, false)

    private fun _list(_interface_name: String, _page: Int, _refresh: Boolean) {
        doAsync {
            val _answer = _hz_post(_interface_name, _hz_page(_page), HandleListModel::class.java)
            uiThread {
                _hz_tell(_answer) { _ok, _message ->
                    _view._get_handle_list(_ok, _interface_name, _answer?._model?.msg?.obj?.list?.takeIf { _ok } ?: arrayListOf(),
                            _message, _page, _refresh, null)
                }
            }
        }
    }
}
