/*
 * Starts ChooseEvaCaseItemWebActivity on the UI thread from the case web activity that
 * outer.method holds, with _id, _item_uuid and _term_id from the matching async object as string
 * extras.
 */
package com.melsatia.org.util.jskit

import android.app.Activity
import android.content.Context

import com.melsatia.kotlin.observeevaluate.web.ChooseEvaCaseItemWebActivity

import org.jetbrains.anko.internals.AnkoInternals

internal class HzkjJSMethodChooseEvaCaseItemUi(val outer: HzkjJSMethodChooseEvaCaseItemAsync) : (HzkjJSMethod) -> Unit {
    /**
     * The argument it is never read, so the activity always comes from outer.method.
     */
    override fun invoke(it: HzkjJSMethod) {
        var activity: Activity? = null
        if (outer.method._daily_eval_eva_case_web_activity != null) {
            activity = outer.method._daily_eval_eva_case_web_activity
        }
        // When _daily_eval_eva_case_web_activity is null, nothing is started and no error is
        // raised.
        if (activity != null) {
            val context: Context = activity
            // Each pair becomes an Intent extra whose key is the quoted name, so the started
            // activity must read these exact keys.
            AnkoInternals.internalStartActivity(context, ChooseEvaCaseItemWebActivity::class.java, arrayOf("_id" to outer._id, "_item_uuid" to outer._item_uuid, "_term_id" to outer._term_id))
        }
    }
}
