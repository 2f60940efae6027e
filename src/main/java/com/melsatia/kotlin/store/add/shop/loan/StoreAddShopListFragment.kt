/*
 * Shows shop goods for an order in a paged list, using either the recipient or the regular
 * presenter calls depending on _recipient. Every call sends the same filter fields: _order_id,
 * _search_key, _store_id, _type_id and _order_by, so callers set them before starting a refresh,
 * load or search. Results come back through _get_shop_list. On the first non-empty result it
 * creates the adapter, and after that it refreshes or appends, stores the returned page and
 * dismisses the loading dialog one second later.
 */
package com.melsatia.kotlin.store.add.shop.loan

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View

import com.melsatia.kotlin.util.fragment.RecyclerFragment
import com.melsatia.org.R
import com.melsatia.org.util.dialog.LoadingUtil

import hzkj.hzkj_data_library.base.global._presenter_store_add_shop_list
import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreShopListModel
import hzkj.hzkj_data_library.data.view.ekinder.store.ViewStoreShopListInterface

class StoreAddShopListFragment : RecyclerFragment(), ViewStoreShopListInterface {

    override fun _get_data() { }

    private var _adapter: StoreAddShopListAdapter? = null
    /**
     * _page is overwritten by every result, falling back to 1 when the result has no page, and
     * only _get_load sends it.
     */
    var _page = 1
    var _store_id: String = ""
    var _search_key: String = ""
    var _type_id: String = ""
    var _order_by: String = ""
    var _order_id: String = ""
    /** A pick order's goods: listed through the pick list, counted by StoreRecipientAddShopMoreListAdapter. */
    var _recipient = false

    private var _loading_util: LoadingUtil? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _loading_util = LoadingUtil()
    }

    override fun _get_refresh_time(): Int = 1200
    override fun _get_load_time(): Int = 1200

    /**
     * 异步加载数据
     */
    fun _get_refresh_data() {
        // With no activity attached, neither the dialog nor the request is started.
        if (activity != null) {
            _loading_util?._get_dialog(activity!!, "loading")
            // A fresh presenter is built for each request and is passed this fragment.
            val _presenter = _presenter_store_add_shop_list(this)
            if (_recipient) _presenter._get_shop_recipient_add_list_refresh(_order_id, _search_key, _store_id, _type_id, _order_by)
            else _presenter._get_shop_add_list_refresh(_order_id, _search_key, _store_id, _type_id, _order_by)
        }
    }

    fun _get_search_data(_param_search_key: String?) {
        // A null or empty key is ignored and the previous _search_key stays; unlike
        // _get_refresh_data, this path shows no loading dialog.
        if (!_param_search_key.isNullOrEmpty()) {
            _search_key = _param_search_key
            val _presenter = _presenter_store_add_shop_list(this)
            if (_recipient) _presenter._get_shop_recipient_add_list_refresh(_order_id, _search_key, _store_id, _type_id, _order_by)
            else _presenter._get_shop_add_list_refresh(_order_id, _search_key, _store_id, _type_id, _order_by)
        }
    }

    override fun _get_load() {
        val _presenter = _presenter_store_add_shop_list(this)
        if (_recipient) _presenter._get_shop_recipient_add_list_load(_order_id, _search_key, _store_id, _type_id, _order_by, _page)
        else _presenter._get_shop_add_list_load(_order_id, _search_key, _store_id,
                _type_id, _order_by, _page)
    }

    override fun _get_refresh() {
        val _presenter = _presenter_store_add_shop_list(this)
        if (_recipient) _presenter._get_shop_recipient_add_list_refresh(_order_id, _search_key, _store_id, _type_id, _order_by)
        else _presenter._get_shop_add_list_refresh(_order_id, _search_key, _store_id, _type_id, _order_by)
    }

    override fun _get_shop_list(_result: Boolean, _interface_name: String, _model: ArrayList<StoreShopListModel.MsgModel.ObjModel.ListModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        // The dismiss is posted to the main looper 1000 ms after every result, even when no dialog
        // was opened.
        Handler(Looper.getMainLooper()).postDelayed({
            _loading_util?._get_dialog_dismiss()
        },1000)
        this._page = _page ?: 1
        // Load-more is switched off after every result, whatever page came back.
        _smart_layout.setEnableLoadMore(false)
        // On an empty first result _data_error is shown and _adapter stays null, so the next
        // result takes this branch again instead of refresh or loadmore.
        if (_adapter == null) {
            if (_model.size == 0) {
                _data_error.visibility = View.VISIBLE
                return
            } else {
                _data_error.visibility = View.GONE
            }
            if (activity == null) return
            // The adapter keeps the _order_id and _recipient values current at this moment; later
            // changes to those fields do not reach it.
            _adapter = StoreAddShopListAdapter(_order_id, activity, _model, R.layout.item_store_shop_list_layout, _recipient)
            _recycler_view.adapter = _adapter
        } else if (_refresh != null) {
            if (_refresh) {
                _adapter?.refresh(_model)
                // Emptiness is checked after the refresh, so the adapter has already been given
                // the empty list when _data_error appears.
                if (_model.size == 0) {
                    _data_error.visibility = View.VISIBLE
                    return
                } else {
                    _data_error.visibility = View.GONE
                }
            } else {
                // Appended pages never change the visibility of _data_error.
                _adapter?.loadmore(_model)
            }
        }
    }

}
