/*
 * Hosts page "leaveIcd/addView", titled 云端请假, on WebCameraHostActivity with an HzkjJSMethod.
 */
package com.melsatia.kotlin.leave.icloud.add

import com.melsatia.kotlin.web.WebCameraHostActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

class LeaveCloudAddWebActivity : WebCameraHostActivity("云端请假", "leaveIcd/addView") {

    override fun _get_js_method() = HzkjJSMethod(this)
}
