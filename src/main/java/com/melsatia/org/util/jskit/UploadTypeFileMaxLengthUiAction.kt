/*
 * Applies a web type, upload limits and a list of accepted types to the open activities, then
 * starts each one's file picker on the UI thread. Unlike the other UI actions, it uses independent
 * if checks, so one call can open a picker in several activities.
 */
package com.melsatia.org.util.jskit

import hzkj.hzkj_data_library.base.global._hzkj_log

internal class UploadTypeFileMaxLengthUiAction(val async: UploadTypeFileMaxLengthAsyncAction): (HzkjJSMethod) -> Unit {
    override fun invoke(it: HzkjJSMethod) {
        // Logs max and length before any activity is touched, so the values appear even when no
        // activity is set.
        _hzkj_log("文件大小${async.max}，${async.length}")
        // Every activity that is set gets the request, not just the first one
        if (async.method._scan_upload_activity != null) {
            async.method._scan_upload_activity?.let {
                it._web_type = async.param
                it._upload_max = async.max
                it._upload_length = async.length
                // Splitting keeps spaces and empty entries: "jpg, png" gives "jpg" and " png", and
                // an empty type gives one empty entry.
                val array = async.type.split(",").toTypedArray()
                it._pick_file_all(array)
            }
        }
        if (async.method._plaza_web_activity != null) {
            async.method._plaza_web_activity?.let {
                it._web_type = async.param
                it._upload_max = async.max
                it._upload_length = async.length
                val array = async.type.split(",").toTypedArray()
                it._pick_file_all(array)
            }
        }
        if (async.method._daily_eval_add_eva_web_activity != null) {
            async.method._daily_eval_add_eva_web_activity?.let {
                it._web_type = async.param
                it._upload_max = async.max
                it._upload_length = async.length
                val array = async.type.split(",").toTypedArray()
                it._pick_file_all(array)
            }
        }
        if (async.method._daily_eval_edit_eva_web_activity != null) {
            async.method._daily_eval_edit_eva_web_activity?.let {
                // This activity uses setters rather than fields, and its picker below takes the
                // types as a vararg, hence the spread operator.
                it.set_web_type(async.param)
                it.set_upload_max(async.max)
                it.set_upload_length(async.length)
                val array = async.type.split(",").toTypedArray()
                it._pick_file_all(*array)
            }
        }
        if (async.method._daily_eval_eva_case_web_activity != null) {
            async.method._daily_eval_eva_case_web_activity?.let {
                it._web_type = async.param
                it._upload_max = async.max
                it._upload_length = async.length
                val array = async.type.split(",").toTypedArray()
                it._pick_file_all(array)
            }
        }
    }
}
