/*
 * Shows grow/searchView, titled 搜索, through WebHostActivity, with an HzkjJSMethod on this
 * activity.
 */
package com.melsatia.kotlin.grow

import com.melsatia.kotlin.web.WebHostActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

class GrowSearchWebActivity : WebHostActivity("搜索", "grow/searchView") {

    override fun _get_js_method() = HzkjJSMethod(this)
}
