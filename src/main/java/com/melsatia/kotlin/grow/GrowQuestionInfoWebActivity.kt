/*
 * Shows grow/questionInfoView, titled 问题详情, through WebHostActivity, with an HzkjJSMethod on this
 * activity.
 */
package com.melsatia.kotlin.grow

import com.melsatia.kotlin.web.WebHostActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

class GrowQuestionInfoWebActivity : WebHostActivity("问题详情", "grow/questionInfoView") {

    override fun _get_js_method() = HzkjJSMethod(this)
}
