package com.melsatia.org.util.jskit

/** Hands the page's request on to ShowLoadingAction on the UI thread. */
internal class HzkjJSMethodBaseShowLoadingUi(val outer: HzkjJSMethodBaseShowLoadingAsync) : (HzkjJSMethod) -> Unit {
    override fun invoke(it: HzkjJSMethod) {
        ShowLoadingAction(ShowLoadingHandler(outer.method, outer._show, outer._title)).invoke(it)
    }
}
