/*
 * Hosts page "punchCard/taskInfoView", titled 补卡审批, on WebHostActivity with an HzkjJSMethod.
 */
package com.melsatia.kotlin.punchcard.info

import com.melsatia.kotlin.web.WebHostActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

class PunchCardTaskInfoWebActivity : WebHostActivity("补卡审批", "punchCard/taskInfoView") {

    override fun _get_js_method() = HzkjJSMethod(this)
}
