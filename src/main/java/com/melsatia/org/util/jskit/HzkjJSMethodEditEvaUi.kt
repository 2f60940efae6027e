/*
 * A singleton that accepts the HzkjJSMethod on the UI thread and changes no state.
 */
package com.melsatia.org.util.jskit

internal object HzkjJSMethodEditEvaUi : (HzkjJSMethod) -> Unit {
    override fun invoke(it: HzkjJSMethod) {
    }
}
