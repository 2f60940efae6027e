/*
 * Fills the unprocessed list from the readtape presenter. Refresh and load-more requests both
 * answer into _get_readtape_list. That method builds the adapter once and afterwards refreshes or
 * appends to it.
 */
package com.melsatia.kotlin.readtape.list

import android.view.View

import com.melsatia.kotlin.util.fragment.RecyclerFragment
import com.melsatia.org.R

import hzkj.hzkj_data_library.base.global._presenter_readtape_list
import hzkj.hzkj_data_library.base.network.http.HttpRequestInterface
import hzkj.hzkj_data_library.data.entity.ekinder.readtape.ReadtapeListModel
import hzkj.hzkj_data_library.data.view.ekinder.readtape.ViewReadtapeListInterface

/** The unprocessed tab of ReadtapeListActivity: the documents still to handle, in ReadtapeNoneListAdpater's rows. */
class ReadtapeNoneListFragment : RecyclerFragment(), ViewReadtapeListInterface {

    private var _adapter: ReadtapeNoneListAdpater? = null

    /** The page of the last answer; a load asks for the one after it. */
    var _page = 1

    /**
     * Opening the tab only starts the layout's auto-refresh and does not call the presenter
     * itself.
     */
    override fun _get_data() = _smart_layout.autoRefresh()

    override fun _get_load() = _presenter_readtape_list(this)._get_readtape_none_list_load(_page)

    override fun _get_refresh() = _presenter_readtape_list(this)._get_readtape_none_list_refresh()

    /** The host's "_refresh_readtape_list" broadcast (a document was handled). */
    fun _get_readtape_refresh() = _get_refresh()

    override fun _get_load_time() = 1000

    override fun _get_refresh_time() = 1000

    override fun _get_readtape_list(_result: Boolean, _interface_name: String, _model: ArrayList<ReadtapeListModel.MsgModel.ObjModel.ContentPageModel.ListModel>,
                                    _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        // A missing page number in the answer counts as page 1.
        this._page = _page ?: 1
        // Load-more stays on only when the answer filled a whole HZ_PAGE_SIZE page; any shorter
        // answer turns it off.
        _smart_layout.setEnableLoadMore(_model.size == HttpRequestInterface.HZ_PAGE_SIZE)
        when {
            // The first answer builds the adapter whatever _refresh says. With no activity
            // attached the answer is dropped, and the empty view is not updated either.
            _adapter == null -> _adapter = ReadtapeNoneListAdpater(activity ?: return, _model, R.layout.fragment_readtape_list_item_layout)
                    .also { _recycler_view.adapter = it }
            _refresh == true -> _adapter?.refresh(_model)
            // A null _refresh on an existing adapter leaves the rows unchanged.
            _refresh == false -> _adapter?.loadmore(_model)
        }
        // The empty view shows only for an empty first page; an empty later page keeps the rows
        // already shown.
        _data_error.visibility = if (this._page == 1 && _model.isEmpty()) View.VISIBLE else View.GONE
    }
}
