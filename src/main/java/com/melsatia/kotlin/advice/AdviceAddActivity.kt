package com.melsatia.kotlin.advice

import com.melsatia.kotlin.util.simple.SimpleAddActivity

/** 意见反馈 (mine tab): the user's advice to the makers. */
class AdviceAddActivity : SimpleAddActivity("意见反馈", "请输入您的意见", "/api/advice/addAdviceAjax")
