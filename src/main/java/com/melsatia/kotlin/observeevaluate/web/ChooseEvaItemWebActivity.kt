package com.melsatia.kotlin.observeevaluate.web

import android.widget.TextView

import com.melsatia.kotlin.web.WebHostActivity
import com.melsatia.org.R
import com.melsatia.org.util.jskit.HzkjJSMethod

class ChooseEvaItemWebActivity : WebHostActivity("选择评价项", "obsereval/chooseEvalItem") {

    override fun _get_js_method() = HzkjJSMethod(this)

    /** The page reports how many items are chosen so far; the title shows it. */
    fun _refresh_have_choose_count(_cnt: String) {
        findViewById<TextView>(R.id._action_title).text = "$_activity_title($_cnt)"
    }
}
