/*
 * Hosts switchWork/infoView titled 调班详情, and supplies an HzkjJSMethod bound to this activity.
 */
package com.melsatia.kotlin.switchwork.info

import com.melsatia.kotlin.web.WebHostActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

class SwitchWorkInfoWebActivity : WebHostActivity("调班详情", "switchWork/infoView") {

    override fun _get_js_method() = HzkjJSMethod(this)
}
