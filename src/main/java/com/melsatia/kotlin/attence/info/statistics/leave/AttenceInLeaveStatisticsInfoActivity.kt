package com.melsatia.kotlin.attence.info.statistics.leave

import com.melsatia.kotlin.attence.AttenceRowListActivity

import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceRankListModel

/** The staff of the branch on leave on the day "_date": name, period, reason. */
class AttenceInLeaveStatisticsInfoActivity : AttenceRowListActivity() {

    override val _activity_title = "请假"

    override fun _load() {
        val _date = intent.getStringExtra("_date") ?: ""
        _show_hint(_date)
        _request_model<AttenceRankListModel>("/api/attendance/selectLeaveStaffListAjax", "date" to _date) { _model ->
            _show_rows(_model.msg.obj.map { listOf(it.staff_name, it.io_time, it.status) })
        }
    }
}
