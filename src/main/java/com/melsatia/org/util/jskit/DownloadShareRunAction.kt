/*
 * Finishes the share flow after a 1200 ms delay on the main thread, dismissing the loading dialog
 * and opening the share dialog for the url with the saved `hz_share/share.jpg`.
 */
package com.melsatia.org.util.jskit

import android.os.Environment
import android.os.Handler
import android.os.Looper

import org.jetbrains.anko.AnkoAsyncContext

class DownloadShareRunAction(private val outer: DownloadShareDelayAction) : (AnkoAsyncContext<HzkjJSMethod>) -> Unit {

    override fun invoke(it: AnkoAsyncContext<HzkjJSMethod>) {
        // The handler is bound to the main looper because this runs from a background context, and
        // dialogs must be touched on the UI thread.
        Handler(Looper.getMainLooper()).postDelayed({
            outer.outer.loadingUtil?._get_dialog_dismiss()
            outer.outer.outer.outer.method._activity_temperature_share_info_activity?._share_dialog(outer.outer.outer.outer.url,
                    Environment.getExternalStorageDirectory().path + "/hz_share/share.jpg")
        }, 1200)
    }
}
