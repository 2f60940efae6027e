/*
 * Background step that does no work itself; it only posts a UI-thread action that reads method
 * through this instance.
 */
package com.melsatia.org.util.jskit

import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

internal class ReloadEvaInfantAsyncAction(val method: HzkjJSMethod): (AnkoAsyncContext<HzkjJSMethod>) -> Unit {
    override fun invoke(it: AnkoAsyncContext<HzkjJSMethod>) {
        it.uiThread(ReloadEvaInfantUiAction(this))
    }
}
