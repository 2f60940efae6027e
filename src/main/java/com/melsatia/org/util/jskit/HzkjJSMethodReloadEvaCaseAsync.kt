/*
 * Holds only the shared HzkjJSMethod and, when run in an Anko async block, passes itself to
 * HzkjJSMethodReloadEvaCaseUi on the UI thread.
 */
package com.melsatia.org.util.jskit

import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

internal class HzkjJSMethodReloadEvaCaseAsync(val method: HzkjJSMethod): (AnkoAsyncContext<HzkjJSMethod>)->kotlin.Unit{
    override fun invoke(p1: AnkoAsyncContext<HzkjJSMethod>) {
        p1.uiThread(HzkjJSMethodReloadEvaCaseUi(this))
    }
}
