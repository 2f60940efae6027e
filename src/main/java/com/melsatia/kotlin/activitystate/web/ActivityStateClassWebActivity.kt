/*
 * Gives WebHostActivity the title 班级虫害记录 and the path activityState/classView, and an HzkjJSMethod
 * bound to itself.
 */
package com.melsatia.kotlin.activitystate.web

import com.melsatia.kotlin.web.WebHostActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

class ActivityStateClassWebActivity : WebHostActivity("班级虫害记录", "activityState/classView") {

    override fun _get_js_method() = HzkjJSMethod(this)
}
