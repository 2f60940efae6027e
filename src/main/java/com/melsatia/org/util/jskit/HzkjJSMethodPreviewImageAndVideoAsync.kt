/*
 * Carries the JSON text of an attachment list and a start index. When run in an Anko async block,
 * it hands itself to HzkjJSMethodPreviewImageAndVideoUi on the UI thread.
 */
package com.melsatia.org.util.jskit

import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

internal class HzkjJSMethodPreviewImageAndVideoAsync(val method: HzkjJSMethod,
                                                          val _attach_file_list: String,
                                                          val _index: Int): (AnkoAsyncContext<HzkjJSMethod>) -> Unit{
    override fun invoke(p1: AnkoAsyncContext<HzkjJSMethod>) {
        p1.uiThread(HzkjJSMethodPreviewImageAndVideoUi(this))
    }
}
