/*
 * Hosts switchWork/addView titled 调班申请, and supplies an HzkjJSMethod bound to this activity.
 */
package com.melsatia.kotlin.switchwork.add

import com.melsatia.kotlin.web.WebHostActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

class SwitchWorkAddWebActivity : WebHostActivity("调班申请", "switchWork/addView") {

    override fun _get_js_method() = HzkjJSMethod(this)
}
