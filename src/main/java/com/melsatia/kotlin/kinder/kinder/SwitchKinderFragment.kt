/*
 * Hosts the kindergarten switch list inside a RecyclerFragment and feeds search results into
 * SwitchKinderAdapter. _get_search_kinder starts a list request with this fragment as the
 * callback. _get_kinder_list creates the adapter on the first result and afterwards either
 * refreshes or appends, depending on _refresh. The refresh and load hooks are empty, so data
 * arrives only through search.
 */
package com.melsatia.kotlin.kinder.kinder

import android.os.Bundle
import android.view.View

import com.melsatia.kotlin.util.fragment.RecyclerFragment
import com.melsatia.org.R

import hzkj.hzkj_data_library.base.global._presenter_kinder_list
import hzkj.hzkj_data_library.data.entity.ekinder.kinder.KinderListModel
import hzkj.hzkj_data_library.data.view.ekinder.kinder.ViewKinderListInterface

import java.util.ArrayList
import java.util.HashMap

class SwitchKinderFragment : RecyclerFragment() , ViewKinderListInterface {

    var _page = 1
    private var _adapter: SwitchKinderAdapter? = null
    private var _br_tag = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun _get_data() {
    }

    override fun _get_refresh() {
    }

    override fun _get_load() {
    }

    override fun _get_refresh_time(): Int {
        return 0
    }

    override fun _get_load_time(): Int {
        return 0
    }

    fun _get_search_kinder(_param_search_key: String?) {
        _presenter_kinder_list(this)._get_kinder_list(_param_search_key)
    }

    override fun _get_kinder_list(_result: Boolean, _interface_name: String, _model: ArrayList<KinderListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {

        // A null page is stored as 1.
        this@SwitchKinderFragment._page = _page ?: 1

        // While the fragment has no activity, the first result is dropped and _adapter stays null,
        // so the next result tries again.
        if (_adapter == null) {
            val context = activity ?: return
            _adapter = SwitchKinderAdapter(context, _model, R.layout.item_kinder_list)
            _recycler_view.adapter = _adapter
        } else {
            // A null _refresh drops the result and also skips the empty-view update below.
            _refresh ?: return
            if (_refresh) {
                _adapter?.refresh(_model)
            } else {
                _adapter?.loadmore(_model)
            }
        }

        // The empty view appears only on page 1 with zero items. For example, page 2 with zero
        // items keeps it hidden.
        if (this@SwitchKinderFragment._page != 1 || _model.size != 0) {
            _data_error.visibility = View.GONE
        } else {
            _data_error.visibility = View.VISIBLE
        }
    }
}
