/*
 * On the UI thread, passes the count string to the choose-item web page's refresh method, but only
 * when that page is set.
 */
package com.melsatia.org.util.jskit

internal class HzkjJSMethodHaveChooseCountUi(private val parent: HzkjJSMethodHaveChooseCountAsync): (HzkjJSMethod) -> Unit {
    override fun invoke(p1: HzkjJSMethod) {
        if (parent.method._choose_eval_item_web_activity != null) {
            parent.method._choose_eval_item_web_activity?._refresh_have_choose_count(parent._cnt)
        }
    }
}
