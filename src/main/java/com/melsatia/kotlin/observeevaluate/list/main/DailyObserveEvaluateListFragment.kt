/*
 * Shows the daily observe-evaluate list for a term and class in a paged recycler. Refresh and
 * load-more requests go through the presenter, with this fragment as its view. They read term,
 * class and continuity from DailyObserveEvaListActivity's shared fields and the filters from
 * _status and _check_status. Each result arrives in _get_daily_observe_eva_list, which stores the
 * page, toggles load-more and builds, replaces or extends the adapter.
 */
package com.melsatia.kotlin.observeevaluate.list.main

import android.os.Bundle
import android.view.View
import com.melsatia.kotlin.util.fragment.RecyclerFragment
import com.melsatia.org.R
import hzkj.hzkj_data_library.base.global._hzkj_log
import hzkj.hzkj_data_library.base.global._presenter_daily_observe_evaluate_list
import hzkj.hzkj_data_library.base.network.http.HttpRequestInterface
import hzkj.hzkj_data_library.data.entity.ekinder.observeevaluate.ObserveEvaListModel
import hzkj.hzkj_data_library.data.view.ekinder.observeevaluate.ViewDailyObserveEvaListInterface

class DailyObserveEvaluateListFragment
    : RecyclerFragment() , ViewDailyObserveEvaListInterface
{
    // Page sent with load-more requests; overwritten by every result callback, falling back to 1
    // when the result carries no page.
    var _page : Int = 1
    var _status : String = ""
    // Both status filters are sent unchanged on refresh and on load; they are empty unless set
    // from outside.
    var _check_status : String = ""
    private var _adapter : DailyObserveEvaluateListAdapter? = null
    private var _br_tag : Boolean = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    // Goes through the layout's animated auto-refresh, whereas _get_refresh_data requests the
    // first page directly.
    fun _get_refresh_data_animation()
    {
        this._smart_layout?.autoRefresh()
    }

    fun _get_refresh_data()
    {
        this._get_refresh()
    }

    // Left empty: this list fetches only through _get_refresh and _get_load.
    override fun _get_data()
    {

    }

    override fun _get_refresh()
    {
        _presenter_daily_observe_evaluate_list(this)._get_daily_observe_eva_list_refresh(DailyObserveEvaListActivity._term_id ,
                DailyObserveEvaListActivity._class_id , _status , _check_status ,
                DailyObserveEvaListActivity._is_continuous , "")
    }

    override fun _get_load()
    {
        // Same query as refresh plus the stored _page, so the page set by the last result decides
        // what is fetched.
        _presenter_daily_observe_evaluate_list(this)._get_daily_observe_eva_list_load(DailyObserveEvaListActivity._term_id ,
                DailyObserveEvaListActivity._class_id , _status ,_check_status ,
                DailyObserveEvaListActivity._is_continuous , "" , this._page)
    }

    override fun _get_refresh_time(): Int
    {
        return 1000
    }

    override fun _get_load_time(): Int
    {
        return 1000
    }

    override fun _get_daily_observe_eva_list(_result: Boolean, _interface_name: String,
                                             _model: ArrayList<ObserveEvaListModel.MsgModel.ObjModel.ListModel>,
                                             _error: String?, _page: Int?, _refresh: Boolean?,
                                             _other: HashMap<String, Any>?)
    {
        this._page = _page ?: 1
        // A full page means more rows may follow, so load-more stays on; any shorter page,
        // including an empty one, ends paging.
        if (_model.size == HttpRequestInterface.HZ_PAGE_SIZE)
        {
            this._smart_layout.setEnableLoadMore(true)
            _hzkj_log("")
        }
        else
        {
            this._smart_layout.setEnableLoadMore(false)
        }
        // The first result builds the adapter; if no activity is attached the method returns here
        // and skips the empty-view update.
        if (this._adapter == null)
        {
            this._adapter = activity?.run {
                DailyObserveEvaluateListAdapter(this ,
                        _model , R.layout.item_daily_observe_eva_list_kt)
            } ?: return
            this._recycler_view.adapter = this._adapter
        }
        else
        {
            (_refresh ?: return).let {
                if (it)
                {
                    this._adapter?.refresh(_model)
                }
                else
                {
                    this._adapter?.loadmore(_model)
                }
            }
        }
        // Uses the callback's page argument: only an empty first page shows the error view, while
        // an empty later page keeps earlier rows visible.
        if (_page != null && _page == 1 && _model.size == 0)
        {
            this._data_error.visibility = View.VISIBLE
        }
        else
        {
            this._data_error.visibility = View.GONE
        }
    }

    override fun onDestroy()
    {
        if (_br_tag)
        _br_tag = false
        super.onDestroy()
    }
}
