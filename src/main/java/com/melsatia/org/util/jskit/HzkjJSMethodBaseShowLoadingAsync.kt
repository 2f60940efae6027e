/*
 * Moves from an Anko async context to the UI thread, passing itself, with its show flag and title,
 * to HzkjJSMethodBaseShowLoadingUi.
 */
package com.melsatia.org.util.jskit

import org.jetbrains.anko.uiThread

internal class HzkjJSMethodBaseShowLoadingAsync(val method: HzkjJSMethod, val _show: Boolean, val _title: String) : (org.jetbrains.anko.AnkoAsyncContext<HzkjJSMethod>) -> Unit {
    override fun invoke(it: org.jetbrains.anko.AnkoAsyncContext<HzkjJSMethod>) {
        it.uiThread(HzkjJSMethodBaseShowLoadingUi(this))
    }
}
