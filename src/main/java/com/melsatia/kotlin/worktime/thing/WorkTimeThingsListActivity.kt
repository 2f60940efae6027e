package com.melsatia.kotlin.worktime.thing

import com.melsatia.kotlin.handle.pick.ModelPickListActivity

import hzkj.hzkj_data_library.data.entity.ekinder.worktime.WorkTimeTypeListModel

/**
 * Picks the overtime reason: answers the broadcast named by `_GET_WORK_THING_TYPE` with
 * `_work_time_thing_model`; `_work_time_thing_model` marks the current one.
 */
class WorkTimeThingsListActivity : ModelPickListActivity<WorkTimeTypeListModel.MsgModel.ObjModel.LeaveCauseListModel>("选择事由",
        "/api/workTime/selectWorkTimeTypeListAjax", WorkTimeTypeListModel(), { (it as? WorkTimeTypeListModel)?.msg?.obj?.leaveCauseList },
        "_GET_WORK_THING_TYPE", "_work_time_thing_model", { it.name }, { it.id })
