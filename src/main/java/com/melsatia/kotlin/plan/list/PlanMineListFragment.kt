/*
 * One fragment serves both plan tabs. _mine, overridden by the subclass, picks the presenter calls
 * made by refresh and load and the adapter the first answer builds. Every request sends the stored
 * _state, so set_state must come before a refresh. Answers arrive through _get_plan_list, which
 * records the page and refreshes or appends rows.
 */
package com.melsatia.kotlin.plan.list

import android.view.View

import com.melsatia.kotlin.util.fragment.RecyclerFragment
import com.melsatia.org.R

import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_plan_list
import hzkj.hzkj_data_library.base.network.http.HttpRequestInterface
import hzkj.hzkj_data_library.data.entity.ekinder.plan.PlanListModel
import hzkj.hzkj_data_library.data.view.ekinder.plan.ViewPlanListInterface
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

/**
 * 我的计划: the plans the user carries out, with the 个人计划 / 他人安排 label, in the state the
 * activity's filter set (set_state: "" all, "'Pu'" not done, "'Cf'" done).
 */
open class PlanMineListFragment : RecyclerFragment(), ViewPlanListInterface {

    /** false: 我安排的 (PlanOtherListFragment), the plans the user arranged, without the label. */
    protected open val _mine = true

    /**
     * Sent with every request; "" until set_state changes it.
     */
    private var _state = ""
    /**
     * Page of the last answer. _get_load passes this page, not the next one, to the presenter.
     */
    private var _page = 1
    private var _adapter: BaseRecyclerNoAutoAdapter<PlanListModel.MsgModel.ObjModel.ListModel>? = null

    /**
     * Only stores the state; nothing reloads until a refresh is called.
     */
    fun set_state(_state: String) {
        this._state = _state
    }

    fun _get_mine_plan_refresh() = _get_refresh()

    override fun _get_data() {
        _smart_layout.autoRefresh()
    }

    override fun _get_refresh() = if (_mine) _presenter_plan_list(this)._get_plan_mine_list_refresh(_state)
    else _presenter_plan_list(this)._get_plan_other_list_refresh(_state)

    override fun _get_load() = if (_mine) _presenter_plan_list(this)._get_plan_mine_list_load(_state, _page)
    else _presenter_plan_list(this)._get_plan_other_list_load(_state, _page)

    override fun _get_refresh_time(): Int = 1000

    override fun _get_load_time(): Int = 1000

    override fun _get_plan_list(_result: Boolean, _interface_name: String, _model: PlanListModel.MsgModel.ObjModel, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        // An answer after the page's view is gone is dropped.
        if (view == null) return
        if (!_result) {
            // On failure the toast shows and the rows, page and load-more setting stay as they
            // were.
            _hzkj_toast_error(activity, _error)
            return
        }
        // A missing page number counts as 1.
        this._page = _page ?: 1
        // Load-more stays on only while pages come back full, HZ_PAGE_SIZE rows each.
        _smart_layout.setEnableLoadMore(_model.list.size == HttpRequestInterface.HZ_PAGE_SIZE)
        if (_adapter == null) {
            // The adapter type is chosen once, on the first answer, and receives _mine as its
            // flag.
            _adapter = if (_mine) PlanMineListAdpater(true, activity, _model.list, R.layout.item_plan_list_layout_kt)
            else PlanListAdpater(false, activity, _model.list, R.layout.item_plan_list_layout_kt)
            _recycler_view.adapter = _adapter
        } else if (_refresh == true) {
            _adapter?.refresh(_model.list)
        } else {
            _adapter?.loadmore(_model.list)
        }
        // Uses the page just stored, so an empty later page keeps the earlier rows visible.
        _data_error.visibility = if (this._page == 1 && _model.list.isEmpty()) View.VISIBLE else View.GONE
    }
}
