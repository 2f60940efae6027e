package com.melsatia.kotlin.util.simple

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.R
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global.get_app_context
import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.base.user.get_user_id
import hzkj.hzkj_data_library.data.entity.result.ListResultModel
import hzkj.hzkj_data_library.data.entity.result.ResultModel
import hzkj.hzkj_data_library.data.presenter.base._request
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter
import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * A list screen of the shell (layout activity_shell_list_layout_kt): its title, the rows the
 * request of [_get_request] (or the screen's own [_load]) answers (each a title and a line), and the empty view when there are
 * none; a failed request shows the server's message. The screen may show a head line and an
 * action button ([_shell_head], [_shell_action]).
 */
abstract class SimpleListActivity<T> : BaseActivity() {

    abstract val _activity_title: String

    /** The request ("_interface_name" and its fields) and the model its answer fills. */
    open fun _get_request(): Map<String, Any?> = mapOf()

    open fun _get_model(): Any = ResultModel()

    /** A row's title and the line under it. */
    abstract fun _get_text(_row: T, _index: Int): Pair<String?, String?>

    open fun _on_row_click(_row: T) {}

    /** The rows of a successful answer, null when it failed. */
    @Suppress("UNCHECKED_CAST")
    open fun _get_rows(_model: Any?): List<T>? = (_model as? ListResultModel<T>)?.msg?.takeIf { it.success }?.obj

    open fun _get_message(_model: Any?): String? = (_model as? ListResultModel<*>)?.msg?.message

    val _rows: ArrayList<T> = arrayListOf()

    val _user_param: String get() = get_app_context()?.let { get_user_id(it) } ?: "0"

    val _branch_param: String get() = get_app_context()?.let { get_branch_id(it) } ?: "0"

    val _shell_head: TextView get() = findViewById(R.id._shell_list_head)

    val _shell_action: TextView get() = findViewById(R.id._shell_list_action)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_action(R.layout.activity_shell_list_layout_kt)
        findViewById<TextView>(R.id._action_title).text = _activity_title
        val _recycler = findViewById<RecyclerView>(R.id._shell_list_recycler)
        _recycler.layoutManager = LinearLayoutManager(this)
        _recycler.adapter = object : BaseRecyclerNoAutoAdapter<T>(_rows, R.layout.item_shell_list_layout) {
            override fun onBindViewHolder(holder: SmartViewHolder?, model: T?, index: Int) {
                model ?: return
                val _text = _get_text(model, index)
                holder?.text(R.id._item_shell_title, _text.first)?.text(R.id._item_shell_info, _text.second)
                holder?.itemView?.setOnClickListener { _on_row_click(model) }
            }
        }
        _load()
    }

    open fun _load() {
        _request(_get_request(), _get_model()) { _result, _, _error, _model ->
            _show(if (_result) _get_rows(_model) else null, if (_result) _get_message(_model) else _error)
        }
    }

    fun _show(_list: List<T>?, _message: String?) {
        if (_list == null) _hzkj_toast_error(this, _message ?: "请求失败")
        _rows.clear()
        _list?.let { _rows.addAll(it) }
        findViewById<RecyclerView>(R.id._shell_list_recycler).adapter?.notifyDataSetChanged()
        findViewById<View>(R.id._shell_list_none).visibility = if (_rows.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun _get_user_permission() {}

    override fun _set_user_permission(): Array<String> = arrayOf()
}
