/*
 * Gives WebHostActivity the title 幼儿评估 and the path assess/mainView, and an HzkjJSMethod bound to
 * itself.
 */
package com.melsatia.kotlin.assess

import com.melsatia.kotlin.web.WebHostActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

class AssessMainWebActivity : WebHostActivity("幼儿评估", "assess/mainView") {

    override fun _get_js_method() = HzkjJSMethod(this)
}
