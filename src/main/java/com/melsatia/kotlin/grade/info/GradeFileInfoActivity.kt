package com.melsatia.kotlin.grade.info

import android.os.Bundle
import android.widget.TextView

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.R

/** A review file that is not an office file: its title and what its extras carry. */
open class GradeFileInfoActivity : BaseActivity() {

    open fun _title(): String = "详情"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_action(R.layout.activity_grade_file_info_kt)
        findViewById<TextView>(R.id._action_title).text = _title()
        val _extras = intent.extras
        findViewById<TextView>(R.id._grade_file_info_text).text =
                _extras?.keySet()?.sorted()?.joinToString("\n") { "$it：${_extras.get(it) ?: ""}" } ?: ""
    }

    override fun _get_user_permission() {
    }

    override fun _set_user_permission(): Array<String> = arrayOf()
}
