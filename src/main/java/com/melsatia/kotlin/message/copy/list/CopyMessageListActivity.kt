/*
 * Hosts a CopyMessageListFragment declared in the layout, under a title bar. The fragment is found
 * after the layout is set. Each resume asks it to reload, so the list reflects changes made in
 * screens opened from it.
 */
package com.melsatia.kotlin.message.copy.list

import android.os.Bundle
import android.util.Log
import android.widget.TextView

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.R

class CopyMessageListActivity : BaseActivity() {

    private var _fragment: CopyMessageListFragment? = null

    private val _activity_title :String = "抄送消息"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        _init_view()

    }

    private fun _init_view()
    {
        _init_action(R.layout.activity_copy_message_list_layout_kt)
        findViewById<TextView>(R.id._action_title).setText(_activity_title)
        // If the found fragment is missing or of another type, this is null and onResume skips the
        // refresh.
        _fragment = supportFragmentManager.findFragmentById(R.id._work_message_list_fragment) as? CopyMessageListFragment
    }

    override fun onResume() {
        super.onResume()
        // Runs on the first show as well as on every return to this screen.
        _fragment?._refresh()
    }

    override fun finish() {

        Log.e("finish","finish")

        super.finish()
    }

    override fun _get_user_permission() {

    }

    override fun _set_user_permission(): Array<String> {
        return  arrayOf()
    }

}
