package com.melsatia.kotlin.attence

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.R

import com.google.gson.Gson
import com.google.gson.JsonObject

import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.base.user.get_user_id
import hzkj.hzkj_data_library.data.presenter.base._request
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * The attendance screens that show rows of texts (layout activity_attence_row_list_layout): a
 * title, up to two tabs (the first shown is the "_tab_position" extra), a hint line, the rows.
 * [_load] asks for the rows of tab [_tab]; [_show_rows] shows them.
 */
abstract class AttenceRowListActivity : BaseActivity() {

    abstract val _activity_title: String

    /** The tabs' names; none: no tab row. */
    open val _tabs: Array<String> = arrayOf()

    var _tab = 0

    abstract fun _load()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_action(R.layout.activity_attence_row_list_layout)
        findViewById<TextView>(R.id._action_title).text = _activity_title
        findViewById<RecyclerView>(R.id._attence_row_list_recycler).layoutManager = LinearLayoutManager(this)
        _tab = intent.getIntExtra("_tab_position", 0)
        if (_tabs.isNotEmpty()) {
            findViewById<View>(R.id._attence_row_list_tabs).visibility = View.VISIBLE
            _tabs.forEachIndexed { _index, _name ->
                findViewById<TextView>(if (_index == 0) R.id._attence_row_list_tab_0 else R.id._attence_row_list_tab_1).apply {
                    text = _name
                    setOnClickListener {
                        _tab = _index
                        _load()
                    }
                }
            }
        }
        _load()
    }

    /** The hint line; null or empty hides it. */
    fun _show_hint(_hint: String?) {
        findViewById<TextView>(R.id._attence_row_list_hint).apply {
            text = _hint
            visibility = if (_hint.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }

    /** Shows [_rows] (up to three texts each) under the selected tab. */
    fun _show_rows(_rows: List<List<String?>>) {
        _tabs.indices.forEach {
            findViewById<TextView>(if (it == 0) R.id._attence_row_list_tab_0 else R.id._attence_row_list_tab_1)
                    .setTextColor(getColor(if (it == _tab) R.color.base_tab_text_press else R.color.base_tab_text))
        }
        _show_adapter(AttenceRowListAdapter(ArrayList(_rows)))
    }

    fun _show_adapter(_adapter: RecyclerView.Adapter<*>) {
        findViewById<RecyclerView>(R.id._attence_row_list_recycler).adapter = _adapter
    }

    /**
     * Posts [_fields] (with the user's user_id and branch_id) to [_interface_name]; a success
     * goes to [_done] as an [M], a failure shows the server's message (or "请求失败").
     */
    inline fun <reified M> _request_model(_interface_name: String, vararg _fields: Pair<String, Any?>, crossinline _done: (M) -> Unit) {
        _request(this, mapOf("_interface_name" to _interface_name, "user_id" to get_user_id(this), "branch_id" to get_branch_id(this)) + _fields,
                JsonObject()) { _, _, _error, _json ->
            val _msg = (_json as? JsonObject)?.getAsJsonObject("msg")
            if (_msg?.get("success")?.asBoolean == true) {
                _done(Gson().fromJson(_json as JsonObject, M::class.java))
            } else {
                _hzkj_toast_error(this, _msg?.get("message")?.asString ?: _error)
            }
        }
    }

    override fun _set_user_permission(): Array<String> = arrayOf()

    override fun _get_user_permission() {
    }

    /** A row of up to three texts. */
    class AttenceRowListAdapter(_rows: ArrayList<List<String?>>) :
            BaseRecyclerNoAutoAdapter<List<String?>>(_rows, R.layout.item_attence_row_layout) {

        override fun onBindViewHolder(holder: SmartViewHolder?, model: List<String?>?, index: Int) {
            holder?.text(R.id._item_attence_row_0, model?.getOrNull(0))
                    ?.text(R.id._item_attence_row_1, model?.getOrNull(1))
                    ?.text(R.id._item_attence_row_2, model?.getOrNull(2))
        }
    }
}
