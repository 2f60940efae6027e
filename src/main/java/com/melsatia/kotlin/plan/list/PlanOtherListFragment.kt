package com.melsatia.kotlin.plan.list

/** 我安排的: the plans the user arranged, in the state of the activity's filter. */
class PlanOtherListFragment : PlanMineListFragment() {
    override val _mine = false
}
