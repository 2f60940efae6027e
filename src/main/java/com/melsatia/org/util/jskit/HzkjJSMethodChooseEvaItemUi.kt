/*
 * Starts ChooseEvaItemWebActivity on the UI thread from the infant web activity that outer.method
 * holds, with _id, _infant_id and _term_id as string extras.
 */
package com.melsatia.org.util.jskit

import android.app.Activity
import android.content.Context

import com.melsatia.kotlin.observeevaluate.web.ChooseEvaItemWebActivity

import org.jetbrains.anko.internals.AnkoInternals

internal class HzkjJSMethodChooseEvaItemUi(val outer: HzkjJSMethodChooseEvaItemAsync) : (HzkjJSMethod) -> Unit {
    /**
     * The argument it is ignored, and every value is read through outer.
     */
    override fun invoke(it: HzkjJSMethod) {
        var activity: Activity? = null
        if (outer.method._eval_infant_web_activity != null) {
            activity = outer.method._eval_infant_web_activity
        }
        // When _eval_infant_web_activity is null, the request is dropped and nothing is started.
        if (activity != null) {
            val context: Context = activity
            // The quoted keys become Intent extra names, which the started activity must read back
            // exactly.
            AnkoInternals.internalStartActivity(context, ChooseEvaItemWebActivity::class.java, arrayOf("_id" to outer._id, "_infant_id" to outer._infant_id, "_term_id" to outer._term_id))
        }
    }
}
