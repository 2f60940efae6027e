package com.melsatia.org.util.jskit

import com.melsatia.kotlin.observeevaluate.web.AddDailyEvalActivity

internal class HzkjJSMethodGetIdUi(val outer: HzkjJSMethodGetIdAsync) : (HzkjJSMethod) -> Unit {
    override fun invoke(it: HzkjJSMethod) {
        if (outer.method._daily_eval_add_eva_web_activity != null) {
            val activity: AddDailyEvalActivity? = outer.method._daily_eval_add_eva_web_activity
            // Safe call needed because the property may change between the check and this read.
            activity?.set_oe_id(outer._id)
        }
    }
}
