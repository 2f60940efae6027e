/*
 * Shows one work-time request and its handling history in a refreshable list. A refresh first
 * fetches the request details; that callback stores them and only then asks for the first page of
 * handling records, so the header model is set before the adapter is built. The list callback adds
 * a header placeholder on page 1, decides whether more pages can load, and builds or updates the
 * adapter. _set_param_id has to run before the first refresh, because both ids start at 0.
 */
package com.melsatia.kotlin.worktime.info

import android.os.Bundle
import android.view.View

import com.melsatia.kotlin.util.fragment.RecyclerFragment
import com.melsatia.org.R

import hzkj.hzkj_data_library.base.global._hzkj_log
import hzkj.hzkj_data_library.base.global._presenter_worktime_handle_list
import hzkj.hzkj_data_library.base.global._presenter_worktime_info
import hzkj.hzkj_data_library.base.network.http.HttpRequestInterface
import hzkj.hzkj_data_library.data.entity.ekinder.worktime.WorkTimeHandleListModel
import hzkj.hzkj_data_library.data.entity.ekinder.worktime.WorkTimeInfoModel
import hzkj.hzkj_data_library.data.view.ekinder.worktime.ViewWorkTimeHandleListInterface
import hzkj.hzkj_data_library.data.view.ekinder.worktime.ViewWorkTimeInfoInterface

import java.util.ArrayList
import java.util.HashMap

class WorkTimeInfoFragment:RecyclerFragment() ,ViewWorkTimeInfoInterface,ViewWorkTimeHandleListInterface{

    private  var _adapter: WorkTimeInfoAdpater?=null
    /**
     * Holds the page number last reported by the list callback; _get_load sends it to the
     * presenter unchanged.
     */
    private var _page=1
    private var _work_info_id=0
    private var _work_inst_id=0
    private var _work_info_model:WorkTimeInfoModel.MsgModel.ObjModel?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun _get_load_time(): Int {
        return 1200
    }

    override fun _get_refresh_time(): Int {
        return 1200
    }

    override fun _get_data() {
        _smart_layout.autoRefresh()
    }

    override fun _get_load() {
        _presenter_worktime_handle_list(this)._get_work_time_handle_list_load(_work_inst_id,_page)
    }

    override fun _get_refresh() {
        _presenter_worktime_info(this)._get_work_time_info(_work_info_id,_work_inst_id)
    }

    fun _set_param_id(_param_work_id:Int,_param_work_inst_id:Int){
        _work_info_id=_param_work_id
        _work_inst_id=_param_work_inst_id
    }

    fun _get_refresh_data(){
        _smart_layout.autoRefresh()
    }

    override fun _get_work_time_info(
        _result: Boolean,
        _interface_name: String,
        _model: WorkTimeInfoModel.MsgModel.ObjModel?,
        _error: String?
    ) {
        // Stored even when the request failed or returned null, in which case the adapter gets
        // null for its header.
        _work_info_model=_model
        _presenter_worktime_handle_list(this)._get_work_time_handle_list_refresh(_work_inst_id)
    }

    override fun _get_work_time_handle_list(
        _result: Boolean,
        _interface_name: String,
        _model: ArrayList<WorkTimeHandleListModel.MsgModel.ObjModel.ListModel>,
        _error: String?,
        _page: Int?,
        _refresh: Boolean?,
        _other: HashMap<String, Any>?
    ) {
        if(_refresh==null)return
        // placeholder item for the header row on the first page
        if(_page!=null&&_page==1){
            // The blank item fills position 0, which the adapter binds from _work_info_model
            // instead of from the item.
            _model.add(0,WorkTimeHandleListModel.MsgModel.ObjModel.ListModel())
        }
        this._page = _page ?: 1
        // On page 1 the placeholder is left out of this count, so only a full page of real records
        // enables load-more.
        if(_model.size-(if(_page==1) 1 else 0)==HttpRequestInterface._HZ_PAGE_SIZE){
            // For example, with a page size of 10, a first page of 10 records grows to 11 items,
            // and 11 - 1 = 10 turns load-more on.
            _smart_layout.setEnableLoadMore(true)
            _hzkj_log("")
        }else
            _smart_layout.setEnableLoadMore(false)
        // A refresh, or the first result when no adapter exists yet, gets a new adapter built from
        // the current header model and this list.
        if(_adapter==null||_refresh==null||_refresh){
         if(_model.size==0){
             // An empty result shows the error view and leaves any earlier adapter in place. On
             // page 1 the placeholder keeps the size above zero.
             _data_error.visibility=View.VISIBLE
             return
         }
            _data_error.visibility=View.GONE
            if(activity==null)return
            _adapter= WorkTimeInfoAdpater(_work_info_model,activity,_model,R.layout.fragment_worktime_info_layout)
            _recycler_view.adapter=_adapter
        }else{
            // When an adapter exists and the result is not a refresh, the page is passed to
            // loadmore.
            if(_refresh) _adapter?.refresh(_model)
            else _adapter?.loadmore(_model)
        }
    }

}
