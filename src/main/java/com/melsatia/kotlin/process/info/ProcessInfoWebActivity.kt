/*
 * Hosts page "customizedApply/customizedApplyInfoView", titled 流程详情, with an HzkjJSMethod.
 */
package com.melsatia.kotlin.process.info

import com.melsatia.kotlin.web.WebHostActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

class ProcessInfoWebActivity : WebHostActivity("流程详情", "customizedApply/customizedApplyInfoView") {

    override fun _get_js_method() = HzkjJSMethod(this)
}
