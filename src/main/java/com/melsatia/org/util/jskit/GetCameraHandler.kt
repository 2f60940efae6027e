package com.melsatia.org.util.jskit

import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

/** Posts GetCameraAction, which opens the screen's camera, to the UI thread. */
class GetCameraHandler(val method: HzkjJSMethod) : (AnkoAsyncContext<HzkjJSMethod>) -> Unit {
    override fun invoke(it: AnkoAsyncContext<HzkjJSMethod>) {
        it.uiThread(GetCameraAction(this))
    }
}
