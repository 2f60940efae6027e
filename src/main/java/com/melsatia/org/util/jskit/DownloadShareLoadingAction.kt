/*
 * Shows a "generating share" loading dialog on the temperature-share screen. It then starts
 * `DownloadShareWorkAction` on Anko's background context, passing the same `LoadingUtil` so that
 * later steps can dismiss that dialog.
 */
package com.melsatia.org.util.jskit

import com.melsatia.org.util.dialog.LoadingUtil

import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.doAsync

class DownloadShareLoadingAction(val outer: DownloadShareAction,
                                 private val doAsyncContext: AnkoAsyncContext<HzkjJSMethod>) : (HzkjJSMethod) -> Unit {

    override fun invoke(it: HzkjJSMethod) {
        // When no temperature-share screen is set, nothing happens: no dialog is shown and no
        // background work starts.
        if (outer.method._activity_temperature_share_info_activity != null) {
            val loadingUtil = LoadingUtil()
            loadingUtil._get_dialog(outer.method._activity_temperature_share_info_activity!!,
                    "正在生成分享...")
            doAsyncContext.doAsync(task = DownloadShareWorkAction(loadingUtil, this))
        }
    }
}
