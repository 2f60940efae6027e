/*
 * On the UI thread, copies parent._id into _oe_id of the AddDailyEvalActivity held by
 * parent.method, and only when that activity is set.
 */
package com.melsatia.org.util.jskit

import com.melsatia.kotlin.observeevaluate.web.AddDailyEvalActivity

internal class HzkjJSMethodGetIdUi(private val parent: HzkjJSMethodGetIdAsync) : (HzkjJSMethod) -> Unit {
    override fun invoke(l: HzkjJSMethod) {
        if (parent.method._daily_eval_add_eva_web_activity != null) {
            val activity: AddDailyEvalActivity? = parent.method._daily_eval_add_eva_web_activity
            activity?._oe_id = parent._id
        }
    }
}
