/*
 * Shows grow/answerListView, titled 全部回答, through WebHostActivity, with an HzkjJSMethod on this
 * activity.
 */
package com.melsatia.kotlin.grow

import com.melsatia.kotlin.web.WebHostActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

class GrowAnswerListWebActivity : WebHostActivity("全部回答", "grow/answerListView") {

    override fun _get_js_method() = HzkjJSMethod(this)
}
