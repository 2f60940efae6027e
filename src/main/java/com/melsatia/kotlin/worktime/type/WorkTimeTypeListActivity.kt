package com.melsatia.kotlin.worktime.type

import android.content.Intent

import com.melsatia.kotlin.handle.pick.NamePickListActivity

import hzkj.hzkj_data_library.data.entity.ekinder.worktime.WorkTimeTypeListModel
import hzkj.hzkj_data_library.data.presenter.base._request

/**
 * Picks the overtime type (the approval process it goes through): answers the broadcast named by
 * `_GET_WORK_TIME_TYPE` with `_work_time_type_model`; `_work_time_type_model` marks the current one.
 */
class WorkTimeTypeListActivity : NamePickListActivity<WorkTimeTypeListModel.MsgModel.ObjModel.ProcessListModel>() {

    override val _activity_title = "选择类型"

    override fun _get_list() {
        _request(this, mapOf("_interface_name" to "/api/workTime/selectWorkTimeTypeListAjax"), WorkTimeTypeListModel()) { _result, _, _, _model ->
            _show(_result, (_model as? WorkTimeTypeListModel)?.msg?.obj?.processList)
        }
    }

    override fun _get_name(_model: WorkTimeTypeListModel.MsgModel.ObjModel.ProcessListModel) = _model.process_name

    override fun _is_selected(_model: WorkTimeTypeListModel.MsgModel.ObjModel.ProcessListModel) =
            (intent.getSerializableExtra("_work_time_type_model") as? WorkTimeTypeListModel.MsgModel.ObjModel.ProcessListModel)?.id == _model.id

    override fun _pick(_model: WorkTimeTypeListModel.MsgModel.ObjModel.ProcessListModel) {
        sendBroadcast(Intent(intent.getStringExtra("_GET_WORK_TIME_TYPE")).putExtra("_work_time_type_model", _model))
    }
}
