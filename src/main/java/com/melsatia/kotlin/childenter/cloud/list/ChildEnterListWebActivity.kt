/*
 * A web screen titled 幼儿入园 that shows childEnter/listView, with HzkjJSMethod(this) as its
 * _get_js_method.
 */
package com.melsatia.kotlin.childenter.cloud.list

import com.melsatia.kotlin.web.WebHostActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

class ChildEnterListWebActivity : WebHostActivity("幼儿入园", "childEnter/listView") {

    override fun _get_js_method() = HzkjJSMethod(this)
}
