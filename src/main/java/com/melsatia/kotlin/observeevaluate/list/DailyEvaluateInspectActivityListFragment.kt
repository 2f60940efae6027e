/*
 * Pages a daily evaluation inspection list through a presenter, filtered by term, check status,
 * teacher and infant ids that callers set on the fragment. _get_data starts an auto-refresh.
 * _get_refresh and _get_load call the presenter, which answers through _get_daily_eva_inspect_list
 * with the rows and a page number. That callback creates the adapter on first use and later
 * replaces or appends rows. It also turns load-more on or off by whether a full page came back,
 * and shows the empty view when the first page is empty.
 */
package com.melsatia.kotlin.observeevaluate.list

import android.os.Bundle
import android.view.View

import com.melsatia.kotlin.observeevaluate.list.main.DailyObserveEvaluateListAdapter
import com.melsatia.kotlin.util.fragment.RecyclerFragment
import com.melsatia.org.R

import hzkj.hzkj_data_library.base.global._hzkj_log
import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._presenter_daily_evaluate_inspect_list
import hzkj.hzkj_data_library.base.network.http.HttpRequestInterface
import hzkj.hzkj_data_library.data.entity.ekinder.observeevaluate.ObserveEvaListModel
import hzkj.hzkj_data_library.data.view.ekinder.observeevaluate.ViewDailyEvaInspectListInterface

class DailyEvaluateInspectActivityListFragment : RecyclerFragment(), View.OnClickListener,
    ViewDailyEvaInspectListInterface{

    /**
     * Overwritten by each presenter callback (1 when it passes null) and sent back on the next
     * load-more request.
     */
    var _page = 1
    private var _adapter : DailyObserveEvaluateListAdapter? = null
    /**
     * These filters go unchanged into both refresh and load requests and stay empty strings until
     * set.
     */
    var _term_id = ""
    var _check_status = ""
    var _teacher_id = ""
    var _infant_id = ""
    private var _br_tag = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * 方法功能: 重新获取数据
     */
    fun _get_refresh_data() {
        // Issues the same request as _get_refresh so outside code can reload after changing the
        // filters.
        _presenter_daily_evaluate_inspect_list(this)._get_daily_eva_inspect_list_refresh(_term_id, _check_status, _teacher_id, _infant_id)
    }

    override fun _get_refresh() {
        _presenter_daily_evaluate_inspect_list(this)._get_daily_eva_inspect_list_refresh(_term_id, _check_status, _teacher_id, _infant_id)
    }

    override fun _get_load() {
        _presenter_daily_evaluate_inspect_list(this)._get_daily_eva_inspect_list_load(_term_id, _check_status, _teacher_id, _infant_id, _page)
    }

    override fun _get_data() {
        _smart_layout.autoRefresh()
    }

    override fun _get_load_time(): Int {
        return 1000
    }

    override fun _get_refresh_time(): Int {
        return 1000
    }

    override fun onClick(_view: View?) {
        when(_view?.id) {
            // Only this view id is handled; clicks on any other view are ignored.
            R.id._main_my_store_layout -> {
                _hzkj_toast(activity, "功能暂未开放,敬请期待")
            }
        }
    }

    override fun _get_daily_eva_inspect_list(
        _result: Boolean,
        _interface_name: String,
        _model: ArrayList<ObserveEvaListModel.MsgModel.ObjModel.ListModel>,
        _error: String?,
        _page: Int?,
        _refresh: Boolean?,
        _other: HashMap<String, Any>?
    ) {
        this._page = _page?:1
        // Load-more stays on only for a full page; e.g. with 3 rows and a full page of
        // HZ_PAGE_SIZE rows, the short page of 3 turns it off.
        if(_model.size == HttpRequestInterface.HZ_PAGE_SIZE) {
            _smart_layout.setEnableLoadMore(true)
            _hzkj_log("")
        }else {
            _smart_layout.setEnableLoadMore(false)
        }
        if(_adapter == null) {
            // If the activity is gone the callback returns here, so no rows are shown and the
            // empty view is left as it was.
            _adapter = DailyObserveEvaluateListAdapter(activity?:return, _model, R.layout.item_daily_observe_eva_list_kt)
            _recycler_view.setAdapter(_adapter)
        }else {
            // A null _refresh returns early and skips both the row update and the empty-view check
            // below.
            if(_refresh ?: return)
                _adapter?.refresh(_model)
            else
                _adapter?.loadmore(_model)
        }
        // The field is compared here, not the parameter. So an empty result with a null page shows
        // the empty view.
        if(this._page == 1 && _model.size == 0) {
            _data_error.visibility = View.VISIBLE
        }else {
            _data_error.visibility = View.GONE
        }
    }


    override fun onDestroy() {
        if(_br_tag) _br_tag = false
        super.onDestroy()
    }

}
