/*
 * Runs inside an Anko async block and hands itself, carrying _id, _item_uuid and _term_id, to
 * HzkjJSMethodEvaCaseListUi on the UI thread.
 */
package com.melsatia.org.util.jskit

import org.jetbrains.anko.uiThread

internal class HzkjJSMethodEvaCaseListAsync(val method: HzkjJSMethod, val _id: String, val _item_uuid: String, val _term_id: String) : (org.jetbrains.anko.AnkoAsyncContext<HzkjJSMethod>) -> Unit {
    override fun invoke(it: org.jetbrains.anko.AnkoAsyncContext<HzkjJSMethod>) {
        it.uiThread(HzkjJSMethodEvaCaseListUi(this))
    }
}
