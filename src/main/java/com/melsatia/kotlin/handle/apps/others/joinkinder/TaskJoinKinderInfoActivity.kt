package com.melsatia.kotlin.handle.apps.others.joinkinder

import com.melsatia.kotlin.handle.apps.others.TaskApplyInfoActivity

/** The to-do screen of a join-kindergarten request (context type "Enter"). */
class TaskJoinKinderInfoActivity : TaskApplyInfoActivity("入园申请", "join_kinder", "Enter")
