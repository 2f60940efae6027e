/*
 * Moves the leave-application camera request to the UI thread by handing this object to
 * HzkjJSMethodLeaveAppAddGetCameraUi.
 */
package com.melsatia.org.util.jskit

import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

internal class HzkjJSMethodLeaveAppAddGetCameraAsync(val method: HzkjJSMethod) : (AnkoAsyncContext<HzkjJSMethod>) -> Unit {
    override fun invoke(p1: AnkoAsyncContext<HzkjJSMethod>) {
        p1.uiThread(HzkjJSMethodLeaveAppAddGetCameraUi(this))
    }
}
