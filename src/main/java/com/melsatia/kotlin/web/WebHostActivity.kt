package com.melsatia.kotlin.web

import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.MenuItem
import android.widget.TextView

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.util.web.WebDownLoadListener
import com.melsatia.kotlin.util.web.WebFileClient
import com.melsatia.kotlin.util.web.WebFragment
import com.melsatia.org.R
import com.melsatia.org.util.jskit.HzkjJSMethod

import hzkj.hzkj_data_library.base.global._get_kinder_url
import hzkj.hzkj_data_library.base.global.get_app_context
import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.base.user.get_user_id

/**
 * The web screens the app starts or the hzkj_js bridge names, built like the present web screens:
 * the title (or the `_web_title` it was given) in the action bar, a WebFragment loading
 * `{kinder_url}/app/<_web_path>` with the branch and user ids and every extra the screen was
 * started with (its key without the leading "_") in the query, or the `_web_url` it was given;
 * back steps back in the page's history.
 */
abstract class WebHostActivity(val _activity_title: String, private val _web_path: String) : BaseActivity() {

    var _web_fragment: WebFragment? = null

    /** The hzkj_js bridge: a screen the bridge has a constructor for returns HzkjJSMethod(this). */
    open fun _get_js_method(): HzkjJSMethod? = null

    /** The address the page's path is under. */
    open fun _get_web_host(): String? = _get_kinder_url()

    fun _get_web_url(): String = intent?.getStringExtra("_web_url")
            ?: "${_get_web_host()}/app/$_web_path?${_get_web_query()}"

    private fun _get_web_query(): String {
        val _query = linkedMapOf<String, Any?>(
                "branch_id" to get_app_context()?.let { get_branch_id(it) },
                "user_id" to get_app_context()?.let { get_user_id(it) })
        // Sorted, so one screen started with the same extras always asks for the same address.
        intent?.extras?.let { _extras -> _extras.keySet().sorted().forEach { _query[it.removePrefix("_")] = _extras.get(it) } }
        return _query.entries.joinToString("&") { "${it.key}=${Uri.encode(it.value?.toString() ?: "")}" }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_action(R.layout.activity_web_layout_kt)
        findViewById<TextView>(R.id._action_title).text = intent?.getStringExtra("_web_title") ?: _activity_title
        _web_fragment = supportFragmentManager.findFragmentById(R.id._web_fragment) as WebFragment
        // 设置跟浏览器交互的Java对象
        _get_js_method()?.let { _web_fragment?._web_view?.addJavascriptInterface(it, "hzkj_js") }
        _web_fragment?.set_web_url(_get_web_url(), null, true, WebFileClient(this, _web_fragment!!), WebDownLoadListener(this, _web_fragment!!))
    }

    /** The page is done: back to the page it came from (the list), or out of the screen. */
    fun _back_list() {
        _web_fragment?.set_go_back()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            _web_fragment?.set_go_back()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            _web_fragment?.set_go_back()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun _get_user_permission() {
    }

    override fun _set_user_permission(): Array<String> = arrayOf()
}
