/*
 * Shows or hides the shared base loading dialog, depending on `outer.show`, and uses `outer.title`
 * as the dialog text.
 */
package com.melsatia.org.util.jskit

class ShowLoadingAction(private val outer: ShowLoadingHandler) : (HzkjJSMethod) -> Unit {

    override fun invoke(it: HzkjJSMethod) {
        if (outer.show) {
            // A dialog is only shown on the task sign screen, and it is first made non-cancelable
            // so the user cannot dismiss it.
            if (outer.method._task_sign_activity != null) {
                outer.method.get_base_loading_util()?._set_dialog_cancel(false)
                outer.method.get_base_loading_util()?._get_dialog(
                        outer.method._task_sign_activity!!, outer.title
                )
            }
        } else {
            // Hiding does not depend on any screen reference, so the dialog can be dismissed from
            // any state.
            outer.method.get_base_loading_util()?._get_dialog_dismiss()
        }
    }
}
