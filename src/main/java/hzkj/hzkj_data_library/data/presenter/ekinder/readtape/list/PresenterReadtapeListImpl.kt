package hzkj.hzkj_data_library.data.presenter.ekinder.readtape.list

import hzkj.hzkj_data_library.data.entity.ekinder.readtape.ReadtapeListModel
import hzkj.hzkj_data_library.data.presenter.base._hz_page
import hzkj.hzkj_data_library.data.presenter.base._hz_post
import hzkj.hzkj_data_library.data.presenter.base._hz_tell
import hzkj.hzkj_data_library.data.view.ekinder.readtape.ViewReadtapeListInterface
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/** The incoming documents the user has handled ("already") or has still to handle ("none"), newest first, a page at a time. */
class PresenterReadtapeListImpl(val _view: ViewReadtapeListInterface) : PresenterReadtapeListInterface {

    override fun _get_readtape_already_list_refresh() = _list("/api/readtape/selectReadtapeAlreadyListAjax", 1, true)

    override fun _get_readtape_already_list_load(_page: Int) = _list("/api/readtape/selectReadtapeAlreadyListAjax", _page + 1, false)

    override fun _get_readtape_none_list_refresh() = _list("/api/readtape/selectReadtapeNoneListAjax", 1, true)

    override fun _get_readtape_none_list_load(_page: Int) = _list("/api/readtape/selectReadtapeNoneListAjax", _page + 1, false)

    private fun _list(_interface_name: String, _page: Int, _refresh: Boolean) {
        doAsync {
            val _answer = _hz_post(_interface_name, _hz_page(_page), ReadtapeListModel::class.java)
            uiThread {
                _hz_tell(_answer) { _ok, _message ->
                    _view._get_readtape_list(_ok, _interface_name,
                            _answer?._model?.msg?.obj?.contentPage?.list?.takeIf { _ok } ?: arrayListOf(), _message, _page, _refresh, null)
                }
            }
        }
    }
}
