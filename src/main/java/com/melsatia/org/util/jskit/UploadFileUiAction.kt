/*
 * Starts the image picker on the first open evaluation activity found, after storing the JS
 * parameter as its web type and resetting the upload limits. The when block checks the edit, add,
 * eva-case and then infant activities, in that order.
 */
package com.melsatia.org.util.jskit

internal class UploadFileUiAction(val async: UploadFileAsyncAction): (HzkjJSMethod) -> Unit {
    override fun invoke(it: HzkjJSMethod) {
        when {
            async.method._daily_eval_edit_eva_web_activity != null -> {
                async.method._daily_eval_edit_eva_web_activity?.set_web_type(async.param)
                // Max and length are forced to 0 here, unlike UploadFileMaxLengthUiAction, which
                // copies the caller's values.
                async.method._daily_eval_edit_eva_web_activity?.set_upload_max(0)
                async.method._daily_eval_edit_eva_web_activity?.set_upload_length(0)
                async.method._daily_eval_edit_eva_web_activity?._pick_image_all()
            }
            async.method._daily_eval_add_eva_web_activity != null -> {
                async.method._daily_eval_add_eva_web_activity?._upload_max = 0
                async.method._daily_eval_add_eva_web_activity?._upload_length = 0
                async.method._daily_eval_add_eva_web_activity?._web_type = async.param
                async.method._daily_eval_add_eva_web_activity?._pick_image_all()
            }
            async.method._daily_eval_eva_case_web_activity != null -> {
                async.method._daily_eval_eva_case_web_activity?._upload_max = 0
                async.method._daily_eval_eva_case_web_activity?._upload_length = 0
                async.method._daily_eval_eva_case_web_activity?._web_type = async.param
                async.method._daily_eval_eva_case_web_activity?._pick_image_all()
            }
            // This branch sets only the web type, so whatever limits the infant activity already
            // holds are kept.
            async.method._eval_infant_web_activity != null -> {
                async.method._eval_infant_web_activity?.set_web_type(async.param)
                async.method._eval_infant_web_activity?._pick_image_all()
            }
        }
    }
}
