/*
 * Shows a paged list of excellent evaluation records, filtered by the template id and item id that
 * the host activity writes into _tmp_id and _item_id. Pull-to-refresh and load-more pass those
 * filters to the presenter, which answers through _get_daily_excellent_eva_list. That callback
 * records the page, decides whether more pages may load, fills or extends the adapter, and shows
 * or hides the empty view. Set the filters before calling _get_refresh_data, because each request
 * reads them when it is sent.
 */
package com.melsatia.kotlin.observeevaluate.list

import android.content.Context
import android.os.Bundle
import android.view.View

import com.melsatia.kotlin.util.fragment.RecyclerFragment
import com.melsatia.org.R

import hzkj.hzkj_data_library.base.global._hzkj_log
import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._presenter_daily_excellent_evaluate_list
import hzkj.hzkj_data_library.base.network.http.HttpRequestInterface
import hzkj.hzkj_data_library.data.entity.ekinder.observeevaluate.ObserveEvaListModel
import hzkj.hzkj_data_library.data.view.ekinder.observeevaluate.ViewDailyExcellentEvaListInterface

import java.util.ArrayList
import java.util.HashMap

class DailyExcellentEvaluateListFragment : RecyclerFragment(),View.OnClickListener, ViewDailyExcellentEvaListInterface {

    private var _adapter : DailyObserveEvaluateExcellentListAdapter? = null
    /**
     * Page reported by the last result. Load requests send it unchanged, and a null page from the
     * presenter resets it to 1.
     */
    var _page : Int = 1
    var _tmp_id : String = ""
    var _item_id : String = ""
    private var _br_tag = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Public entry the host activity calls after it changes a filter. It sends the same refresh
     * request as _get_refresh.
     */
    fun _get_refresh_data(){
        _presenter_daily_excellent_evaluate_list(this)._get_daily_excellent_eva_list_refresh(_tmp_id,_item_id)
    }
    override fun _get_refresh() {
        _presenter_daily_excellent_evaluate_list(this)._get_daily_excellent_eva_list_refresh(_tmp_id,_item_id)
    }

    override fun _get_load() {
        _presenter_daily_excellent_evaluate_list(this)._get_daily_excellent_eva_list_load(_tmp_id,_item_id,_page)
    }

    /**
     * Starts the smart layout's refresh instead of calling the presenter directly.
     */
    override fun _get_data() {
        _smart_layout.autoRefresh()
    }

    override fun onClick(_view: View?) {
        when(_view?.id){
            R.id._data_error->{
                _hzkj_toast(activity as Context,"功能暂未开放,敬请期待")
            }
        }
    }

    override fun _get_daily_excellent_eva_list(
        _result: Boolean,
        _interface_name: String,
        _model: ArrayList<ObserveEvaListModel.MsgModel.ObjModel.ListModel>,
        _error: String?,
        _page: Int?,
        _refresh: Boolean?,
        _other: HashMap<String, Any>?
    ) {
        this._page = _page?:1

        // Load-more stays on only when a page comes back exactly full. For example, with a page
        // size of 10, a result of 10 rows allows another load and a result of 7 rows ends the
        // list.
        if (_model.size  == HttpRequestInterface.get_HZ_PAGE_SIZE()){
            _smart_layout.setEnableLoadMore(true)
            _hzkj_log("")
        }
        else{
            _smart_layout.setEnableLoadMore(false)
        }

        // The first result builds the adapter whatever _refresh says. If the fragment has no
        // activity at that point, nothing is bound and the empty view keeps its current state.
        if (_adapter == null){
            if (activity == null){
                return
            }
            _adapter = DailyObserveEvaluateExcellentListAdapter(activity  as Context,_model, R.layout.item_daily_observe_eva_list_kt)
            _recycler_view.adapter = _adapter
        }
        else{
            // Once the adapter exists, a null refresh flag drops the result and leaves the empty
            // view as it is. True replaces the rows and false appends them.
            if (_refresh == null){
                return
            }
            else if (_refresh){
                _adapter?.refresh(_model)
            }
            else{
                _adapter?.loadmore(_model)
            }
        }

        // This checks this._page, not the callback's page parameter. The empty view shows only
        // when page 1 comes back empty. A null page counts as page 1.
        if (this._page == 1 && _model.size == 0){
            _data_error.visibility = View.VISIBLE
        }
        else{
            _data_error.visibility = View.GONE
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
}
