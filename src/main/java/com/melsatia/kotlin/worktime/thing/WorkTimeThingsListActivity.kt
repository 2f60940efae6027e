package com.melsatia.kotlin.worktime.thing

import android.content.Intent

import com.melsatia.kotlin.handle.pick.NamePickListActivity

import hzkj.hzkj_data_library.data.entity.ekinder.worktime.WorkTimeTypeListModel
import hzkj.hzkj_data_library.data.presenter.base._request

/**
 * Picks the overtime reason: answers the broadcast named by `_GET_WORK_THING_TYPE` with
 * `_work_time_thing_model`; `_work_time_thing_model` marks the current one.
 */
class WorkTimeThingsListActivity : NamePickListActivity<WorkTimeTypeListModel.MsgModel.ObjModel.LeaveCauseListModel>() {

    override val _activity_title = "选择事由"

    override fun _get_list() {
        _request(this, mapOf("_interface_name" to "/api/workTime/selectWorkTimeTypeListAjax"), WorkTimeTypeListModel()) { _result, _, _, _model ->
            _show(_result, (_model as? WorkTimeTypeListModel)?.msg?.obj?.leaveCauseList)
        }
    }

    override fun _get_name(_model: WorkTimeTypeListModel.MsgModel.ObjModel.LeaveCauseListModel) = _model.name

    override fun _is_selected(_model: WorkTimeTypeListModel.MsgModel.ObjModel.LeaveCauseListModel) =
            (intent.getSerializableExtra("_work_time_thing_model") as? WorkTimeTypeListModel.MsgModel.ObjModel.LeaveCauseListModel)?.id == _model.id

    override fun _pick(_model: WorkTimeTypeListModel.MsgModel.ObjModel.LeaveCauseListModel) {
        sendBroadcast(Intent(intent.getStringExtra("_GET_WORK_THING_TYPE")).putExtra("_work_time_thing_model", _model))
    }
}
