package com.melsatia.kotlin.purchase.app.add

import com.melsatia.kotlin.handle.apps.others.ApplyAddActivity

/** 申购申请 (`purchaseApply` menu): a purchase request to the approver (context type "Purch"). */
class PurchaseAddActivity : ApplyAddActivity("申购申请", "Purch", "申购物品", false)
