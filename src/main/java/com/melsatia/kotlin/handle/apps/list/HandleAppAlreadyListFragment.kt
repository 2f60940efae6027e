/*
 * Shows the already-handled list in a RecyclerFragment. It asks the handle-list presenter for a
 * fresh list on refresh and for the stored page on load-more, and it receives every result through
 * _get_handle_list. That callback creates the adapter on first use. After that it replaces or
 * appends rows according to the refresh flag, and it switches load-more and the empty view on or
 * off.
 */
package com.melsatia.kotlin.handle.apps.list

import android.view.View

import com.melsatia.kotlin.util.fragment.RecyclerFragment
import com.melsatia.org.R

import hzkj.hzkj_data_library.base.global._hzkj_log
import hzkj.hzkj_data_library.base.global._presenter_handle_list
import hzkj.hzkj_data_library.base.network.http.HttpRequestInterface
import hzkj.hzkj_data_library.data.entity.ekinder.handle.HandleListModel
import hzkj.hzkj_data_library.data.view.ekinder.handle.ViewHandleListInterface

class HandleAppAlreadyListFragment : RecyclerFragment(), ViewHandleListInterface {

    private var _adapter: HandleAppAlreadyListAdpater? = null

    // 加载更多使用
    var _page = 1

    override fun _get_data() {
        // 把数据加载
        _smart_layout.autoRefresh()
    }

    override fun _get_load() {
        // Passes the page number most recently reported back by _get_handle_list.
        _presenter_handle_list(this)._get_handle_already_list_load(_page)
    }

    /**
     * Public entry that the hosting activity calls from its broadcast receiver. It makes the same
     * presenter call as _get_refresh.
     */
    fun _get_handle_refresh() {
        _presenter_handle_list(this)._get_handle_already_list_refresh()
    }

    override fun _get_refresh() {
        // 刷新全部数据
        _presenter_handle_list(this)._get_handle_already_list_refresh()
    }


    override fun _get_handle_list(_result: Boolean,
                                  _interface_name: String,
                                  _model: ArrayList<HandleListModel.MsgModel.ObjModel.ListModel>,
                                  _error: String?, _page: Int?,
                                  _refresh: Boolean?,
                                  _other: HashMap<String, Any>?) {

        // A null page from the callback counts as page 1. Load-more stays enabled only when the
        // page came back exactly full, so a page one item short of _HZ_PAGE_SIZE ends paging.
        this._page = if (_page == null) 1 else _page
        // 有没有更多
        if (_model.size == HttpRequestInterface._HZ_PAGE_SIZE) {
            _smart_layout.setEnableLoadMore(true)
            _hzkj_log("")
        } else {
            _smart_layout.setEnableLoadMore(false)
        }

        // 如果是更新本地的数据. 加载更多.
        if (_adapter == null) {
            // The first result builds the adapter from this list, whatever the refresh flag says.
            // With no attached activity the whole result is dropped, including the empty-view
            // update.
            if (activity == null)
                return
            _adapter = HandleAppAlreadyListAdpater(activity, _model, R.layout.fragment_handle_app_none_item_layout_kt)
            _recycler_view.adapter = _adapter
        } else {
            // Once the adapter exists, a result with no refresh flag changes nothing and returns
            // before the empty view is updated.
            if (_refresh == null)
                return
            if (_refresh) {
                _adapter?.refresh(_model)
            } else {
                _adapter?.loadmore(_model)
            }
        }

        // The empty view appears only for an empty first page. An empty later page keeps the rows
        // already shown.
        if (this._page == 1 && _model.size == 0) {
            // 显示缺省页
            _data_error.visibility = View.VISIBLE
        } else {
            _data_error.visibility = View.GONE
        }
    }


    private var _br_tag = true

    override fun onDestroy() {
        if (_br_tag) {
            _br_tag = false
        }
        super.onDestroy()
    }

    override fun _get_refresh_time(): Int {
        return 1000
    }

    override fun _get_load_time(): Int {
        return 1000
    }


}
