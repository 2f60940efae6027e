package com.melsatia.kotlin.attence.list.punch

import com.melsatia.kotlin.attence.AttenceRowListActivity

import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceRankListModel

/**
 * The staff of a day (extra "_date") who clocked in (tab 0; only the late ones with "_is_late")
 * and who did not (tab 1), of the branch or of the department "_punch_org_id"; the title is
 * "_punch_title" when given.
 */
class AttencePunchListActivity : AttenceRowListActivity() {

    override val _activity_title: String
        get() = intent.getStringExtra("_punch_title")?.takeIf { it.isNotEmpty() } ?: "打卡明细"

    override val _tabs = arrayOf("已打卡", "未打卡")

    override fun _load() {
        val _date = intent.getStringExtra("_date") ?: ""
        _show_hint(_date)
        _request_model<AttenceRankListModel>("/api/attendance/selectStaffPunchListAjax", "date" to _date,
                "org_id" to (intent.getStringExtra("_punch_org_id") ?: ""), "type" to _tab,
                "is_late" to (_tab == 0 && intent.getBooleanExtra("_is_late", false))) { _model ->
            _show_rows(_model.msg.obj.map { listOf(it.staff_name, it.io_time, it.status) })
        }
    }
}
