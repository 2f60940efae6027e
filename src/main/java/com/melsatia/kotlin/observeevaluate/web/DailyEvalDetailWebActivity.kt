/*
 * Hosts page "obsereval/dailyEvalDetail", titled 评价详情, on WebHostActivity with an HzkjJSMethod.
 */
package com.melsatia.kotlin.observeevaluate.web

import com.melsatia.kotlin.web.WebHostActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

class DailyEvalDetailWebActivity : WebHostActivity("评价详情", "obsereval/dailyEvalDetail") {

    override fun _get_js_method() = HzkjJSMethod(this)
}
