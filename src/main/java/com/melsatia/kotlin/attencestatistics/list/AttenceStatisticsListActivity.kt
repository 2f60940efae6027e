package com.melsatia.kotlin.attencestatistics.list

import com.melsatia.kotlin.attence.AttenceRowListActivity

/** 在园幼儿考勤 (menu infantAttendance): nothing in the app tells what it lists; its title. */
class AttenceStatisticsListActivity : AttenceRowListActivity() {

    override val _activity_title = "在园幼儿考勤"

    override fun _load() {
    }
}
