/*
 * Runs inside an Anko async block and hands itself, carrying _oe_id and _term_id, to
 * HzkjJSMethodEditDailyEvalUi on the UI thread.
 */
package com.melsatia.org.util.jskit

import org.jetbrains.anko.uiThread

internal class HzkjJSMethodEditDailyEvalAsync(val method: HzkjJSMethod, val _oe_id: String, val _term_id: String) : (org.jetbrains.anko.AnkoAsyncContext<HzkjJSMethod>) -> Unit {
    override fun invoke(it: org.jetbrains.anko.AnkoAsyncContext<HzkjJSMethod>) {
        it.uiThread(HzkjJSMethodEditDailyEvalUi(this))
    }
}
