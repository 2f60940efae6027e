package com.melsatia.kotlin.maintain.add

import com.melsatia.kotlin.handle.apps.others.ApplyAddActivity

/** 报修申请 (`repairApply` menu): a repair request of a type from MaintainTypeListActivity, to the approver (context type "Fix"). */
class MaintainAddActivity : ApplyAddActivity("报修申请", "Fix", "报修物品", true)
