/*
 * Hosts page "lessonLibrary/standardInfoView", titled 课程标准, on WebHostActivity with an
 * HzkjJSMethod bound here.
 */
package com.melsatia.kotlin.lessonlibrary.domain.info

import com.melsatia.kotlin.web.WebHostActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

class LessonLibraryStandardInfoActivity : WebHostActivity("课程标准", "lessonLibrary/standardInfoView") {

    override fun _get_js_method() = HzkjJSMethod(this)
}
