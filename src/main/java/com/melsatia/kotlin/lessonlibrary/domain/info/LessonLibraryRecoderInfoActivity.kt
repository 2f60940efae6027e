/*
 * Hosts page "lessonLibrary/recoderInfoView", titled 课程记录, on WebHostActivity with an HzkjJSMethod
 * bound here.
 */
package com.melsatia.kotlin.lessonlibrary.domain.info

import com.melsatia.kotlin.web.WebHostActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

class LessonLibraryRecoderInfoActivity : WebHostActivity("课程记录", "lessonLibrary/recoderInfoView") {

    override fun _get_js_method() = HzkjJSMethod(this)
}
