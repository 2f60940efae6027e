/*
 * Hosts page "punchCard/infoView", titled 补卡详情, on WebHostActivity with an HzkjJSMethod.
 */
package com.melsatia.kotlin.punchcard.info

import com.melsatia.kotlin.web.WebHostActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

class PunchCardInfoWebActivity : WebHostActivity("补卡详情", "punchCard/infoView") {

    override fun _get_js_method() = HzkjJSMethod(this)
}
