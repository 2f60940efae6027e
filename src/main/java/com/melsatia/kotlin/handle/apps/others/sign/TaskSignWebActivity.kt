/*
 * Shows workTime/taskSignView, titled 签名, through WebHostActivity, with an HzkjJSMethod on this
 * activity.
 */
package com.melsatia.kotlin.handle.apps.others.sign

import com.melsatia.kotlin.web.WebHostActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

class TaskSignWebActivity : WebHostActivity("签名", "workTime/taskSignView") {

    override fun _get_js_method() = HzkjJSMethod(this)
}
