/*
 * Starts InterActiveZoneActivity on the UI thread from the detail web activity that outer.method
 * holds, with _oe_id and _is_show as string extras.
 */
package com.melsatia.org.util.jskit

import android.app.Activity
import android.content.Context

import com.melsatia.kotlin.observeevaluate.web.InterActiveZoneActivity

import org.jetbrains.anko.internals.AnkoInternals

internal class HzkjJSMethodEvalInterActiveUi(val outer: HzkjJSMethodEvalInterActiveAsync) : (HzkjJSMethod) -> Unit {
    /**
     * The argument it is ignored; only outer.method is consulted.
     */
    override fun invoke(it: HzkjJSMethod) {
        var activity: Activity? = null
        if (outer.method._daily_eval_detail_web_activity != null) {
            activity = outer.method._daily_eval_detail_web_activity
        }
        // When _daily_eval_detail_web_activity is null, nothing is started.
        if (activity != null) {
            val context: Context = activity
            // _is_show travels as a String, not a Boolean, so the receiver must read it as a
            // string extra.
            AnkoInternals.internalStartActivity(context, InterActiveZoneActivity::class.java, arrayOf("_oe_id" to outer._oe_id, "_is_show" to outer._is_show))
        }
    }
}
