package com.melsatia.kotlin.main.more.setting

import android.os.Bundle
import android.widget.TextView
import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.R

/** The settings of "更多应用" (MainMoreListActivity's settings item): nothing in the app tells more than its title. */
class MainMoreSettingListActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_action(R.layout.base_action_layout)
        findViewById<TextView>(R.id._action_title).text = "设置"
    }

    override fun _get_user_permission() {}

    override fun _set_user_permission(): Array<String> = arrayOf()
}
