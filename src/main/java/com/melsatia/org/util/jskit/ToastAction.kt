/*
 * Passes `outer.message` and `outer.success` to `_js_toast` for each of the process add, process
 * info, process task-info and scan-upload screens that is set.
 */
package com.melsatia.org.util.jskit

class ToastAction(private val outer: ToastHandler) : (HzkjJSMethod) -> Unit {

    override fun invoke(it: HzkjJSMethod) {
        // These are independent `if`s, so when two of these screens are set the same message is
        // toasted twice, once on each screen.
        if (outer.method._process_add_activity != null)
            outer.method._js_toast(outer.method._process_add_activity!!, outer.message, outer.success)
        if (outer.method._process_info_activity != null)
            outer.method._js_toast(outer.method._process_info_activity!!, outer.message, outer.success)
        if (outer.method._process_task_info_activity != null)
            outer.method._js_toast(outer.method._process_task_info_activity!!, outer.message, outer.success)
        if (outer.method._scan_upload_activity != null)
            outer.method._js_toast(outer.method._scan_upload_activity!!, outer.message, outer.success)
    }
}
