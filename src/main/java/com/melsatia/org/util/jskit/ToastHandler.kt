package com.melsatia.org.util.jskit

import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

/** Carries the page's toast to the UI thread, where ToastAction shows it on the screen. */
class ToastHandler(val method: HzkjJSMethod, val message: String?, val success: Boolean) : (AnkoAsyncContext<HzkjJSMethod>) -> Unit {
    override fun invoke(it: AnkoAsyncContext<HzkjJSMethod>) {
        it.uiThread(ToastAction(this))
    }
}
