/*
 * Hosts page "repair/infoView", titled 报修详情, on WebHostActivity with an HzkjJSMethod.
 */
package com.melsatia.kotlin.maintain.web.info

import com.melsatia.kotlin.web.WebHostActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

class MaintainInfoWebActivity : WebHostActivity("报修详情", "repair/infoView") {

    override fun _get_js_method() = HzkjJSMethod(this)
}
