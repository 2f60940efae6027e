/*
 * Asks selectMonthStatisticsAjax for the statistics of the date that _get_time_5 makes of now. The
 * list is shown through AttenceInMonthStatisticsListAdapter instead of as text rows, and the same
 * date is shown as the hint.
 */
package com.melsatia.kotlin.attence.list.calendar

import com.melsatia.kotlin.attence.AttenceRowListActivity
import com.melsatia.kotlin.attence.list.statistics.AttenceInMonthStatisticsListAdapter
import com.melsatia.org.R

import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceInMonthStatisticsListModel
import hzkj.hzkj_data_library.ui.date.DateFormatUtil

import java.util.Date

/** The user's attendance of this month by kind (AttenceInMonthStatisticsListAdapter: a kind opens its details). */
class AttenceCalendarListActivity : AttenceRowListActivity() {

    override val _activity_title = "考勤日历"

    override fun _load() {
        val _date = DateFormatUtil()._get_time_5(Date())
        _show_hint(_date)
        // A null obj shows an empty list. A failed request, as _request_model handles it, only
        // toasts and keeps what was shown before.
        _request_model<AttenceInMonthStatisticsListModel>("/api/attendance/selectMonthStatisticsAjax", "date" to _date) { _model ->
            _show_adapter(AttenceInMonthStatisticsListAdapter(_date, this, _model.msg.obj?.list ?: arrayListOf(),
                    R.layout.fragment_attence_in_month_statistics_item_layout))
        }
    }
}
