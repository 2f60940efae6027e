package com.melsatia.kotlin.attence.info.statistics.month

import com.melsatia.kotlin.attence.AttenceRowListActivity

/** One kind ("_info_name", "_info_type") of the month "_info_date": its count "_info_number". */
class AttenceInMonthStatisticsInfoActivity : AttenceRowListActivity() {

    override val _activity_title: String
        get() = intent.getStringExtra("_info_name") ?: ""

    override fun _load() {
        _show_hint(intent.getStringExtra("_info_date"))
        _show_rows(listOf(listOf(intent.getStringExtra("_info_name"), intent.getStringExtra("_info_number"))))
    }
}
