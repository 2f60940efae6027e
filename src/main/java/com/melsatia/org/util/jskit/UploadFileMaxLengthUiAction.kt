/*
 * Applies a web type and upload limits to one open evaluation activity and starts its image
 * picker.
 */
package com.melsatia.org.util.jskit

internal class UploadFileMaxLengthUiAction(val async: UploadFileMaxLengthAsyncAction): (HzkjJSMethod) -> Unit {
    override fun invoke(it: HzkjJSMethod) {
        // Only the first non-null branch runs, so when both activities are set, the edit activity
        // wins and the eva-case one is left untouched.
        when {
            async.method._daily_eval_edit_eva_web_activity != null -> {
                // The type and limits are set before _pick_image_all so the picker starts with
                // them.
                async.method._daily_eval_edit_eva_web_activity?.set_web_type(async.param)
                async.method._daily_eval_edit_eva_web_activity?.set_upload_max(async.max)
                async.method._daily_eval_edit_eva_web_activity?.set_upload_length(async.length)
                async.method._daily_eval_edit_eva_web_activity?._pick_image_all()
            }
            async.method._daily_eval_eva_case_web_activity != null -> {
                async.method._daily_eval_eva_case_web_activity?._web_type = async.param
                async.method._daily_eval_eva_case_web_activity?._upload_max = async.max
                async.method._daily_eval_eva_case_web_activity?._upload_length = async.length
                async.method._daily_eval_eva_case_web_activity?._pick_image_all()
            }
        }
    }
}
