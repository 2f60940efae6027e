/*
 * Sends a camera request to exactly one screen, the first non-null one in a fixed order: drawing,
 * grow answer add, grow question add, grow answer update, assess info, process add, then process
 * task info.
 */
package com.melsatia.org.util.jskit

class GetCameraAction(private val outer: GetCameraHandler) : (HzkjJSMethod) -> Unit {

    override fun invoke(it: HzkjJSMethod) {
        // Because this is an `else if` chain, only the first screen that is set receives
        // `_get_camera`. For example, if both the drawing and process-add screens are set, only
        // the drawing screen opens the camera. If every reference is null, the call does nothing.
        if (outer.method._drawing_activity != null) {
            outer.method._drawing_activity?._get_camera()
        }
        else if (outer.method._grow_add_answer_activity != null) {
            outer.method._grow_add_answer_activity?._get_camera()
        }
        else if (outer.method._grow_add_question_activity != null) {
            outer.method._grow_add_question_activity?._get_camera()
        }
        else if (outer.method._grow_update_answer_activity != null) {
            outer.method._grow_update_answer_activity?._get_camera()
        }
        else if (outer.method._assess_info_activity != null) {
            outer.method._assess_info_activity?._get_camera()
        }
        else if (outer.method._process_add_activity != null) {
            outer.method._process_add_activity?._get_camera()
        }
        else if (outer.method._process_task_info_activity != null) {
            outer.method._process_task_info_activity?._get_camera()
        }
    }
}
