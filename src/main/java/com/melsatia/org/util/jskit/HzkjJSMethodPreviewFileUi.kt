/*
 * Opens a preview screen for one file on the UI thread. The parent HzkjJSMethodPreviewFileAsync
 * supplies a type string and a path. The UI class first takes as launch context the first non-null
 * page held by the shared HzkjJSMethod. It then uses the type to choose between an image viewer, a
 * media player and a file web viewer.
 */
package com.melsatia.org.util.jskit

import android.app.Activity
import com.melsatia.kotlin.util.preview.PreviewFileWebActivity
import hzkj.hzkj_data_library.ui.preview.PreImageViewActivity
import hzkj.hzkj_data_library.ui.video.VideoPlayActivity
import org.jetbrains.anko.startActivity

/**
 * A function object that receives the HzkjJSMethod on the UI thread and reads _type and _path from
 * its parent.
 */
internal class HzkjJSMethodPreviewFileUi(private val parent: HzkjJSMethodPreviewFileAsync): (HzkjJSMethod)->Unit {
    /**
     * If no page is set, the context stays null and nothing starts. An unknown type also does
     * nothing. For example, "mp3" opens VideoPlayActivity with the path, or "" if it is null.
     * "image" opens PreImageViewActivity with the path wrapped as a one-element array at position
     * 0.
     */
    override fun invoke(p1: HzkjJSMethod) {
        //  处理UI逻辑
        var _temp_context: Activity? = null
        //  获取目前上下文
        when {
            // A when without a subject stops at its first true branch, so this order sets the
            // priority when several pages are set at once; branches placed after an earlier check
            // of the same field are never chosen.
            parent.method._talk_remark_activity != null -> _temp_context = parent.method._talk_remark_activity as Activity?

            parent.method._lesson_library_standard_info_activity != null -> _temp_context = parent.method._lesson_library_standard_info_activity as Activity?

            parent.method._lesson_library_recoder_info_activity != null -> _temp_context = parent.method._lesson_library_recoder_info_activity as Activity?

            parent.method._process_add_activity != null -> _temp_context = parent.method._process_add_activity

            parent.method._process_info_activity != null -> _temp_context = parent.method._process_info_activity

            parent.method._process_task_info_activity != null -> _temp_context = parent.method._process_task_info_activity

            parent.method._read_tape_info_activity != null -> _temp_context = parent.method._read_tape_info_activity

            // The infant evaluation page is checked before the daily-evaluation pages below, so it
            // wins when both are set.
            parent.method._eval_infant_web_activity != null -> _temp_context = parent.method._eval_infant_web_activity

            //  新增员工评价
            parent.method._daily_eval_add_eva_web_activity != null -> _temp_context = parent.method._daily_eval_add_eva_web_activity

            //  评价案例列表
            parent.method._daily_eval_eva_case_web_activity != null -> _temp_context = parent.method._daily_eval_eva_case_web_activity

            //  编辑员工评价
            parent.method._daily_eval_edit_eva_web_activity != null -> _temp_context = parent.method._daily_eval_edit_eva_web_activity

            //  评价详情
            parent.method._daily_eval_detail_web_activity != null -> _temp_context = parent.method._daily_eval_detail_web_activity

            //  过程中陪祸附件添加
            parent.method._process_add_activity != null -> _temp_context = parent.method._process_add_activity

            //  过程中陪伴附件详情
            parent.method._process_info_activity != null -> _temp_context = parent.method._process_info_activity

            //  查看选中的评价案例
            parent.method._choose_eval_case_item_web_activity != null -> _temp_context = parent.method._choose_eval_case_item_web_activity

            //  扫描上传页面
            parent.method._scan_upload_activity != null -> _temp_context = parent.method._scan_upload_activity
        }
        //  跳转
        when(parent._type) {
            "images","image" -> {
                //  图片
                _temp_context?.startActivity<PreImageViewActivity>(
                        PreImageViewActivity._POSITION_NAME to 0,
                        PreImageViewActivity._ARRAY_NAME to arrayOf(parent._path)
                )
            }
            "music","mp3","video","media","medias" -> {
                //  音频与视频
                _temp_context?.startActivity<VideoPlayActivity>("_video_path" to (parent._path ?: ""))
            }
            "file" -> {
                //  文件
                _temp_context?.startActivity<PreviewFileWebActivity>(PreviewFileWebActivity._FILE_PATH to parent._path)
            }
        }
    }
}
