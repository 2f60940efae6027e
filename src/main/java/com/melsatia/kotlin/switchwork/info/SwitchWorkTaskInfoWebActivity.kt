/*
 * Hosts switchWork/taskInfoView titled 调班审批, and supplies an HzkjJSMethod bound to this activity.
 */
package com.melsatia.kotlin.switchwork.info

import com.melsatia.kotlin.web.WebHostActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

class SwitchWorkTaskInfoWebActivity : WebHostActivity("调班审批", "switchWork/taskInfoView") {

    override fun _get_js_method() = HzkjJSMethod(this)
}
