/*
 * Shows the readtape/recoderView page titled 读本记录, with an HzkjJSMethod bound to this screen.
 */
package com.melsatia.kotlin.readtape.recoder

import com.melsatia.kotlin.web.WebHostActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

class ReadtapeRecoderWebActivity : WebHostActivity("读本记录", "readtape/recoderView") {

    override fun _get_js_method() = HzkjJSMethod(this)
}
