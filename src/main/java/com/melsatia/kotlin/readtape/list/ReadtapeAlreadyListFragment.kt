/*
 * Shows the processed read-tape list in a pull-to-refresh recycler and asks the read-tape list
 * presenter for data: a plain refresh request, or a load request carrying _page. Results come back
 * through _get_readtape_list. It records the page, decides whether load-more stays enabled,
 * creates the adapter on the first result, and afterwards replaces or appends rows.
 */
package com.melsatia.kotlin.readtape.list

import android.view.View

import com.melsatia.kotlin.util.fragment.RecyclerFragment
import com.melsatia.org.R

import hzkj.hzkj_data_library.base.global._hzkj_log
import hzkj.hzkj_data_library.base.global._presenter_readtape_list
import hzkj.hzkj_data_library.base.network.http.HttpRequestInterface
import hzkj.hzkj_data_library.data.entity.ekinder.readtape.ReadtapeListModel
import hzkj.hzkj_data_library.data.view.ekinder.readtape.ViewReadtapeListInterface

class ReadtapeAlreadyListFragment : RecyclerFragment(),ViewReadtapeListInterface {



    private var _adapter: ReadtapeAlreadyListAdpater? = null


    /**
     * Page number last reported by the presenter; set to 1 when the presenter reports none.
     */
    var _page = 1

    override fun _get_data() {
        _smart_layout.autoRefresh()
    }

    override fun _get_load() {
        _presenter_readtape_list(this)._get_readtape_already_list_load(_page)
    }

    override fun _get_refresh() {
        _presenter_readtape_list(this)._get_readtape_already_list_refresh()
    }

    /**
     * Public entry used by the hosting activity's broadcast receiver; it issues the same refresh
     * request as _get_refresh.
     */
    fun _get_readtape_refresh(){
        _presenter_readtape_list(this)._get_readtape_already_list_refresh()
    }

    override fun _get_load_time(): Int {
        return 1000
    }

    override fun _get_refresh_time(): Int {
        return 1000
    }

    private var _br_tag = true

    override fun _get_readtape_list(_result: Boolean, _interface_name: String,
                                    _model: ArrayList<ReadtapeListModel.MsgModel.ObjModel.ContentPageModel.ListModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        this._page = _page ?: 1

        // Only a full page of exactly HZ_PAGE_SIZE rows keeps load-more enabled; any shorter page
        // turns it off.
        if (_model.size == HttpRequestInterface.HZ_PAGE_SIZE) {
            _smart_layout.setEnableLoadMore(true)
            _hzkj_log("")
        } else {
            _smart_layout.setEnableLoadMore(false)
        }

        // The first result builds the adapter around the returned list itself. Later results go to
        // refresh or loadmore. A null _refresh flag returns before the empty-state view is
        // touched.
        if (_adapter == null) {
            if(getActivity() == null) return
            _adapter = ReadtapeAlreadyListAdpater(getActivity(), _model, R.layout.fragment_readtape_list_item_layout)
            _recycler_view.adapter = _adapter
        } else {
            if(_refresh == null) return

            if (_refresh) {
                _adapter?.refresh(_model)
            } else {
                _adapter?.loadmore(_model)
            }
        }

        // The empty-state view appears only for an empty first page; an empty later page leaves
        // the existing rows visible.
        if (_page != null && _page == 1 && _model.size == 0) {
            _data_error.visibility = View.VISIBLE
        } else {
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
