/*
 * Shows grow/answerInfoView, titled 回答详情, through WebHostActivity, with an HzkjJSMethod on this
 * activity.
 */
package com.melsatia.kotlin.grow

import com.melsatia.kotlin.web.WebHostActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

class GrowAnswerInfoWebActivity : WebHostActivity("回答详情", "grow/answerInfoView") {

    override fun _get_js_method() = HzkjJSMethod(this)
}
