package com.melsatia.kotlin.observeevaluate.web

import android.os.Bundle

import com.melsatia.kotlin.web.WebPickHostActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

class EvalInfantWebActivity : WebPickHostActivity("幼儿评价", "obsereval/evalInfant") {

    override fun _get_js_method() = HzkjJSMethod(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sent when the chosen items or a case page change this child's evaluation.
        _reload_on("_reload_eva_infant_web")
    }
}
