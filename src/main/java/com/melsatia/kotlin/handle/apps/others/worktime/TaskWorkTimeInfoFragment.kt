/*
 * Drives a pull-to-refresh detail screen for one work-time request. A refresh first requests the
 * request info, and its callback then requests page 1 of the handling records, so the header model
 * is stored before the adapter is built. Load-more requests further record pages by _work_inst_id
 * and _page. _set_param_id must run before a refresh, since both ids otherwise stay 0. The records
 * callback sets load-more and either rebuilds the adapter or appends to it.
 */
package com.melsatia.kotlin.handle.apps.others.worktime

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

/*
* 工时信息页面
* */
class TaskWorkTimeInfoFragment : RecyclerFragment(), ViewWorkTimeInfoInterface, ViewWorkTimeHandleListInterface {
    //work_info_id 工时信息ID
    private var _work_info_id : Int = 0
    //work_inst_id 审批流程ID
    private var _work_inst_id : Int = 0
    //work_show_day 是否允许填写实际时长
    private var _work_show_day : Boolean = false
    //model 工时基本信息
    private var _work_info_model : WorkTimeInfoModel.MsgModel.ObjModel? = null

    /**
     * _get_load sends this value unchanged. Each records callback overwrites it with the page
     * number that response reports, or 1 if none is reported.
     */
    private var _page : Int = 1

    /**
     * The adapter stays null until a records response arrives with a non-empty list while attached
     * to an activity.
     */
    var _adapter : TaskWorkTimeInfoAdpater? = null

    override fun _get_load_time(): Int = 1200
    override fun _get_refresh_time(): Int = 1200

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * An initial load goes through the refresh layout instead of calling a presenter directly.
     */
    override fun _get_data() {
        _smart_layout.autoRefresh()
    }

    override fun _get_load() {
        _presenter_worktime_handle_list(this)._get_work_time_handle_list_load(_work_inst_id, _page)
    }

    /**
     * A refresh only asks for the request info here; the records request follows from
     * _get_work_time_info.
     */
    override fun _get_refresh() {
        _presenter_worktime_info(this)._get_work_time_info(_work_info_id, _work_inst_id)
    }

    /*
    * 重置参数
    * */
    fun _set_param_id(_param_work_id : Int, _param_work_inst_id : Int, _param_work_show_day : Boolean){
        // The new ids are only stored and take effect on the next refresh, for example through
        // _get_refresh_data.
        _work_info_id = _param_work_id
        _work_inst_id = _param_work_inst_id
        _work_show_day = _param_work_show_day
    }

    /*
    * 刷新
    * */
    fun _get_refresh_data(){
        _smart_layout.autoRefresh()
    }

    /*
    * 获得工时信息的接口
    * */
    override fun _get_work_time_info(_result: Boolean, _interface_name: String, _model: WorkTimeInfoModel.MsgModel.ObjModel?, _error: String?) {
        // _result is not checked, so a null model replaces any earlier info and the header then
        // shows empty text and 0.0 durations. The records are requested either way.
        _work_info_model = _model ?: null
        _presenter_worktime_handle_list(this)._get_work_time_handle_list_refresh(_work_inst_id)
    }

    /*
    * 获得工时处理记录列表的接口
    * */
    override fun _get_work_time_handle_list(_result: Boolean, _interface_name: String,
                                            _model: ArrayList<WorkTimeHandleListModel.MsgModel.ObjModel.ListModel>, _error: String?, _page: Int?, _refresh: Boolean?,
                                            _other: HashMap<String, Any?>?) {
        // Responses carrying no refresh flag are ignored entirely.
        if(_refresh == null) return
        // The inserted empty entry is the one the adapter draws as the header at position 0.
        if (_page == 1) _model.add(0, WorkTimeHandleListModel.MsgModel.ObjModel.ListModel())
        this._page = _page ?: 1
        // A full page enables load-more. On page 1 the placeholder is not counted toward the page size.
        if (_model.size - (if (_page == 1) 1 else 0) == HttpRequestInterface._HZ_PAGE_SIZE){ //还有下一页
            _smart_layout.setEnableLoadMore(true)
            _hzkj_log("")
        }else _smart_layout.setEnableLoadMore(false)
        // The adapter is rebuilt on the first response and on every refresh; otherwise new rows
        // are appended through loadmore.
        if (_adapter == null || _refresh){  //重置adapter
            // Page-1 lists always hold the placeholder, so this empty branch can only be reached
            // by a response for a later page.
            if (_model.size == 0){
                _data_error.visibility = View.VISIBLE
                return
            }else _data_error.visibility = View.GONE
            // If the fragment has no activity, no adapter is created and the list keeps its
            // previous adapter.
            activity?.let { activity ->
                _adapter = TaskWorkTimeInfoAdpater(_work_show_day, _work_info_model, activity, _model,
                        R.layout.fragment_task_worktime_info_layout)
                _recycler_view.adapter = _adapter
            }
        }else{                                      //刷新adapter
            if (_refresh) _adapter?.refresh(_model)
            else _adapter?.loadmore(_model)
        }
    }
}
