/*
 * Shows the readtape/infoView page titled 读本记录详情, with an HzkjJSMethod bound to this screen.
 */
package com.melsatia.kotlin.readtape.info

import com.melsatia.kotlin.web.WebHostActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

class ReadtapeInfoWebActivity : WebHostActivity("读本记录详情", "readtape/infoView") {

    override fun _get_js_method() = HzkjJSMethod(this)
}
