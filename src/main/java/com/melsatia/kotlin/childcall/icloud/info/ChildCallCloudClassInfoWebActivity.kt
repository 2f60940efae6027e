/*
 * A web screen titled 班级点名 that shows the page childCall/classInfoView, with HzkjJSMethod(this) as
 * its _get_js_method.
 */
package com.melsatia.kotlin.childcall.icloud.info

import com.melsatia.kotlin.web.WebHostActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

class ChildCallCloudClassInfoWebActivity : WebHostActivity("班级点名", "childCall/classInfoView") {

    override fun _get_js_method() = HzkjJSMethod(this)
}
