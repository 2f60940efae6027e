/*
 * Shows the work message screen: onCreate sets the layout through the base class's _init_action,
 * then finds the _action_title view and sets the fixed title in it.
 */
package com.melsatia.kotlin.message.work.list

import android.os.Bundle
import android.util.Log
import android.widget.TextView

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.R

class WorkMessageListActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        _init_view()
    }

    private val _activity_title = "工作消息"

    /**
     * 初始化布局
     */
    private fun _init_view() {
        // 设置布局
        this@WorkMessageListActivity._init_action(R.layout.activity_work_message_list_layout_kt)

        // 设置标题
        val _action_title = this@WorkMessageListActivity.findViewById<TextView>(R.id._action_title)
        _action_title.text = _activity_title
    }

    /**
     * Logs under the tag "finish" before handing off to the base finish, so every close of this
     * screen shows up in the log.
     */
    override fun finish() {
        Log.e("finish", "finish")
        super.finish()
    }

    override fun _get_user_permission() {
    }

    /**
     * Returns an empty array, so this screen declares no permissions to the base class.
     */
    override fun _set_user_permission(): Array<String> = arrayOf()
}
