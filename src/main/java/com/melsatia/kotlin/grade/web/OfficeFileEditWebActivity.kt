/*
 * Shows userreview/officeFileEditView, titled 编辑文件, through WebHostActivity, without overriding
 * _get_js_method.
 */
package com.melsatia.kotlin.grade.web

import com.melsatia.kotlin.web.WebHostActivity

class OfficeFileEditWebActivity : WebHostActivity("编辑文件", "userreview/officeFileEditView")
