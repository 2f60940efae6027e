package com.melsatia.kotlin.handle.apps.others.maintain

import com.melsatia.kotlin.handle.apps.others.TaskApplyInfoActivity

/** The to-do screen of a repair request (context type "Fix"). */
class TaskMaintainInfoActivity : TaskApplyInfoActivity("报修申请", "maintain", "Fix")
