/*
 * Shows task/mainView, titled 我的工作, through WebHostActivity, with an HzkjJSMethod on this
 * activity.
 */
package com.melsatia.kotlin.handle.cloud

import com.melsatia.kotlin.web.WebHostActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

class HandleWebActivity : WebHostActivity("我的工作", "task/mainView") {

    override fun _get_js_method() = HzkjJSMethod(this)
}
