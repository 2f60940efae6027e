/*
 * On the UI thread, picks the read-tape info page, or else the read-tape record page, as context.
 * It then opens PreviewFileQnWebActivity with the path, or an empty string when the path is null.
 * If neither page is set, nothing opens.
 */
package com.melsatia.org.util.jskit

import android.app.Activity
import com.melsatia.kotlin.util.preview.PreviewFileQnWebActivity
import org.jetbrains.anko.startActivity

internal class HzkjJSMethodPreviewFileWebUi(private val parent: HzkjJSMethodPreviewFileWebAsync): (HzkjJSMethod)->Unit {
    override fun invoke(p1: HzkjJSMethod) {
        //  处理UI逻辑
        //  跳转
        var _temp_context: Activity? = null
        when {
            parent.method._read_tape_info_activity != null -> _temp_context = parent.method._read_tape_info_activity as Activity?

            parent.method._read_tape_record_activity != null -> _temp_context = parent.method._read_tape_record_activity as Activity?
        }
        //  文件
        _temp_context?.startActivity<PreviewFileQnWebActivity>(PreviewFileQnWebActivity._FILE_PATH to (parent._path ?: ""))
    }
}
