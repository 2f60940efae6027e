/*
 * On the UI thread, the chosen evaluation-case page sends a "_reload_eva_case_web" broadcast and
 * then finishes itself. The broadcast goes out before finish, and nothing happens when that page
 * is unset.
 */
package com.melsatia.org.util.jskit

import android.content.Intent

internal class HzkjJSMethodReloadEvaCaseUi(private val parent: HzkjJSMethodReloadEvaCaseAsync): (HzkjJSMethod)->kotlin.Unit {
    override fun invoke(p1: HzkjJSMethod) {
        //  处理UI逻辑
        if (parent.method._choose_eval_case_item_web_activity != null) {
            val _temp_activity = parent.method._choose_eval_case_item_web_activity
            //  发送广播
            _temp_activity?.sendBroadcast(Intent("_reload_eva_case_web"))
            //  销毁当前页面
            _temp_activity?.finish()
        }
    }
}
