/*
 * A web screen titled 幼儿点名 that shows childCall/listView, with HzkjJSMethod(this) as its
 * _get_js_method.
 */
package com.melsatia.kotlin.childcall.icloud.list

import com.melsatia.kotlin.web.WebHostActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

class ChildCallCloudListWebActivity : WebHostActivity("幼儿点名", "childCall/listView") {

    override fun _get_js_method() = HzkjJSMethod(this)
}
