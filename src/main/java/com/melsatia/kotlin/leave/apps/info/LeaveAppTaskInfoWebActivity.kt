package com.melsatia.kotlin.leave.apps.info

import com.melsatia.kotlin.web.WebHostActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

import hzkj.hzkj_data_library.base.global._cloud_or_app

/** A leave to approve: the cloud page when it was opened as a cloud leave ("LeaveIcd"). */
class LeaveAppTaskInfoWebActivity : WebHostActivity("请假审批", if (_cloud_or_app) "leaveIcd/taskInfoView" else "leave/taskInfoView") {

    override fun _get_js_method() = HzkjJSMethod(this)
}
