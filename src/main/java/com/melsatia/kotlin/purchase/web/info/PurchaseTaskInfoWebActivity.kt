/*
 * Hosts page "buyApp/taskInfoView", titled 申购审批, on WebHostActivity with an HzkjJSMethod.
 */
package com.melsatia.kotlin.purchase.web.info

import com.melsatia.kotlin.web.WebHostActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

class PurchaseTaskInfoWebActivity : WebHostActivity("申购审批", "buyApp/taskInfoView") {

    override fun _get_js_method() = HzkjJSMethod(this)
}
