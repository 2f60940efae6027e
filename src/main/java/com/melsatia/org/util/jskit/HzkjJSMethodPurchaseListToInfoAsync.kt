/*
 * Carries a purchase item id, which may be null, from the background task to the UI thread, where
 * HzkjJSMethodPurchaseListToInfoUi receives it.
 */
package com.melsatia.org.util.jskit

import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

internal class HzkjJSMethodPurchaseListToInfoAsync(val method: HzkjJSMethod,
                                                   val _purchase_item_id: String?) : (AnkoAsyncContext<HzkjJSMethod>) -> Unit {
    override fun invoke(p1: AnkoAsyncContext<HzkjJSMethod>) {
        p1.uiThread(HzkjJSMethodPurchaseListToInfoUi(this))
    }
}
