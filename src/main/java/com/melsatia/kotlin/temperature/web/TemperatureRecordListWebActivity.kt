/*
 * Hosts temperature/recordListView titled 体温记录, and supplies an HzkjJSMethod bound to this
 * activity.
 */
package com.melsatia.kotlin.temperature.web

import com.melsatia.kotlin.web.WebHostActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

class TemperatureRecordListWebActivity : WebHostActivity("体温记录", "temperature/recordListView") {

    override fun _get_js_method() = HzkjJSMethod(this)
}
