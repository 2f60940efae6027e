/*
 * Lists warehouse goods on a RecyclerFragment page, filtered by a search key the fragment holds.
 * The first load registers a receiver for the `_refresh_store_list` broadcast and then refreshes.
 * Refresh and load-more both ask the add-shop-list presenter, whose answer comes back in
 * _get_shop_list and replaces the adapter. The receiver is removed in onDestroyView, so it lasts
 * as long as the view.
 */
package com.melsatia.kotlin.store.list.storeshop

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.view.View

import com.melsatia.kotlin.util.fragment.RecyclerFragment

import hzkj.hzkj_data_library.base.global._presenter_store_add_shop_list
import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreShopListModel
import hzkj.hzkj_data_library.data.view.ekinder.store.ViewStoreShopListInterface

import qqkj.qqkj_library.broadcast.BroadCastUtil

/**
 * The warehouse goods (the goods list of no order), those whose name holds the search key; loads
 * again when goods went into the cart (broadcast `_refresh_store_list`), so the cart counts show.
 */
class StoreShopListFragment : RecyclerFragment(), ViewStoreShopListInterface {

    /**
     * Sent with every refresh and load-more. It stays "" (all goods) until _get_search_data sets a
     * key.
     */
    private var _search_key = ""

    private val _br_refresh = object : BroadcastReceiver() {
        // Each broadcast reruns the first-page request with the current key.
        override fun onReceive(context: Context?, intent: Intent?) = _get_refresh()
    }

    override fun _get_data() {
        BroadCastUtil.getIns(activity)._get_broadcast("_refresh_store_list", _br_refresh)
        _get_refresh()
    }

    override fun onDestroyView() {
        BroadCastUtil.getIns(activity)._get_un_broadcast(_br_refresh)
        super.onDestroyView()
    }

    /** Lists the goods whose name holds [_param_search_key] ("" all). */
    fun _get_search_data(_param_search_key: String?) {
        // A null key becomes "", which lists everything.
        _search_key = _param_search_key ?: ""
        _get_refresh()
    }

    override fun _get_refresh() = _presenter_store_add_shop_list(this)._get_shop_add_list_refresh("", _search_key, "", "", "")

    override fun _get_load() = _presenter_store_add_shop_list(this)._get_shop_add_list_load("", _search_key, "", "", "", 1)

    override fun _get_refresh_time(): Int = 1200

    override fun _get_load_time(): Int = 1200

    override fun _get_shop_list(_result: Boolean, _interface_name: String, _model: ArrayList<StoreShopListModel.MsgModel.ObjModel.ListModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        // An answer that arrives after the fragment has left its activity is ignored.
        val _activity = activity ?: return
        // An empty answer shows _data_error over an empty list.
        _data_error.visibility = if (_model.isEmpty()) View.VISIBLE else View.GONE
        _recycler_view.adapter = StoreShopListAdapter(_activity, _model)
    }
}
