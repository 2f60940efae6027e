package com.melsatia.kotlin.worktime.type

import com.melsatia.kotlin.handle.pick.ModelPickListActivity

import hzkj.hzkj_data_library.data.entity.ekinder.worktime.WorkTimeTypeListModel

/**
 * Picks the overtime type (the approval process it goes through): answers the broadcast named by
 * `_GET_WORK_TIME_TYPE` with `_work_time_type_model`; `_work_time_type_model` marks the current one.
 */
class WorkTimeTypeListActivity : ModelPickListActivity<WorkTimeTypeListModel.MsgModel.ObjModel.ProcessListModel>("选择类型",
        "/api/workTime/selectWorkTimeTypeListAjax", WorkTimeTypeListModel(), { (it as? WorkTimeTypeListModel)?.msg?.obj?.processList },
        "_GET_WORK_TIME_TYPE", "_work_time_type_model", { it.process_name }, { it.id })
