/*
 * Nothing loads when the view is created. The page appears only when _get_report_data runs while a
 * view exists. The URL is built from the app's base URL with the branch and user ids.
 */
package com.melsatia.kotlin.main.report

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import com.melsatia.org.R
import hzkj.hzkj_data_library.base.global._branch_id
import hzkj.hzkj_data_library.base.global._get_kinder_url
import hzkj.hzkj_data_library.base.global._user_id

/** The report page of the user's branch (the page ReportWebActivity opens), reloaded by [_get_report_data]. */
class MainInReportFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_web_layout, container, false)

    fun _get_report_data(_activity: Activity) {
        // Before onCreateView or after the view is destroyed, the call does nothing.
        view?.findViewById<WebView>(R.id._web_view)?.run {
            settings.javaScriptEnabled = true
            // A plain WebViewClient keeps followed links inside this WebView.
            webViewClient = WebViewClient()
            // Null ids become empty values, e.g. "...&user_id=" when no user is set.
            loadUrl("${_get_kinder_url()}/app/report/mainView?branch_id=${_branch_id ?: ""}&user_id=${_user_id ?: ""}")
        }
    }
}
