/*
 * Gives WebHostActivity the title 虫害打卡记录 and the path activityState/isCardView, and an
 * HzkjJSMethod bound to itself.
 */
package com.melsatia.kotlin.activitystate.web

import com.melsatia.kotlin.web.WebHostActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

class ActivityStateIsCardWebActivity : WebHostActivity("虫害打卡记录", "activityState/isCardView") {

    override fun _get_js_method() = HzkjJSMethod(this)
}
