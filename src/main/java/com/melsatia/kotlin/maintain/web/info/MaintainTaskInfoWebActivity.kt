/*
 * Hosts page "repair/taskInfoView", titled 报修审批, on WebHostActivity with an HzkjJSMethod.
 */
package com.melsatia.kotlin.maintain.web.info

import com.melsatia.kotlin.web.WebHostActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

class MaintainTaskInfoWebActivity : WebHostActivity("报修审批", "repair/taskInfoView") {

    override fun _get_js_method() = HzkjJSMethod(this)
}
