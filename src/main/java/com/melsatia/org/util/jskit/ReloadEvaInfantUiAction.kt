/*
 * On the UI thread, when _choose_eval_item_web_activity is set, this broadcasts a reload intent
 * and finishes that activity; when it is null, nothing happens.
 */
package com.melsatia.org.util.jskit

import android.app.Activity
import android.content.Intent

internal class ReloadEvaInfantUiAction(val async: ReloadEvaInfantAsyncAction): (HzkjJSMethod) -> Unit {
    override fun invoke(it: HzkjJSMethod) {
        var act: Activity? = null
        when {
            async.method._choose_eval_item_web_activity != null -> act = async.method._choose_eval_item_web_activity
        }

        if (act != null) {
            // Receivers match on this exact action string.
            act.sendBroadcast(Intent("_reload_eva_infant_web"))
            act.finish()
        }
    }
}
