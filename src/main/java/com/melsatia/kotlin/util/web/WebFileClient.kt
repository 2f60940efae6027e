package com.melsatia.kotlin.util.web

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Keeps the page's web and file links in [_fragment]'s web view; other links (tel:, mailto:, an
 * app's scheme) go to the app that handles them, through [_activity].
 */
class WebFileClient(private val _activity: Activity, private val _fragment: WebFragment) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        val _uri = request?.url ?: return false
        when (_uri.scheme) {
            "http", "https", "file" -> return false
        }
        try {
            _activity.startActivity(Intent(Intent.ACTION_VIEW, _uri))
        } catch (e: ActivityNotFoundException) {
            // no installed app handles this link; the page stays as it is
        }
        return true
    }
}
