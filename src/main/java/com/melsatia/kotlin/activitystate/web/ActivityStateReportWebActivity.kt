/*
 * Gives WebHostActivity the title 虫害记录上报 and the path activityState/reportView, and an
 * HzkjJSMethod bound to itself.
 */
package com.melsatia.kotlin.activitystate.web

import com.melsatia.kotlin.web.WebHostActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

class ActivityStateReportWebActivity : WebHostActivity("虫害记录上报", "activityState/reportView") {

    override fun _get_js_method() = HzkjJSMethod(this)
}
