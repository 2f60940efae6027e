/*
 * Shows grow/mainView, titled 成长档案, through WebHostActivity, with an HzkjJSMethod on this
 * activity.
 */
package com.melsatia.kotlin.grow

import com.melsatia.kotlin.web.WebHostActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

class GrowMainWebActivity : WebHostActivity("成长档案", "grow/mainView") {

    override fun _get_js_method() = HzkjJSMethod(this)
}
