/*
 * Shows why a feature needs permissions, using text passed in the intent, and then acts on a type
 * extra. That step either requests runtime permissions or opens a system settings page for
 * unknown-source installs or all-files access. Callers pick the type through the companion
 * getters, which return the three fixed strings matched in `_init_view`.
 */
package com.melsatia.kotlin.permission

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.core.app.ActivityCompat

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.R

import kotlinx.android.synthetic.main.activity_permission_layout_kt.*

class PermissionActivity : BaseActivity() {

    private val _activity_title: String = "权限申请"

    companion object {
        /**
         * These strings are the only values the `when` below matches; any other type, including an
         * empty one, just shows the text.
         */
        private var _PERMISSION_NONE: String = "none"
        private var _PERMISSION_FILE: String = "file"
        private var _PERMISSION_INSTALL: String = "install"

        fun get_PERMISSION_NONE(): String = _PERMISSION_NONE

        fun get_PERMISSION_FILE(): String = _PERMISSION_FILE

        fun get_PERMISSION_INSTALL(): String = _PERMISSION_INSTALL
    }

    var _permission_title: String = ""
    var _permission_content: String = ""
    var _permission_array: ArrayList<String> = arrayListOf()
    var _permission_type: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_view()
    }

    private fun _init_view() {

        _init_action(R.layout.activity_permission_layout_kt)

        this._action_title.text = _activity_title

        _permission_title = getIntent()?.getStringExtra("_permission_title") ?: ""
        _permission_content = getIntent()?.getStringExtra("_permission_content") ?: ""

        // The heading is built from `_permission_content`, and the body sentence combines
        // `_permission_title` and `_permission_content`.
        _permission_title_txt.text = "$_permission_content" + "权限申请说明："

        _permission_content_txt.text = "$_permission_title" + "功能需要用到" + _permission_content + "等相关权限，请您同意这些权限。若您拒绝，将无法使用该功能。"

        // A missing array extra becomes an empty list.
        _permission_array =
            getIntent().getStringArrayListExtra("_permission_array") ?: arrayListOf()

        _permission_type = intent?.getStringExtra("_permission_type") ?: ""

        when (_permission_type) {
            _PERMISSION_NONE -> {
                // This uses request code 1.
                ActivityCompat.requestPermissions(this, _permission_array.toTypedArray(), 1)
            }
            _PERMISSION_INSTALL -> {
                // The `package:` URI points the settings page at this app's own entry.
                startActivity(Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:$packageName")))
            }
            _PERMISSION_FILE -> {
                startActivity(Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, Uri.parse("package:$packageName")))
            }
        }
    }

    override fun _get_user_permission() {

    }

    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }
}
