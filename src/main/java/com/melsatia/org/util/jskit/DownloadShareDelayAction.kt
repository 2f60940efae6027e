package com.melsatia.org.util.jskit

import org.jetbrains.anko.AnkoAsyncContext

/** Once the image is saved, hands the bridge's async context on to DownloadShareRunAction. */
class DownloadShareDelayAction(val outer: DownloadShareWorkAction) : (AnkoAsyncContext<AnkoAsyncContext<HzkjJSMethod>>) -> Unit {
    override fun invoke(it: AnkoAsyncContext<AnkoAsyncContext<HzkjJSMethod>>) {
        it.weakRef.get()?.let(DownloadShareRunAction(this))
    }
}
