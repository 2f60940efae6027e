/*
 * A stateless singleton: from an Anko async block, it runs HzkjJSMethodEditEvaUi on the UI thread.
 */
package com.melsatia.org.util.jskit

import org.jetbrains.anko.uiThread

internal object HzkjJSMethodEditEvaAsync : (org.jetbrains.anko.AnkoAsyncContext<HzkjJSMethod>) -> Unit {
    override fun invoke(it: org.jetbrains.anko.AnkoAsyncContext<HzkjJSMethod>) {
        // The same singleton instance is passed on every call, because nothing varies.
        it.uiThread(HzkjJSMethodEditEvaUi)
    }
}
