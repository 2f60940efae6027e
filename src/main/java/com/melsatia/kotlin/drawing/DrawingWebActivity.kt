/*
 * A camera-capable web screen titled 绘画阅读 that shows drawing/mainView, with HzkjJSMethod(this) as
 * its _get_js_method.
 */
package com.melsatia.kotlin.drawing

import com.melsatia.kotlin.web.WebCameraHostActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

class DrawingWebActivity : WebCameraHostActivity("绘画阅读", "drawing/mainView") {

    override fun _get_js_method() = HzkjJSMethod(this)
}
