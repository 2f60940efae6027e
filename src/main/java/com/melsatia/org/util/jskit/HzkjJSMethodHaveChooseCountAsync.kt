/*
 * Holds a count string with its HzkjJSMethod and, when run from an Anko async block, passes itself
 * to HzkjJSMethodHaveChooseCountUi on the UI thread.
 */
package com.melsatia.org.util.jskit

import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

internal class HzkjJSMethodHaveChooseCountAsync(val method: HzkjJSMethod,
                                                val _cnt: String): (AnkoAsyncContext<HzkjJSMethod>) -> Unit {
    override fun invoke(p1: AnkoAsyncContext<HzkjJSMethod>) {
        p1.uiThread(HzkjJSMethodHaveChooseCountUi(this))
    }
}
