/*
 * Subclasses supply the title, list endpoint, refresh broadcast and detail activity. The list is
 * fetched on every resume and on each such broadcast. Every answer builds a new
 * StoreTextListAdapter and sets it on the view that _list_or_empty returns.
 */
package com.melsatia.kotlin.store.list

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.handle.pick._init_list_screen
import com.melsatia.kotlin.handle.pick._list_or_empty

import hzkj.hzkj_data_library.base.global.get_app_context
import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.base.user.get_user_id
import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreMineOrderListModel
import hzkj.hzkj_data_library.data.presenter.base._request

import org.jetbrains.anko.internals.AnkoInternals

import qqkj.qqkj_library.broadcast.BroadCastUtil

/**
 * The user's own orders of one kind (date, state, goods), newest first; a tap opens the order's
 * edit screen with `_param_result_id` and `_param_state`. Loads again when the edit screen
 * broadcasts [_br_name] (the order was resubmitted) and when it comes back to the front.
 */
abstract class StoreMineOrderListActivity(private val _title: String,
                                          private val _interface_name: String,
                                          private val _br_name: String,
                                          private val _info_activity: Class<out Activity>) : BaseActivity() {

    /**
     * Registered in onCreate and unregistered in onDestroy, so the broadcast reloads the list only
     * while this screen exists.
     */
    private val _br_refresh = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) = _get_list()
    }

    override fun _set_user_permission(): Array<String> = arrayOf()

    override fun _get_user_permission() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_list_screen(_title)
        BroadCastUtil.getIns(this)._get_broadcast(_br_name, _br_refresh)
    }

    override fun onResume() {
        super.onResume()
        _get_list()
    }

    override fun onDestroy() {
        // Unregistered before super.onDestroy, pairing with the registration in onCreate.
        BroadCastUtil.getIns(this)._get_un_broadcast(_br_refresh)
        super.onDestroy()
    }

    private fun _get_list() {
        // Branch and user ids come from the app context; without a context both are sent as null.
        val c = get_app_context()
        _request(mapOf("_interface_name" to _interface_name,
                "branch_id" to c?.let { get_branch_id(it) },
                "user_id" to c?.let { get_user_id(it) }), StoreMineOrderListModel()) { _result, _, _, _model ->
            val _list = (_model as? StoreMineOrderListModel)?.msg?.obj ?: arrayListOf()
            // A failed request and an empty list both pass true to _list_or_empty. Each row joins
            // the date, state name and goods names with two spaces.
            _list_or_empty(!_result || _list.isEmpty()).adapter = StoreTextListAdapter(_list, { "${it.create_date}  ${it.state_name}  ${it.goods_names}" }) {
                // The detail screen gets the order's id and state and is started from this
                // activity with the subclass's class.
                AnkoInternals.internalStartActivity(this, _info_activity, arrayOf("_param_result_id" to it.id, "_param_state" to it.state))
            }
        }
    }
}
