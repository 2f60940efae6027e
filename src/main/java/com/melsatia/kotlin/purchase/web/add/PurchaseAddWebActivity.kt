/*
 * Hosts page "buyApp/addView", titled 简单申购, with an HzkjJSMethod.
 */
package com.melsatia.kotlin.purchase.web.add

import com.melsatia.kotlin.web.WebHostActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

class PurchaseAddWebActivity : WebHostActivity("简单申购", "buyApp/addView") {

    override fun _get_js_method() = HzkjJSMethod(this)
}
