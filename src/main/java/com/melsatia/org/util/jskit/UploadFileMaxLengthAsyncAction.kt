/*
 * Background step holding param plus the upload max and length; it posts
 * UploadFileMaxLengthUiAction, which passes these values on unchanged.
 */
package com.melsatia.org.util.jskit

import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

internal class UploadFileMaxLengthAsyncAction(val method: HzkjJSMethod, val param: String, val max: Int, val length: Int): (AnkoAsyncContext<HzkjJSMethod>) -> Unit {
    override fun invoke(it: AnkoAsyncContext<HzkjJSMethod>) {
        it.uiThread(UploadFileMaxLengthUiAction(this))
    }
}
