/*
 * Starts EvalInfantWebActivity on the UI thread with _id, _infant_id and _term_id as string
 * extras. The source is whichever of the add or edit evaluation web activities outer.method
 * currently holds, chosen in the same order as for the case list.
 */
package com.melsatia.org.util.jskit

import android.app.Activity
import android.content.Context

import com.melsatia.kotlin.observeevaluate.web.EvalInfantWebActivity

import org.jetbrains.anko.internals.AnkoInternals

internal class HzkjJSMethodEvaInfantUi(val outer: HzkjJSMethodEvaInfantAsync) : (HzkjJSMethod) -> Unit {
    override fun invoke(it: HzkjJSMethod) {
        // The add page takes precedence over the edit page
        var activity: Activity? = null
        if (outer.method._daily_eval_add_eva_web_activity != null) {
            activity = outer.method._daily_eval_add_eva_web_activity
        } else if (outer.method._daily_eval_edit_eva_web_activity != null) {
            activity = outer.method._daily_eval_edit_eva_web_activity
        }
        // When both pages are null, the request is dropped without any error.
        if (activity != null) {
            val context: Context = activity
            // The quoted keys are the Intent extra names, which EvalInfantWebActivity must read
            // back exactly.
            AnkoInternals.internalStartActivity(context, EvalInfantWebActivity::class.java, arrayOf("_id" to outer._id, "_infant_id" to outer._infant_id, "_term_id" to outer._term_id))
        }
    }
}
