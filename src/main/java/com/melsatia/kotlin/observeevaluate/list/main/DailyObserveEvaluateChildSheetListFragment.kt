/*
 * Shows the child sheet list for the term and class held statically by
 * DailyObserveEvaListActivity. The list works by refresh only: _get_load and _get_data do nothing,
 * and each response switches load-more off. Loading therefore starts from outside, through
 * _get_refresh_data_animation or _get_refresh_data. Each presenter response builds or updates the
 * adapter and copies the current term id onto it. It also shows the empty view when the first page
 * is empty.
 */
package com.melsatia.kotlin.observeevaluate.list.main

import android.os.Bundle
import android.view.View

import com.melsatia.kotlin.observeevaluate.list.DailyEvaluateChildSheetListAdapter
import com.melsatia.kotlin.util.fragment.RecyclerFragment
import com.melsatia.org.R

import hzkj.hzkj_data_library.base.global._hzkj_log
import hzkj.hzkj_data_library.base.global._presenter_daily_evaluate_child_sheet_list
import hzkj.hzkj_data_library.base.network.http.HttpRequestInterface
import hzkj.hzkj_data_library.data.entity.ekinder.grade.GradeClassChildListModel
import hzkj.hzkj_data_library.data.view.ekinder.observeevaluate.ViewDailyEvaChildSheetListInterface

class DailyObserveEvaluateChildSheetListFragment : RecyclerFragment(), ViewDailyEvaChildSheetListInterface {
    private var _adapter: DailyEvaluateChildSheetListAdapter? = null
    var _page: Int = 1
    private var _br_tag = true
    private var _is_first: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * The animated path lets the refresh layout run the refresh, and the null-safe call does
     * nothing if the layout is not set up yet.
     */
    fun _get_refresh_data_animation() {
        _smart_layout?.autoRefresh()
    }

    /**
     * The direct path sends the request at once, with no animation.
     */
    fun _get_refresh_data() {
        _get_refresh()
    }

    override fun _get_refresh() {
        _presenter_daily_evaluate_child_sheet_list(this)._get_daily_eva_child_sheet_list_refresh(DailyObserveEvaListActivity._term_id,DailyObserveEvaListActivity._class_id)
    }

    override fun _get_load() {

    }

    override fun _get_data() {

    }

    override fun _get_refresh_time(): Int {
        return 1000
    }

    override fun _get_load_time(): Int {
        return 0
    }

    override fun _get_daily_eva_child_sheet_list(_result: Boolean, _interface_name: String, _model: ArrayList<GradeClassChildListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any?>?) {
        // A null page is treated as page 1.
        this._page = _page ?: 1
        // Load-more ends up disabled whatever the page size.
        if(_model.size == HttpRequestInterface.HZ_PAGE_SIZE){
            _smart_layout.setEnableLoadMore(false)
            ""._hzkj_log()
        }else{
            _smart_layout.setEnableLoadMore(false)
        }

        if(_adapter == null){
            // The first response always builds the adapter. If the fragment is detached, the
            // method returns here, before the term id is copied.
            _adapter = DailyEvaluateChildSheetListAdapter(this.activity ?: return,_model,R.layout.item_daily_eva_child_sheet_list_kt)
            _recycler_view.adapter = _adapter
        }else{
            // A null _refresh returns early, so neither the term id nor the empty view is updated.
            when (_refresh ?: return) {
                true -> _adapter?.refresh(_model)
                false -> _adapter?.loadmore(_model)
            }
        }

        // Reads the static term at response time, on every response, including the one that
        // created the adapter.
        _adapter?._term_id = DailyObserveEvaListActivity._term_id

        // The empty view shows only when page 1 comes back empty. An empty later page keeps the
        // rows already shown.
        if(this._page == 1){
            if(_model.size == 0){
                _data_error.visibility = View.VISIBLE
            }else{
                _data_error.visibility = View.GONE
            }
        }else{
            _data_error.visibility = View.GONE
        }
    }

    override fun onDestroy() {
        if (_br_tag) {
            _br_tag = false
        }
        super.onDestroy()
    }
}
