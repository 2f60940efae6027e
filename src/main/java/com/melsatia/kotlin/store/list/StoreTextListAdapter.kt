package com.melsatia.kotlin.store.list

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.melsatia.org.R

import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * Rows of one line of text (item_department_list_kt) for the pickers and lists of the app: [_text]
 * of each record, the tick on the [_ticked] one, [_click] on a tap (none: rows can't be tapped).
 */
class StoreTextListAdapter<T>(_list: ArrayList<T>,
                              val _text: (T) -> String?,
                              val _ticked: (T) -> Boolean = { false },
                              val _click: ((T) -> Unit)? = null)
    : BaseRecyclerNoAutoAdapter<T>(_list, R.layout.item_department_list_kt) {

    override fun onBindViewHolder(holder: SmartViewHolder?, model: T?, index: Int) {
        val _item = holder?.itemView ?: return
        if (model == null) return
        val _ticked = _ticked(model)
        _item.findViewById<TextView>(R.id._department_list_item_name).apply {
            text = _text(model)
            setTextColor(if (_ticked) Color.parseColor("#209e70") else Color.BLACK)
        }
        _item.findViewById<ImageView>(R.id._department_list_item_switch).visibility = if (_ticked) View.VISIBLE else View.GONE
        if (_click == null) _item.setOnClickListener(null) else _item.setOnClickListener { _click.invoke(model) }
    }
}
