/*
 * Lists the user's overtime requests; each row shows the start date, reason and status, and
 * opening a row shows its details. A receiver registered in onCreate reloads the list on
 * "_refresh_work_list". finish and onDestroy both unregister it, and a flag lets only the first of
 * them do so.
 */
package com.melsatia.kotlin.worktime.list

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.melsatia.kotlin.handle.pick.NamePickListActivity
import com.melsatia.kotlin.worktime.info.WorkTimeInfoActivity

import hzkj.hzkj_data_library.base.global.get_app_context
import hzkj.hzkj_data_library.base.user.get_user_id
import hzkj.hzkj_data_library.data.entity.ekinder.worktime.WorkTimeListModel
import hzkj.hzkj_data_library.data.presenter.base._request

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.broadcast.BroadCastUtil

/**
 * My overtime requests (WorkTimeAddActivity's list menu): one opens WorkTimeInfoActivity; the list
 * reloads on "_refresh_work_list" (a request was edited or deleted there).
 */
class WorkTimeListActivity : NamePickListActivity<WorkTimeListModel.MsgModel.ObjModel>() {

    override val _activity_title = "我的加班"

    override val _finish_on_pick = false

    /**
     * True while the receiver is registered; it is cleared on the first unregister.
     */
    private var _br_tag = true
    private val _br = object : BroadcastReceiver() {
        // A refresh broadcast runs the same request as the first load.
        override fun onReceive(_context: Context?, _intent: Intent?) = _get_list()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BroadCastUtil.getIns(this)._get_broadcast("_refresh_work_list", _br)
    }

    override fun _get_list() {
        // A missing app context sends a null user id; the rows, or null when the model is not a
        // WorkTimeListModel, go to _show.
        _request(this, mapOf("_interface_name" to "/api/workTime/selectWorkTimeListAjax", "user_id" to get_app_context()?.let { get_user_id(it) }),
                WorkTimeListModel()) { _result, _, _, _model -> _show(_result, (_model as? WorkTimeListModel)?.msg?.obj) }
    }

    /**
     * The three fields are joined with spaces, for example "2023-05-01 会议 审批中".
     */
    override fun _get_name(_model: WorkTimeListModel.MsgModel.ObjModel) = "${_model.begin_date} ${_model.leave_cause_name} ${_model.status_name}"

    override fun _pick(_model: WorkTimeListModel.MsgModel.ObjModel) {
        // The details screen gets the request's id and its instance id.
        startActivity<WorkTimeInfoActivity>("_work_info_id" to _model.id, "_work_inst_id" to _model.inst_id)
    }

    override fun finish() {
        if (_br_tag) {
            _br_tag = false
            // Unregistering here, before the activity closes, stops broadcasts from reaching a
            // closing screen.
            BroadCastUtil.getIns(this)._get_un_broadcast(_br)
        }
        super.finish()
    }

    override fun onDestroy() {
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br)
        }
        super.onDestroy()
    }
}
