/*
 * Shows the paged list of evaluations for the group chosen in
 * DailyObserveEvaluateGroupChildListActivity. Refresh and load-more requests go to the group-list
 * presenter with the term and class held statically by DailyObserveEvaListActivity and the group
 * id from the activity's companion. The presenter answers through _get_daily_observe_eva_list.
 * That callback records the page, enables load-more only after a full page, and creates or updates
 * the adapter. It also toggles the empty view.
 */
package com.melsatia.kotlin.observeevaluate.list.group

import android.os.Bundle
import android.view.View

import com.melsatia.kotlin.observeevaluate.list.main.DailyObserveEvaListActivity
import com.melsatia.kotlin.observeevaluate.list.main.DailyObserveEvaluateListAdapter
import com.melsatia.kotlin.util.fragment.RecyclerFragment
import com.melsatia.org.R

import hzkj.hzkj_data_library.base.global._hzkj_log
import hzkj.hzkj_data_library.base.global._presenter_daily_observe_evaluate_group_list
import hzkj.hzkj_data_library.base.network.http.HttpRequestInterface
import hzkj.hzkj_data_library.data.entity.ekinder.observeevaluate.ObserveEvaListModel
import hzkj.hzkj_data_library.data.view.ekinder.observeevaluate.ViewDailyObserveEvaListInterface

class DailyObserveEvaluateGroupChildListFragment : RecyclerFragment(), ViewDailyObserveEvaListInterface {
    private var _adapter: DailyObserveEvaluateListAdapter? = null
    /**
     * Page number last reported by the presenter, and sent back with the next load request.
     */
    var _page: Int = 1
    private var _br_tag = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Public hook for the activity's broadcast receiver.
     */
    fun _get_refresh_data() {
        _get_refresh()
    }

    override fun _get_refresh() {
        _presenter_daily_observe_evaluate_group_list(this)._get_daily_observe_eva_list_refresh(DailyObserveEvaListActivity._term_id,
                DailyObserveEvaListActivity._class_id,
                DailyObserveEvaluateGroupChildListActivity._group_id)
    }

    override fun _get_load() {
        _presenter_daily_observe_evaluate_group_list(this)._get_daily_observe_eva_list_load(DailyObserveEvaListActivity._term_id,
                DailyObserveEvaListActivity._class_id,
                DailyObserveEvaluateGroupChildListActivity._group_id,_page)
    }

    override fun _get_data() {
        // The first load starts through the refresh layout's animated refresh, not through a
        // direct request.
        _smart_layout.autoRefresh()
    }

    override fun _get_refresh_time(): Int {
        return 1000
    }

    override fun _get_load_time(): Int {
        return 1000
    }

    override fun _get_daily_observe_eva_list(_result: Boolean, _interface_name: String, _model: ArrayList<ObserveEvaListModel.MsgModel.ObjModel.ListModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any?>?) {
        // A null page is treated as page 1.
        this._page = _page ?: 1
        // A page holding exactly HZ_PAGE_SIZE items may have more after it. Any shorter page is
        // the last, so load-more is switched off.
        if(_model.size == HttpRequestInterface.HZ_PAGE_SIZE){
            _smart_layout.setEnableLoadMore(true)
            ""._hzkj_log()
        }else{
            _smart_layout.setEnableLoadMore(false)
        }

        if(_adapter == null){
            // The first response always builds the adapter, whatever _refresh says. If the
            // fragment is detached, the method returns here, after load-more has already been set.
            _adapter = DailyObserveEvaluateListAdapter(this.activity ?: return,_model,R.layout.item_daily_observe_eva_list_kt)
            _recycler_view.adapter = _adapter
        }else{
            // A null _refresh returns early, leaving both the list and the empty view unchanged.
            when (_refresh ?: return) {
                true -> _adapter?.refresh(_model)
                false -> _adapter?.loadmore(_model)
            }
        }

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
