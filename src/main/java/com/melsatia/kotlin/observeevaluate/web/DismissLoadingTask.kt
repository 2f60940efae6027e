/*
 * Runnable that closes the activity's loading dialog if one exists.
 */
package com.melsatia.kotlin.observeevaluate.web

internal class DismissLoadingTask(private val activity: EvalCaseWebActivity) : Runnable {
    override fun run() {
        activity._loading_util?._get_dialog_dismiss()
    }
}
