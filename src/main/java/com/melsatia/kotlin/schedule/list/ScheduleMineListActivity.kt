package com.melsatia.kotlin.schedule.list

/** 我的日程: the garden schedule items the user made or is reminded of, every day. */
class ScheduleMineListActivity : ScheduleKinderListActivity() {
    override val _mine = true
}
