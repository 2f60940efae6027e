/*
 * Shows the payslip (工资条) page at wages/listView, with the hzkj_js bridge.
 */
package com.melsatia.kotlin.wages.icloud.list

import com.melsatia.kotlin.web.WebHostActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

class WagesListWebActivity : WebHostActivity("工资条", "wages/listView") {

    override fun _get_js_method() = HzkjJSMethod(this)
}
