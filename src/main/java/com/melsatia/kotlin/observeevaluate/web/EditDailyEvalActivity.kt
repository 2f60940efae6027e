/*
 * Hosts the edit page on WebPickHostActivity. It reloads on the "_reload_add_edit_eva_infant_web"
 * broadcast, and each close asks listeners to refresh the evaluation list.
 */
package com.melsatia.kotlin.observeevaluate.web

import android.content.Intent
import android.os.Bundle

import com.melsatia.kotlin.web.WebPickHostActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

/** Edits an observation (`_oe_id`, `_term_id`) on the observation page AddDailyEvalActivity writes on. */
class EditDailyEvalActivity : WebPickHostActivity("编辑观察", "obsereval/editDailyEvalDetailWin") {

    override fun _get_js_method() = HzkjJSMethod(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _reload_on("_reload_add_edit_eva_infant_web")
    }

    override fun finish() {
        // 刷新列表
        sendBroadcast(Intent("_refresh_eva_list"))
        super.finish()
    }
}
