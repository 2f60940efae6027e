/*
 * A web screen titled 晨检选择幼儿 that shows childMorning/addView, with HzkjJSMethod(this) as its
 * _get_js_method.
 */
package com.melsatia.kotlin.childmorning.cloud.add

import com.melsatia.kotlin.web.WebHostActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

class ChildMorningCheckAddWebActivity : WebHostActivity("晨检选择幼儿", "childMorning/addView") {

    override fun _get_js_method() = HzkjJSMethod(this)
}
