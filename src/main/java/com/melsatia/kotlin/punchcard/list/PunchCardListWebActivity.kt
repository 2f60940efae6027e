/*
 * Hosts page "punchCard/listView", titled 补卡记录, on WebHostActivity with an HzkjJSMethod.
 */
package com.melsatia.kotlin.punchcard.list

import com.melsatia.kotlin.web.WebHostActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

class PunchCardListWebActivity : WebHostActivity("补卡记录", "punchCard/listView") {

    override fun _get_js_method() = HzkjJSMethod(this)
}
