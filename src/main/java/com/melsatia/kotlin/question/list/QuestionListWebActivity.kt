/*
 * Hosts page "question/listView", titled 教研问卷, with an HzkjJSMethod.
 */
package com.melsatia.kotlin.question.list

import com.melsatia.kotlin.web.WebHostActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

class QuestionListWebActivity : WebHostActivity("教研问卷", "question/listView") {

    override fun _get_js_method() = HzkjJSMethod(this)
}
