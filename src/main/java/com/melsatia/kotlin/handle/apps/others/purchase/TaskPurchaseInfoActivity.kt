package com.melsatia.kotlin.handle.apps.others.purchase

import com.melsatia.kotlin.handle.apps.others.TaskApplyInfoActivity

/** The to-do screen of a purchase request (context type "Purch"). */
class TaskPurchaseInfoActivity : TaskApplyInfoActivity("申购申请", "purchase", "Purch")
