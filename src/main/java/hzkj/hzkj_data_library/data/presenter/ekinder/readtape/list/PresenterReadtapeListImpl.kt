/*
 * Pages the user's handled and unhandled incoming documents. Each of the four public calls picks
 * one of two paths and a page, and _list sends both through _hz_list, with _hz_page building the
 * parameters, to the view's _get_readtape_list.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.readtape.list

import hzkj.hzkj_data_library.data.entity.ekinder.readtape.ReadtapeListModel
import hzkj.hzkj_data_library.data.presenter.base._hz_page
import hzkj.hzkj_data_library.data.presenter.base._hz_list
import hzkj.hzkj_data_library.data.view.ekinder.readtape.ViewReadtapeListInterface

/** The incoming documents the user has handled ("already") or has still to handle ("none"), newest first, a page at a time. */
class PresenterReadtapeListImpl(val _view: ViewReadtapeListInterface) : PresenterReadtapeListInterface {

    /**
     * Always asks for page 1 with refresh true.
     */
    override fun _get_readtape_already_list_refresh() = _list("/api/readtape/selectReadtapeAlreadyListAjax", 1, true)

    /**
     * Asks for _page + 1 with refresh false, so _page 2 fetches page 3.
     */
    override fun _get_readtape_already_list_load(_page: Int) = _list("/api/readtape/selectReadtapeAlreadyListAjax", _page + 1, false)

    override fun _get_readtape_none_list_refresh() = _list("/api/readtape/selectReadtapeNoneListAjax", 1, true)

    override fun _get_readtape_none_list_load(_page: Int) = _list("/api/readtape/selectReadtapeNoneListAjax", _page + 1, false)

    /**
     * The list is read from msg.obj.contentPage.list. Both lists report to the same
     * _get_readtape_list and are told apart only by the path passed back to the view.
     */
    private fun _list(_interface_name: String, _page: Int, _refresh: Boolean) =
            _hz_list(_interface_name, _hz_page(_page), ReadtapeListModel::class.java, { it.msg?.obj?.contentPage?.list }) { _ok, _list, _message ->
                _view._get_readtape_list(_ok, _interface_name, _list, _message, _page, _refresh, null)
            }
}
