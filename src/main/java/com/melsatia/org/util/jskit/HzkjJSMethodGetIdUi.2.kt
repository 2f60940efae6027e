package com.melsatia.org.util.jskit

/**
 * Receives the same HzkjJSMethod on the UI thread; _id is reached through parent.
 */
internal class HzkjJSMethodGetIdUi (private val parent: HzkjJSMethodGetIdAsync): (HzkjJSMethod) -> Unit{
    override fun invoke(l: HzkjJSMethod) {
    }

}
