/*
 * Gives WebCameraHostActivity the title 评估详情 and the path assess/infoView, and an HzkjJSMethod
 * bound to itself.
 */
package com.melsatia.kotlin.assess

import com.melsatia.kotlin.web.WebCameraHostActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

class AssessInfoWebActivity : WebCameraHostActivity("评估详情", "assess/infoView") {

    override fun _get_js_method() = HzkjJSMethod(this)
}
