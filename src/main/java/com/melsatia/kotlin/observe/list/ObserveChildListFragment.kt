/*
 * Pages a list through RecyclerFragment's smart layout. A refresh asks for page 1 and a load for
 * the page after _page. Each answer from the generic _request call is merged into one
 * ObserveListAdapter created on the first answer. A new search key is stored and then refreshed,
 * so later load-more pages keep the same key.
 */
package com.melsatia.kotlin.observe.list

import android.content.Context
import android.view.View
import android.widget.TextView

import com.melsatia.kotlin.observe.info.ObserveInfoActivity
import com.melsatia.kotlin.util.fragment.RecyclerFragment
import com.melsatia.org.R

import hzkj.hzkj_data_library.base.global.get_app_context
import hzkj.hzkj_data_library.base.network.http.HttpRequestInterface
import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.data.entity.ekinder.observe.ObserveListModel
import hzkj.hzkj_data_library.data.presenter.base._request
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * The observation cases (个案) of the branch whose title holds the search text, a page at a time;
 * a row opens the case (ObserveInfoActivity).
 */
class ObserveChildListFragment : RecyclerFragment() {

    /**
     * Built on the first answer and reused, so later answers refresh or append rather than replace
     * it.
     */
    private var _adapter: ObserveListAdapter? = null
    /**
     * Page of the last answer, starting at 1; _get_load asks for the one after it.
     */
    var _page = 1
    /**
     * Sent with every page request; "" until _get_search_data sets it.
     */
    private var _search_key = ""

    /** Lists the cases whose title holds [_text] ("" all). */
    fun _get_search_data(_text: String) {
        // Stored before the refresh so page 1 of the new search carries it.
        _search_key = _text
        _get_refresh()
    }

    override fun _get_data() {
        // The first load goes through the smart layout's auto refresh rather than a direct
        // request.
        _smart_layout.autoRefresh()
    }

    override fun _get_refresh() = _get_list(1)

    override fun _get_load() = _get_list(_page + 1)

    override fun _get_refresh_time(): Int = 1000

    override fun _get_load_time(): Int = 1000

    /**
     * The parameter shadows the field: _page is the requested page and this._page the last one
     * received.
     */
    private fun _get_list(_page: Int) {
        // With no app context, branch_id is sent as 0.
        _request(mapOf(
                "_interface_name" to "/api/observe/selectObserveCaseListAjax",
                "branch_id" to (get_app_context()?.let { get_branch_id(it) } ?: 0),
                "search_key" to _search_key,
                "page" to _page
        ), ObserveListModel()) { _, _, _, _data ->
            val _list = (_data as? ObserveListModel)?.msg?.obj?.list ?: ArrayList()
            // Recorded as soon as the answer arrives, before the context check below.
            this._page = _page
            // Load-more stays on only after a full page. With a page size of 10, 10 rows keep it
            // on and 7 rows end paging.
            _smart_layout.setEnableLoadMore(_list.size == HttpRequestInterface.HZ_PAGE_SIZE)
            // No context means the fragment is detached, so the rows are dropped.
            val _context = context ?: return@_request
            if (_adapter == null) {
                _adapter = ObserveListAdapter(_context, _list, R.layout.item_observe_list_kt)
                _recycler_view.adapter = _adapter
            } else if (_page == 1) {
                _adapter?.refresh(_list)
            } else {
                _adapter?.loadmore(_list)
            }
            // An empty later page keeps the rows already shown.
            _data_error.visibility = if (_page == 1 && _list.size == 0) View.VISIBLE else View.GONE
        }
    }

    /**
     * Binds the title, creator and date; a tap opens ObserveInfoActivity with the case id.
     */
    class ObserveListAdapter(val _context: Context, _list: ArrayList<ObserveListModel.MsgModel.ObjModel.ListModel>, _layout: Int) :
            BaseRecyclerNoAutoAdapter<ObserveListModel.MsgModel.ObjModel.ListModel>(_list, _layout) {
        override fun onBindViewHolder(_holder: SmartViewHolder?, _model: ObserveListModel.MsgModel.ObjModel.ListModel?, _index: Int) {
            // Skips binding for a null row or holder.
            if (_model == null || _holder == null) return
            _holder.itemView.findViewById<TextView>(R.id._item_observe_list_title).text = _model.title
            // Creator and date, three spaces apart.
            _holder.itemView.findViewById<TextView>(R.id._item_observe_list_date).text = "${_model.creator_name}   ${_model.create_date}"
            _holder.itemView.setOnClickListener { _context.startActivity<ObserveInfoActivity>("_observe_info_id" to _model.id) }
        }
    }
}
