/*
 * Runs when the JS bridge reports a finished submission and closes whichever native screens
 * `outer.method` currently holds. Each check is a separate `if` rather than an `else if`, so one
 * call can close several screens at once, for example an add screen and its info screen. Most add
 * screens show a success toast before they finish. The task main, questionnaire and morning-check
 * screens return to their lists through `_back_list` instead of closing. The task sign screen
 * sends two broadcasts before it finishes.
 */
package com.melsatia.org.util.jskit

import android.content.Intent

import hzkj.hzkj_data_library.base.global._hzkj_toast

/**
 * Called as a function with the JS method object; every screen reference is read from
 * `outer.method`, and a screen that is null is simply skipped.
 */
class ActivityFinishAction(private val outer: FinishActivityHandler) : (HzkjJSMethod) -> Unit {

    override fun invoke(it: HzkjJSMethod) {
        // The toast is raised on the add screen while it is still alive, and the screen finishes
        // right after, so the message outlives the screen.
        if (outer.method._purchase_add_activity != null) {
            outer.method._purchase_add_activity!!._hzkj_toast("采购申请成功")
            outer.method._purchase_add_activity?.finish()
        }
        // Info and task-info screens in each group close without a toast; only the add screen
        // announces success.
        if (outer.method._purchase_info_activity != null)
            outer.method._purchase_info_activity?.finish()
        if (outer.method._purchase_task_info_activity != null)
            outer.method._purchase_task_info_activity?.finish()

        if (outer.method._maintain_add_activity != null) {
            outer.method._maintain_add_activity!!._hzkj_toast("维修申请成功")
            outer.method._maintain_add_activity?.finish()
        }
        if (outer.method._maintain_info_activity != null)
            outer.method._maintain_info_activity?.finish()
        if (outer.method._maintain_task_info_activity != null)
            outer.method._maintain_task_info_activity?.finish()

        if (outer.method._punchcard_add_activity != null) {
            outer.method._punchcard_add_activity!!._hzkj_toast("补卡申请成功")
            outer.method._punchcard_add_activity?.finish()
        }
        if (outer.method._punchcard_info_activity != null)
            outer.method._punchcard_info_activity?.finish()
        if (outer.method._punchcard_task_info_activity != null)
            outer.method._punchcard_task_info_activity?.finish()

        // Unlike the other add screens, the shift-swap group gives no success toast and only
        // finishes.
        if (outer.method._switchwork_add_activity != null)
            outer.method._switchwork_add_activity?.finish()
        if (outer.method._switchwork_info_activity != null)
            outer.method._switchwork_info_activity?.finish()
        if (outer.method._switchwork_task_info_activity != null)
            outer.method._switchwork_task_info_activity?.finish()

        if (outer.method._leave_apps_add_activity != null) {
            outer.method._leave_apps_add_activity!!._hzkj_toast("请假申请成功")
            outer.method._leave_apps_add_activity?.finish()
        }
        if (outer.method._leave_apps_info_activity != null)
            outer.method._leave_apps_info_activity?.finish()
        if (outer.method._leave_apps_task_info_activity != null)
            outer.method._leave_apps_task_info_activity?.finish()

        // The cloud leave screen uses a generic success message instead of one naming the request
        // type.
        if (outer.method._leave_cloud_activity != null) {
            outer.method._leave_cloud_activity!!._hzkj_toast("申请成功")
            outer.method._leave_cloud_activity?.finish()
        }

        // These screens are not finished; `_back_list` keeps them open and returns them to their
        // list view.
        if (outer.method._task_main_activity != null)
            outer.method._task_main_activity?._back_list()

        if (outer.method._question_info_activity != null) {
            outer.method._question_info_activity!!._hzkj_toast("问卷提交成功")
            outer.method._question_info_activity?._back_list()
        }

        if (outer.method._child_morning_check_add_activity != null) {
            outer.method._child_morning_check_add_activity!!._hzkj_toast("选择幼儿成功")
            outer.method._child_morning_check_add_activity?._back_list()
        }

        if (outer.method._store_handle_activity != null)
            outer.method._store_handle_activity?.finish()

        if (outer.method._process_add_activity != null)
            outer.method._process_add_activity?.finish()
        if (outer.method._process_info_activity != null)
            outer.method._process_info_activity?.finish()
        if (outer.method._process_task_info_activity != null)
            outer.method._process_task_info_activity?.finish()

        if (outer.method._daily_eval_add_eva_web_activity != null)
            outer.method._daily_eval_add_eva_web_activity?.finish()

        if (outer.method._scan_upload_activity != null)
            outer.method._scan_upload_activity?.finish()

        if (outer.method._daily_eval_edit_eva_web_activity != null)
            outer.method._daily_eval_edit_eva_web_activity?.finish()

        if (outer.method._choose_eval_item_web_activity != null)
            outer.method._choose_eval_item_web_activity?.finish()

        if (outer.method._choose_eval_case_item_web_activity != null)
            outer.method._choose_eval_case_item_web_activity?.finish()

        // Both broadcasts go out from the sign screen before `finish`, so they are sent from a
        // live context; only receivers that match these action strings react to them.
        if (outer.method._task_sign_activity != null) {
            outer.method._task_sign_activity?.sendBroadcast(Intent("_finish_task_work_info"))
            outer.method._task_sign_activity?.sendBroadcast(Intent("_get_br_handle_list"))
            outer.method._task_sign_activity?.finish()
        }
    }
}
