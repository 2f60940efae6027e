package com.melsatia.kotlin.handle.info

import android.os.Bundle
import android.widget.TextView

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.R

/**
 * A screen nothing in the first commit describes further: its title, and the extras it was
 * started with, a line each ("key: value").
 */
abstract class TitleExtrasActivity(private val _activity_title: String) : BaseActivity() {

    open fun _title(): String = _activity_title

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_action(R.layout.activity_title_extras_layout_kt)
        findViewById<TextView>(R.id._action_title).text = _title()
        findViewById<TextView>(R.id._title_extras_text).text =
                intent.extras?.let { _extras -> _extras.keySet().sorted().joinToString("\n") { "$it: ${_extras.get(it)}" } } ?: ""
    }

    override fun _get_user_permission() {
    }

    override fun _set_user_permission(): Array<String> = arrayOf()
}
