/*
 * Hosts page "customizedApply/customizedApplyTaskInfoView", titled 流程审批, on WebCameraHostActivity
 * with an HzkjJSMethod.
 */
package com.melsatia.kotlin.process.info

import com.melsatia.kotlin.web.WebCameraHostActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

class ProcessTaskInfoWebActivity : WebCameraHostActivity("流程审批", "customizedApply/customizedApplyTaskInfoView") {

    override fun _get_js_method() = HzkjJSMethod(this)
}
