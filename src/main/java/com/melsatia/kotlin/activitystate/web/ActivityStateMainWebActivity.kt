/*
 * Gives WebHostActivity the title 虫害记录统计 and the path activityState/mainView, and an HzkjJSMethod
 * bound to itself.
 */
package com.melsatia.kotlin.activitystate.web

import com.melsatia.kotlin.web.WebHostActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

class ActivityStateMainWebActivity : WebHostActivity("虫害记录统计", "activityState/mainView") {

    override fun _get_js_method() = HzkjJSMethod(this)
}
