/*
 * Hosts temperature/screenInfoView titled 疫情监测, and supplies an HzkjJSMethod bound to this
 * activity.
 */
package com.melsatia.kotlin.temperature.web

import com.melsatia.kotlin.web.WebHostActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

class TemperatureScreenInfoWebActivity : WebHostActivity("疫情监测", "temperature/screenInfoView") {

    override fun _get_js_method() = HzkjJSMethod(this)
}
