/*
 * Carries a file path from the background task to the UI thread, where
 * HzkjJSMethodPreviewFileWebUi receives this object.
 */
package com.melsatia.org.util.jskit

import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

internal class HzkjJSMethodPreviewFileWebAsync(val method: HzkjJSMethod,
                                               val _path: String?) : (AnkoAsyncContext<HzkjJSMethod>) -> Unit {
    override fun invoke(p1: AnkoAsyncContext<HzkjJSMethod>) {
        p1.uiThread(HzkjJSMethodPreviewFileWebUi(this))
    }
}
