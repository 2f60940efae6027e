/*
 * Starts EditDailyEvalActivity on the UI thread from the detail web activity that outer.method
 * holds, with _oe_id and _term_id as string extras.
 */
package com.melsatia.org.util.jskit

import android.app.Activity
import android.content.Context

import com.melsatia.kotlin.observeevaluate.web.EditDailyEvalActivity

import org.jetbrains.anko.internals.AnkoInternals

internal class HzkjJSMethodEditDailyEvalUi(val outer: HzkjJSMethodEditDailyEvalAsync) : (HzkjJSMethod) -> Unit {
    /**
     * The argument it is not used; the detail activity is looked up on outer.method.
     */
    override fun invoke(it: HzkjJSMethod) {
        var activity: Activity? = null
        if (outer.method._daily_eval_detail_web_activity != null) {
            activity = outer.method._daily_eval_detail_web_activity
        }
        // When _daily_eval_detail_web_activity is null, nothing is started.
        if (activity != null) {
            val context: Context = activity
            AnkoInternals.internalStartActivity(context, EditDailyEvalActivity::class.java, arrayOf("_oe_id" to outer._oe_id, "_term_id" to outer._term_id))
        }
    }
}
