/*
 * Hosts page "repair/listView", titled 报修记录, on WebHostActivity with an HzkjJSMethod.
 */
package com.melsatia.kotlin.maintain.web.list

import com.melsatia.kotlin.web.WebHostActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

class MaintainListWebActivity : WebHostActivity("报修记录", "repair/listView") {

    override fun _get_js_method() = HzkjJSMethod(this)
}
