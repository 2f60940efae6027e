/*
 * Confirms a submitted order. The `_type` extra "2" gives 领用, and any other value, null included,
 * gives 借用. That word fills both the title and the pending-review message.
 */
package com.melsatia.kotlin.store.result

import android.os.Bundle
import android.widget.TextView

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.R

/** An order was submitted: `_type` "1" a lend order (借用), "2" a pick order (领用). */
class StoreAddResultActivity : BaseActivity() {

    override fun _set_user_permission(): Array<String> = arrayOf()

    override fun _get_user_permission() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_action(R.layout.activity_store_add_result_layout_kt)
        val _word = if (intent.getStringExtra("_type") == "2") "领用" else "借用"
        findViewById<TextView>(R.id._action_title).text = "申请$_word"
        findViewById<TextView>(R.id._store_add_result_text).text = "${_word}申请已提交，请等待审核"
    }
}
