/*
 * Hosts page "obsereval/chooseEvalCaseItem", titled 选择评价案例, on WebHostActivity with an
 * HzkjJSMethod.
 */
package com.melsatia.kotlin.observeevaluate.web

import com.melsatia.kotlin.web.WebHostActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

class ChooseEvaCaseItemWebActivity : WebHostActivity("选择评价案例", "obsereval/chooseEvalCaseItem") {

    override fun _get_js_method() = HzkjJSMethod(this)
}
