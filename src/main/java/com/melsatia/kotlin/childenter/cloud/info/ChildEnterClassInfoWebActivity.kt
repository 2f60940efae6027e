/*
 * A web screen titled 幼儿进班 that shows childEnter/classInfoView, with HzkjJSMethod(this) as its
 * _get_js_method.
 */
package com.melsatia.kotlin.childenter.cloud.info

import com.melsatia.kotlin.web.WebHostActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

class ChildEnterClassInfoWebActivity : WebHostActivity("幼儿进班", "childEnter/classInfoView") {

    override fun _get_js_method() = HzkjJSMethod(this)
}
