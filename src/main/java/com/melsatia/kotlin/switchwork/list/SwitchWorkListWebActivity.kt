/*
 * Hosts switchWork/listView titled 调班记录, and supplies an HzkjJSMethod bound to this activity.
 */
package com.melsatia.kotlin.switchwork.list

import com.melsatia.kotlin.web.WebHostActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

class SwitchWorkListWebActivity : WebHostActivity("调班记录", "switchWork/listView") {

    override fun _get_js_method() = HzkjJSMethod(this)
}
