/*
 * A web screen titled 离园申请 that shows childLeave/classInfoView, with HzkjJSMethod(this) as its
 * _get_js_method.
 */
package com.melsatia.kotlin.childleave.cloud.info

import com.melsatia.kotlin.web.WebHostActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

class ChildLeaveClassInfoWebActivity : WebHostActivity("离园申请", "childLeave/classInfoView") {

    override fun _get_js_method() = HzkjJSMethod(this)
}
