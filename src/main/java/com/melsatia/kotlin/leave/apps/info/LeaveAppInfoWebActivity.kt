package com.melsatia.kotlin.leave.apps.info

import com.melsatia.kotlin.web.WebCameraHostActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

import hzkj.hzkj_data_library.base.global._cloud_or_app

/** A leave (`_leave_app_id`): the cloud page when it was opened as a cloud leave ("LeaveIcd"). */
class LeaveAppInfoWebActivity : WebCameraHostActivity("请假详情", if (_cloud_or_app) "leaveIcd/infoView" else "leave/infoView") {

    override fun _get_js_method() = HzkjJSMethod(this)
}
