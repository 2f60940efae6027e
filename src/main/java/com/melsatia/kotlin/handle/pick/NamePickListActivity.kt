package com.melsatia.kotlin.handle.pick

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.R

import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * A picker in the shape of MaintainTypeListActivity: the items by name, the current choice marked;
 * a tap on an item hands it to [_pick] (which answers the caller, by broadcast) and closes the
 * screen. No items, or a failed request, show the empty view.
 */
abstract class NamePickListActivity<M> : BaseActivity() {

    abstract val _activity_title: String

    /** Asks for the items; the answer goes to [_show]. */
    abstract fun _get_list()

    abstract fun _get_name(_model: M): String?

    open fun _is_selected(_model: M): Boolean = false

    /** The item was chosen. */
    abstract fun _pick(_model: M)

    /** Whether choosing an item closes the screen. */
    open val _finish_on_pick = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_action(R.layout.activity_department_list_layout_kt)
        findViewById<TextView>(R.id._action_title).text = _activity_title
        findViewById<RecyclerView>(R.id._department_list_recycle).layoutManager = LinearLayoutManager(this)
        _get_list()
    }

    fun _show(_result: Boolean, _list: ArrayList<M>?) {
        val _ok = _result && !_list.isNullOrEmpty()
        findViewById<RecyclerView>(R.id._department_list_recycle).visibility = if (_ok) View.VISIBLE else View.GONE
        findViewById<RelativeLayout>(R.id._department_list_error).visibility = if (_ok) View.GONE else View.VISIBLE
        if (_ok) findViewById<RecyclerView>(R.id._department_list_recycle).adapter = object : BaseRecyclerNoAutoAdapter<M>(_list!!, R.layout.item_department_list_kt) {
            override fun onBindViewHolder(holder: SmartViewHolder?, model: M?, index: Int) {
                if (holder == null || model == null) return
                val _selected = _is_selected(model)
                holder.text(R.id._department_list_item_name, _get_name(model))
                holder.itemView.findViewById<TextView>(R.id._department_list_item_name).setTextColor(Color.parseColor(if (_selected) "#209e70" else "#000000"))
                holder.itemView.findViewById<ImageView>(R.id._department_list_item_switch).visibility = if (_selected) View.VISIBLE else View.GONE
                holder.itemView.setOnClickListener {
                    _pick(model)
                    if (_finish_on_pick) finish()
                }
            }
        }
    }

    override fun _get_user_permission() {
    }

    override fun _set_user_permission(): Array<String> = arrayOf()
}
