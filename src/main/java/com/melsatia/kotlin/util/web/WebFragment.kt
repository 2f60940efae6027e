package com.melsatia.kotlin.util.web

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.DownloadListener
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import com.melsatia.org.R

/**
 * The web page of a screen (a `<fragment>` in its layout): [_web_view] shows what [set_web_url]
 * loads; [set_go_back] steps back through the page's history, and closes the screen when there is
 * none.
 */
class WebFragment : Fragment() {

    var _web_view: WebView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val _view = inflater.inflate(R.layout.fragment_web_layout, container, false)
        _web_view = _view.findViewById(R.id._web_view)
        return _view
    }

    /**
     * Loads [_url] (with the extra request headers [_headers], if any), JavaScript on when
     * [_javascript]; [_client] handles the page's navigation and [_download] its downloads. A plain
     * chrome client is set; screens that follow the page's progress set their own after this.
     */
    @SuppressLint("SetJavaScriptEnabled")
    fun set_web_url(_url: String, _headers: Map<String, String>?, _javascript: Boolean,
                    _client: WebViewClient, _download: DownloadListener) {
        _web_view?.run {
            settings.javaScriptEnabled = _javascript
            settings.domStorageEnabled = true
            settings.allowFileAccess = true
            settings.useWideViewPort = true
            settings.loadWithOverviewMode = true
            webViewClient = _client
            webChromeClient = WebChromeClient()
            setDownloadListener(_download)
            if (_headers == null) loadUrl(_url) else loadUrl(_url, _headers)
        }
    }

    fun set_go_back() {
        if (_web_view?.canGoBack() == true) _web_view?.goBack() else activity?.finish()
    }

    override fun onDestroyView() {
        _web_view?.destroy()
        _web_view = null
        super.onDestroyView()
    }
}
