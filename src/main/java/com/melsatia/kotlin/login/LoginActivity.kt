package com.melsatia.kotlin.login

import android.os.Bundle
import android.widget.TextView
import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.R

/**
 * Minimal copy so that the password reset (PassInputActivity) compiles before the start issue
 * (16) brings the login screen; issue 16's LoginActivity replaces it at merge.
 */
class LoginActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_action(R.layout.base_action_layout)
        findViewById<TextView>(R.id._action_title).text = "登录"
    }

    override fun _get_user_permission() {}

    override fun _set_user_permission(): Array<String> = arrayOf()
}
