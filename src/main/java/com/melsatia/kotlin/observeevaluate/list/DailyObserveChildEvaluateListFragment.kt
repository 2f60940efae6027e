/*
 * Shows one child's daily observation evaluation records as a paged list, with all data arriving
 * through a presenter callback. Refresh requests send `_term_id` and `_infant_id`, and load
 * requests also send `_page`, so both ids must be set before any request. Both requests report to
 * `_get_daily_observe_child_eva_list`. That callback stores the returned page, turns load more on
 * or off, creates or updates the adapter, and toggles the empty-state view. The add button only
 * shows a toast.
 */
package com.melsatia.kotlin.observeevaluate.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.melsatia.kotlin.observeevaluate.list.main.DailyObserveEvaluateListAdapter
import com.melsatia.kotlin.util.fragment.RecyclerFragment
import com.melsatia.org.R

import hzkj.hzkj_data_library.base.global._hzkj_log
import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._presenter_daily_observe_child_evaluate_list
import hzkj.hzkj_data_library.base.network.http.HttpRequestInterface
import hzkj.hzkj_data_library.data.entity.ekinder.observeevaluate.ObserveEvaListModel
import hzkj.hzkj_data_library.data.view.ekinder.observeevaluate.ViewDailyObserveChildEvaListInterface

/**
 * 描述:每日观察  评价记录  孩子列表评价列表
 */
class DailyObserveChildEvaluateListFragment : RecyclerFragment(), View.OnClickListener, ViewDailyObserveChildEvaListInterface {

    /**
     * Holds the page number reported by the last callback; `_get_load` sends it unchanged, and a
     * null page in the callback resets it to 1.
     */
    var _page: Int = 1
    private var _adapter: DailyObserveEvaluateListAdapter? = null

    var _term_id = ""
    var _infant_id = ""
    private var _br_tag: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_daily_observe_child_eva_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id._fragment_daily_observe_eva_self_add_txt).setOnClickListener(this)
    }

    /**
     * 更新获取数据
     */
    fun _get_refresh_data(_show_dialog: Boolean) {
        // Sends the same request as `_get_refresh`, with the current `_term_id` and `_infant_id`.
        _presenter_daily_observe_child_evaluate_list(this)._get_daily_observe_child_eva_list_refresh(_term_id, _infant_id)
    }

    override fun _get_refresh() {
        _presenter_daily_observe_child_evaluate_list(this)._get_daily_observe_child_eva_list_refresh(_term_id, _infant_id)
    }

    override fun _get_load() {
        _presenter_daily_observe_child_evaluate_list(this)._get_daily_observe_child_eva_list_load(_term_id, _infant_id, _page)
    }

    override fun _get_data() {
        // Starts the refresh layout's own refresh rather than calling the presenter here.
        _smart_layout.autoRefresh()
    }

    override fun onClick(_view: View?) {
        when (_view?.id) {
            // Tapping the add text only shows a toast; no screen is opened.
            R.id._fragment_daily_observe_eva_self_add_txt -> _hzkj_toast(activity, "功能暂未开放,敬请期待")//自评 评价
        }
    }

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

    /*** 全部孩子的每日观察评价列表回调结果 */
    override fun _get_daily_observe_child_eva_list(_result: Boolean, _interface_name: String, _model: ArrayList<ObserveEvaListModel.MsgModel.ObjModel.ListModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any?>?) {
        // The parameter shadows the field, so `this._page` is needed to store it; a null page
        // falls back to 1.
        this._page = _page ?: 1

        when {
            // Only a full page enables load more: if the page size were 10, getting 10 items turns
            // it on and getting 7 turns it off.
            _model.size == HttpRequestInterface._HZ_PAGE_SIZE -> {
                _smart_layout.setEnableLoadMore(true)
                _hzkj_log("")
            }
            else -> _smart_layout.setEnableLoadMore(false)
        }

        when (_adapter) {
            null -> {
                // The first result creates the adapter, whether it came from a refresh or a load.
                // If the fragment is detached, `activity` is null and the callback returns before
                // the list or the empty view changes.
                _adapter = DailyObserveEvaluateListAdapter(activity ?: return, _model, R.layout.item_daily_observe_eva_list_kt);
                _recycler_view.setAdapter(_adapter)
            }
            else ->
                when (_refresh ?: return) {
                    true -> _adapter?.refresh(_model)
                    else -> _adapter?.loadmore(_model)
                }

        }

        when {
            // The empty view shows only when page 1 comes back with no items. An empty later page
            // hides it and keeps the existing rows.
            this._page == 1 && _model.size == 0 -> _data_error.visibility = View.VISIBLE
            else -> _data_error.visibility = View.GONE
        }
    }

}
