/*
 * Hosts page "punchCard/addView", titled 补卡申请, with an HzkjJSMethod.
 */
package com.melsatia.kotlin.punchcard.add

import com.melsatia.kotlin.web.WebHostActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

class PunchCardAddWebActivity : WebHostActivity("补卡申请", "punchCard/addView") {

    override fun _get_js_method() = HzkjJSMethod(this)
}
