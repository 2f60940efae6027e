/*
 * Background step holding the limits, the web type and a comma-separated type list; it posts
 * UploadTypeFileMaxLengthUiAction. Max and length come before param here.
 */
package com.melsatia.org.util.jskit

import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

internal class UploadTypeFileMaxLengthAsyncAction(val method: HzkjJSMethod, val max: Int, val length: Int, val param: String, val type: String): (AnkoAsyncContext<HzkjJSMethod>) -> Unit {
    override fun invoke(it: AnkoAsyncContext<HzkjJSMethod>) {
        it.uiThread(UploadTypeFileMaxLengthUiAction(this))
    }
}
