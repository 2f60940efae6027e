/*
 * Hosts page "buyApp/infoView", titled 申购详情, on WebHostActivity with an HzkjJSMethod.
 */
package com.melsatia.kotlin.purchase.web.info

import com.melsatia.kotlin.web.WebHostActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

class PurchaseInfoWebActivity : WebHostActivity("申购详情", "buyApp/infoView") {

    override fun _get_js_method() = HzkjJSMethod(this)
}
