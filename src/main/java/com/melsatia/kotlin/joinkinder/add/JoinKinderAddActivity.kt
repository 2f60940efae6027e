package com.melsatia.kotlin.joinkinder.add

import com.melsatia.kotlin.handle.apps.others.ApplyAddActivity

/** 入园申请 (`goInKindergarten` menu): a child's request to join the kindergarten, to the approver (context type "Enter"). */
class JoinKinderAddActivity : ApplyAddActivity("入园申请", "Enter", "幼儿姓名", false)
