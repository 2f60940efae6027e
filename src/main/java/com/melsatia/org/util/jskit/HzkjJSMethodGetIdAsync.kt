/*
 * Holds an id string with its HzkjJSMethod and, when run inside an Anko async block, hands itself
 * to HzkjJSMethodGetIdUi on the UI thread.
 */
package com.melsatia.org.util.jskit

import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

/*
    获取id信息
 */
internal class HzkjJSMethodGetIdAsync(val method: HzkjJSMethod,
                                      val _id: String): (AnkoAsyncContext<HzkjJSMethod>) -> Unit{
    override fun invoke(p1: AnkoAsyncContext<HzkjJSMethod>) {
        p1.uiThread(HzkjJSMethodGetIdUi(this))
    }
}
