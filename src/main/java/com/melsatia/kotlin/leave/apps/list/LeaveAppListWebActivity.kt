/*
 * Hosts page "leave/listView", titled 请假记录, with an HzkjJSMethod for this activity.
 */
package com.melsatia.kotlin.leave.apps.list

import com.melsatia.kotlin.web.WebHostActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

class LeaveAppListWebActivity : WebHostActivity("请假记录", "leave/listView") {

    override fun _get_js_method() = HzkjJSMethod(this)
}
