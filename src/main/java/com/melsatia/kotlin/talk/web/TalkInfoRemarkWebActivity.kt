/*
 * Hosts talk/remarkView titled 讨论备注, and supplies an HzkjJSMethod bound to this activity.
 */
package com.melsatia.kotlin.talk.web

import com.melsatia.kotlin.web.WebHostActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

class TalkInfoRemarkWebActivity : WebHostActivity("讨论备注", "talk/remarkView") {

    override fun _get_js_method() = HzkjJSMethod(this)
}
