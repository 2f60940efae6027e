/*
 * Shows the report/mainView page titled 报表, with an HzkjJSMethod bound to this screen.
 */
package com.melsatia.kotlin.report.web

import com.melsatia.kotlin.web.WebHostActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

class ReportWebActivity : WebHostActivity("报表", "report/mainView") {

    override fun _get_js_method() = HzkjJSMethod(this)
}
