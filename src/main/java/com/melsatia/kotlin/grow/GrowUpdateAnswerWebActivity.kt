/*
 * Shows grow/updateAnswerView, titled 修改回答, through WebCameraHostActivity, with an HzkjJSMethod on
 * this activity.
 */
package com.melsatia.kotlin.grow

import com.melsatia.kotlin.web.WebCameraHostActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

class GrowUpdateAnswerWebActivity : WebCameraHostActivity("修改回答", "grow/updateAnswerView") {

    override fun _get_js_method() = HzkjJSMethod(this)
}
