/*
 * Hosts page "repair/addView", titled 简单报修, with an HzkjJSMethod for this activity.
 */
package com.melsatia.kotlin.maintain.web.add

import com.melsatia.kotlin.web.WebHostActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

class MaintainAddWebActivity : WebHostActivity("简单报修", "repair/addView") {

    override fun _get_js_method() = HzkjJSMethod(this)
}
