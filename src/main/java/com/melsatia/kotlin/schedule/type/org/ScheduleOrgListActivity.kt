package com.melsatia.kotlin.schedule.type.org

import com.melsatia.kotlin.branch.BranchListActivity

/**
 * People picker over the staff of the user's own branch for a garden schedule item's reminder:
 * in and out through "_schedule_type_contact_model", the answer by "_get_schedule_type_contact_info".
 */
class ScheduleOrgListActivity : BranchListActivity() {
    override val _org_extra: String? = "_schedule_type_contact_model"
    override val _org_action: String? = "_get_schedule_type_contact_info"
}
