package com.melsatia.org.mine.recommend

import com.melsatia.kotlin.util.simple.SimpleAddActivity

/** 写推荐 (RecommendShareActivity): a recommendation of the product, kept in the records. */
class RecommendAddActivity : SimpleAddActivity("写推荐", "请输入推荐内容", "/api/recommend/addRecommendAjax")
