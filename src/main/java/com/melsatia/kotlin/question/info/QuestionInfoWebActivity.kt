/*
 * Hosts page "question/infoView", titled 答题, with an HzkjJSMethod.
 */
package com.melsatia.kotlin.question.info

import com.melsatia.kotlin.web.WebHostActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

class QuestionInfoWebActivity : WebHostActivity("答题", "question/infoView") {

    override fun _get_js_method() = HzkjJSMethod(this)
}
