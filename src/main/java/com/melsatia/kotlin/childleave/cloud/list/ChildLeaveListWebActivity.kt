/*
 * A web screen titled 幼儿离园 that shows childLeave/listView, with HzkjJSMethod(this) as its
 * _get_js_method.
 */
package com.melsatia.kotlin.childleave.cloud.list

import com.melsatia.kotlin.web.WebHostActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

class ChildLeaveListWebActivity : WebHostActivity("幼儿离园", "childLeave/listView") {

    override fun _get_js_method() = HzkjJSMethod(this)
}
