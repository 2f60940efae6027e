package com.melsatia.org.util.jskit

import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

/** Posts ActivityFinishAction, which closes the screen, to the UI thread. */
class FinishActivityHandler(val method: HzkjJSMethod) : (AnkoAsyncContext<HzkjJSMethod>) -> Unit {
    override fun invoke(it: AnkoAsyncContext<HzkjJSMethod>) {
        it.uiThread(ActivityFinishAction(this))
    }
}
