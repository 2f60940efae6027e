package com.melsatia.org.util.jskit

import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

/** Carries the file's type and path to the UI thread, where the preview opens. */
internal class HzkjJSMethodPreviewFileAsync(val method: HzkjJSMethod,
                                            val _type: String?,
                                            val _path: String?) : (AnkoAsyncContext<HzkjJSMethod>) -> Unit {
    override fun invoke(p1: AnkoAsyncContext<HzkjJSMethod>) {
        p1.uiThread(HzkjJSMethodPreviewFileUi(this))
    }
}
