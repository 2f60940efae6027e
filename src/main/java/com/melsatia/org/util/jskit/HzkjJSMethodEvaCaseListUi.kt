/*
 * Starts EvalCaseWebActivity on the UI thread with _id, _item_uuid and _term_id as string extras.
 * The source is whichever of the add or edit evaluation web activities outer.method currently
 * holds. The new screen is stacked on top of that source activity.
 */
package com.melsatia.org.util.jskit

import android.app.Activity
import android.content.Context

import com.melsatia.kotlin.observeevaluate.web.EvalCaseWebActivity

import org.jetbrains.anko.internals.AnkoInternals

internal class HzkjJSMethodEvaCaseListUi(val outer: HzkjJSMethodEvaCaseListAsync) : (HzkjJSMethod) -> Unit {
    override fun invoke(it: HzkjJSMethod) {
        // The add page takes precedence over the edit page
        var activity: Activity? = null
        if (outer.method._daily_eval_add_eva_web_activity != null) {
            activity = outer.method._daily_eval_add_eva_web_activity
        } else if (outer.method._daily_eval_edit_eva_web_activity != null) {
            activity = outer.method._daily_eval_edit_eva_web_activity
        }
        // When both pages are null, no activity is started and nothing is reported.
        if (activity != null) {
            val context: Context = activity
            // The quoted keys are the Intent extra names, which EvalCaseWebActivity must read back
            // exactly.
            AnkoInternals.internalStartActivity(context, EvalCaseWebActivity::class.java, arrayOf("_id" to outer._id, "_item_uuid" to outer._item_uuid, "_term_id" to outer._term_id))
        }
    }
}
