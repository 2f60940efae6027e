/*
 * Hosts page "promote/mainView", titled 产品推广模板, with an HzkjJSMethod.
 */
package com.melsatia.kotlin.promote

import com.melsatia.kotlin.web.WebHostActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

class PromoteMainActivity : WebHostActivity("产品推广模板", "promote/mainView") {

    override fun _get_js_method() = HzkjJSMethod(this)
}
