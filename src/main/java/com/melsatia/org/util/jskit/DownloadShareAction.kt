package com.melsatia.org.util.jskit

import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

/** The page asks to share the image at [url]: the loading dialog comes up on the UI thread first. */
class DownloadShareAction(val method: HzkjJSMethod, val url: String) : (AnkoAsyncContext<HzkjJSMethod>) -> Unit {
    override fun invoke(it: AnkoAsyncContext<HzkjJSMethod>) {
        it.uiThread(DownloadShareLoadingAction(this, it))
    }
}
