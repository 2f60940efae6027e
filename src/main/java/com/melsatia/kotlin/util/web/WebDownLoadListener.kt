package com.melsatia.kotlin.util.web

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.webkit.DownloadListener

/** A download the page of [_fragment] starts is handed to the system (browser / download app). */
class WebDownLoadListener(private val _activity: Activity, private val _fragment: WebFragment) : DownloadListener {

    override fun onDownloadStart(url: String?, userAgent: String?, contentDisposition: String?, mimetype: String?, contentLength: Long) {
        try {
            _activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url ?: return)))
        } catch (e: ActivityNotFoundException) {
            // no app on the device can handle this address
        }
    }
}
