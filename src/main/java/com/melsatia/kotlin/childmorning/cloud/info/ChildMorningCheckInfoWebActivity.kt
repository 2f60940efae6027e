/*
 * A web screen titled 当日晨检 that shows childMorning/infoView, with HzkjJSMethod(this) as its
 * _get_js_method.
 */
package com.melsatia.kotlin.childmorning.cloud.info

import com.melsatia.kotlin.web.WebHostActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

class ChildMorningCheckInfoWebActivity : WebHostActivity("当日晨检", "childMorning/infoView") {

    override fun _get_js_method() = HzkjJSMethod(this)
}
