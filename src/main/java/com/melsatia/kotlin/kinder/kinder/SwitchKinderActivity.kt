/*
 * Loads the fragment once with an empty query, then again with the box's text each time the
 * keyboard's search action fires. The finish receiver is registered in onCreate and removed in
 * onDestroy.
 */
package com.melsatia.kotlin.kinder.kinder

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.R
import qqkj.qqkj_library.broadcast.BroadCastUtil

/**
 * 切换幼儿园 (mine tab row, home popup; also the legacy home's switch button): hosts
 * SwitchKinderFragment, lists the user's kindergartens by the search box's text, and closes once a
 * switch has finished (broadcast "_get_switch_kinder_finish").
 */
class SwitchKinderActivity : BaseActivity() {

    /**
     * Lives only while registered, so a finish broadcast closes this screen only between onCreate
     * and onDestroy.
     */
    private val _finish_br = object : BroadcastReceiver() {
        override fun onReceive(_context: Context?, _intent: Intent?) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the lookups below, which search the layout passed here.
        _init_action(R.layout.activity_switch_kinder_layout_kt)
        findViewById<TextView>(R.id._action_title).text = "切换幼儿园"
        // The cast throws if the layout's fragment is not a SwitchKinderFragment.
        val _fragment = supportFragmentManager.findFragmentById(R.id._switch_kinder_fragment) as SwitchKinderFragment
        val _search = findViewById<EditText>(R.id._switch_kinder_search)
        _search.setOnEditorActionListener { _, _action, _ ->
            if (_action == EditorInfo.IME_ACTION_SEARCH) _fragment._get_search_kinder(_search.text.toString())
            // Returns true, consuming the event, only for the search action; other editor actions
            // get default handling.
            _action == EditorInfo.IME_ACTION_SEARCH
        }
        // Fills the list before anything is typed.
        _fragment._get_search_kinder("")
        BroadCastUtil.getIns(this)._get_broadcast("_get_switch_kinder_finish", _finish_br)
    }

    override fun onDestroy() {
        // Unregistered before super so no broadcast reaches a destroyed activity.
        BroadCastUtil.getIns(this)._get_un_broadcast(_finish_br)
        super.onDestroy()
    }

    override fun _get_user_permission() {}

    override fun _set_user_permission(): Array<String> = arrayOf()
}
