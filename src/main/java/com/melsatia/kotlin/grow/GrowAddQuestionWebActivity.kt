/*
 * Shows grow/addQuestionView, titled 提问, through WebCameraHostActivity, with an HzkjJSMethod on
 * this activity.
 */
package com.melsatia.kotlin.grow

import com.melsatia.kotlin.web.WebCameraHostActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

class GrowAddQuestionWebActivity : WebCameraHostActivity("提问", "grow/addQuestionView") {

    override fun _get_js_method() = HzkjJSMethod(this)
}
