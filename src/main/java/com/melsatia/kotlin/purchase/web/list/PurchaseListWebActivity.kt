/*
 * Hosts page "buyApp/listView", titled 申购记录, on WebHostActivity with an HzkjJSMethod.
 */
package com.melsatia.kotlin.purchase.web.list

import com.melsatia.kotlin.web.WebHostActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

class PurchaseListWebActivity : WebHostActivity("申购记录", "buyApp/listView") {

    override fun _get_js_method() = HzkjJSMethod(this)
}
