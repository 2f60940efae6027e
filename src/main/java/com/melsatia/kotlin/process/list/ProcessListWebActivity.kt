/*
 * Hosts page "customizedApply/customizedApplyListView", titled 流程记录, with an HzkjJSMethod.
 */
package com.melsatia.kotlin.process.list

import com.melsatia.kotlin.web.WebHostActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

class ProcessListWebActivity : WebHostActivity("流程记录", "customizedApply/customizedApplyListView") {

    override fun _get_js_method() = HzkjJSMethod(this)
}
