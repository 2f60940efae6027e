/*
 * Background step carrying the JS parameter; it immediately posts UploadFileUiAction, which reads
 * method and param from this instance.
 */
package com.melsatia.org.util.jskit

import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

internal class UploadFileAsyncAction(val method: HzkjJSMethod, val param: String): (AnkoAsyncContext<HzkjJSMethod>) -> Unit {
    override fun invoke(it: AnkoAsyncContext<HzkjJSMethod>) {
        it.uiThread(UploadFileUiAction(this))
    }
}
