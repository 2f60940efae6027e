/*
 * Shows grow/addAnswerView, titled 回答, through WebCameraHostActivity, with an HzkjJSMethod on this
 * activity.
 */
package com.melsatia.kotlin.grow

import com.melsatia.kotlin.web.WebCameraHostActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

class GrowAddAnswerWebActivity : WebCameraHostActivity("回答", "grow/addAnswerView") {

    override fun _get_js_method() = HzkjJSMethod(this)
}
