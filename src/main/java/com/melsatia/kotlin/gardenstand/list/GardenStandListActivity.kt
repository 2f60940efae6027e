/*
 * Lists the current user's b_frag posts. A single request builds a new StoreTextListAdapter each
 * time, and _list_or_empty switches between the list and the empty view. A receiver on
 * "_hz_garden_stand_list" runs the same request again, so other screens can make this one reload.
 * The receiver is registered in onCreate and removed once, in whichever of finish or onDestroy
 * runs first.
 */
package com.melsatia.kotlin.gardenstand.list

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.gardenstand.info.GardenStandInfoActivity
import com.melsatia.kotlin.handle.pick._init_list_screen
import com.melsatia.kotlin.handle.pick._list_or_empty
import com.melsatia.kotlin.store.list.StoreTextListAdapter
import com.melsatia.org.gardenexpress.bean.GardenListBean

import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global.get_app_context
import hzkj.hzkj_data_library.base.user.get_user_id
import hzkj.hzkj_data_library.data.presenter.base._request

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.broadcast.BroadCastUtil

/**
 * The garden posts (园情, fragment records of type b_frag) of the user, newest first; a row opens
 * GardenStandInfoActivity, and "_hz_garden_stand_list" (sent after a change) reloads the list.
 */
class GardenStandListActivity : BaseActivity() {

    /**
     * True while the receiver is registered, so unregistering happens at most once.
     */
    private var _br_tag = true
    private val _br = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            _get_list()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_list_screen("园情")
        // Registered before the first load, so a change broadcast during that load also triggers a
        // reload.
        BroadCastUtil.getIns(this)._get_broadcast("_hz_garden_stand_list", _br)
        _get_list()
    }

    private fun _get_list() {
        // Only the first page of at most 100 posts is requested, so any more are not shown.
        _request(mapOf("_interface_name" to "/api/selectUserFragListAjax", "user_id" to (get_app_context()?.let { get_user_id(it) } ?: "0"),
                "frag_type" to "b_frag", "page_no" to 1, "page_size" to 100), GardenListBean()) { _result, _, _error, _model ->
            val _posts = (_model as? GardenListBean)?.msg?.obj?.list ?: emptyList()
            // A post's row: its title, date and number of pictures; a tap opens the post.
            _list_or_empty(_posts.isEmpty()).adapter = StoreTextListAdapter(ArrayList(_posts),
                    { "${it.name}  ${it.create_date?.substringBefore(" ") ?: ""}  ${it.picList?.size ?: 0}张" }) {
                // The tapped post's id is passed as "_garden_stand_info_id".
                startActivity<GardenStandInfoActivity>("_garden_stand_info_id" to it.id)
            }
            // The adapter and the empty view are set even on failure, with an empty list, before
            // the error toast.
            if (!_result) _hzkj_toast_error(this, _error)
        }
    }

    /**
     * Unregisters early on finish, so a broadcast arriving while the screen closes does not start
     * a request.
     */
    override fun finish() {
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br)
        }
        super.finish()
    }

    /**
     * Also covers destruction without finish being called.
     */
    override fun onDestroy() {
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br)
        }
        super.onDestroy()
    }

    override fun _get_user_permission() {
    }

    /**
     * No permissions are needed, so the base calls _get_user_permission right after create.
     */
    override fun _set_user_permission(): Array<String> = arrayOf()
}
