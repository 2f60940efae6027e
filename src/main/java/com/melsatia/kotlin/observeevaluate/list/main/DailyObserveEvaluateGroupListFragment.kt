/*
 * Loads the groups for one class and term from /api/obserEval/selectClassCollectList, each time
 * the RecyclerFragment refresh hook runs. The class and term ids come from the companion fields of
 * DailyObserveEvaListActivity, so that screen has to set them before a refresh starts. Each
 * response builds a new DailyObserveEvaluateGroupListAdapter, which replaces the whole list, and
 * the empty view is shown when no groups come back. The load-more hooks do nothing here.
 */
package com.melsatia.kotlin.observeevaluate.list.main

import android.os.Bundle
import android.view.View

import com.melsatia.kotlin.util.fragment.RecyclerFragment
import com.melsatia.org.R

import hzkj.hzkj_data_library.base.global.get_app_context
import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.data.entity.ekinder.observeevaluate.ObserveEvaluateGroupListModel
import hzkj.hzkj_data_library.data.presenter.base._request

class DailyObserveEvaluateGroupListFragment : RecyclerFragment(){
    /**
     * This is a fresh instance after every successful response and is null until the first one
     * arrives.
     */
    private var _adapter:DailyObserveEvaluateGroupListAdapter? = null   //列表--适配器

    var _page = 1    //请求参数 -- 页数
    private var _br_tag = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    // 自动刷新数据
    fun _get_refresh_data_animation(){
        // Does nothing while _smart_layout is null.
        _smart_layout?.autoRefresh()
    }

    // 重新请求数据
    fun _get_refresh_data(){
        // Sends the request straight away, without going through the layout's refresh animation.
        _get_refresh()
    }

    override fun _get_refresh() {
        // If the app context is null, the branch id falls back to 0, so the request is still sent.
        _request(mapOf(
                "_interface_name" to "/api/obserEval/selectClassCollectList"
                , "branch_id" to (get_app_context()?.let{  get_branch_id(it)} ?: 0)
                , "class_id" to DailyObserveEvaListActivity._class_id
                , "term_id" to DailyObserveEvaListActivity._term_id
        )
                ,ObserveEvaluateGroupListModel()
        ) { _, _, _, _data ->
            val _group_list = _data as? ObserveEvaluateGroupListModel
            // A response that is not an ObserveEvaluateGroupListModel, or one with a null msg or
            // obj, becomes an empty list, and the empty view is shown.
            val _list = _group_list?.msg?.obj ?: ArrayList()

            // activity is null once the fragment is detached, and the adapter then gets a null
            // context, so its row taps are ignored.
            _adapter = DailyObserveEvaluateGroupListAdapter(activity
                    , _list , R.layout.item_daily_observe_eva_group_list_kt)
            _recycler_view.setAdapter(_adapter)
            // The empty view is shown only when the list has no items. One group or more hides it.
            if(_list.size == 0) _data_error.visibility = View.VISIBLE else _data_error.visibility = View.GONE
        }
    }

    override fun _get_data() {

    }

    override fun _get_refresh_time(): Int {
        return 1000
    }

    override fun _get_load_time(): Int {
        return 0
    }

    /**
     * No paging: the list shows exactly what the single refresh request returned.
     */
    override fun _get_load() {
    }


    override fun onDestroy() {
        if(_br_tag){
            _br_tag = false
        }
        super.onDestroy()
    }
}
