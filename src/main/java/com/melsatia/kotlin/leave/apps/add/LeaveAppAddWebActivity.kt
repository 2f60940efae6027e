/*
 * Hosts page "leave/addView", titled 请假申请, on WebCameraHostActivity with an HzkjJSMethod.
 */
package com.melsatia.kotlin.leave.apps.add

import com.melsatia.kotlin.web.WebCameraHostActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

class LeaveAppAddWebActivity : WebCameraHostActivity("请假申请", "leave/addView") {

    override fun _get_js_method() = HzkjJSMethod(this)
}
