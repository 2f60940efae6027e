/*
 * Downloads the page's share url into one fixed file in external storage. Any earlier share is
 * replaced, because File.outputStream() truncates the file. Whether or not the download worked, it
 * then hands the same context on to DownloadShareDelayAction.
 */
package com.melsatia.org.util.jskit

import android.os.Environment

import com.melsatia.org.util.dialog.LoadingUtil

import hzkj.hzkj_data_library.base.global._hzkj_log

import java.io.File
import java.net.URL

import org.jetbrains.anko.AnkoAsyncContext

/** Off the UI thread: saves the image to share as hz_share/share.jpg in external storage. */
class DownloadShareWorkAction(val loadingUtil: LoadingUtil?, val outer: DownloadShareLoadingAction) : (AnkoAsyncContext<AnkoAsyncContext<HzkjJSMethod>>) -> Unit {
    override fun invoke(it: AnkoAsyncContext<AnkoAsyncContext<HzkjJSMethod>>) {
        try {
            val _file = File(Environment.getExternalStorageDirectory().path + "/hz_share/share.jpg")
            _file.parentFile?.mkdirs()
            // use closes both streams even when the copy throws.
            URL(outer.outer.url).openStream().use { _in -> _file.outputStream().use { _in.copyTo(it) } }
        } catch (e: Exception) {
            _hzkj_log("分享图片下载失败：$e")
        }
        // This call is outside the try, so a failed download is only logged and the chain still
        // goes on.
        DownloadShareDelayAction(this).invoke(it)
    }
}
