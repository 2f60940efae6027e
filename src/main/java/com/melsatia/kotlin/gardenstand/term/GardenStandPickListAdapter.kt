package com.melsatia.kotlin.gardenstand.term

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melsatia.kotlin.base.BaseActivity

import com.melsatia.org.R

import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import java.io.Serializable

import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * A picker's rows (item_department_list_kt): the row matching _selected (same _key) is marked; a tap
 * sends the row under _extra on the broadcast _br_name and closes the picker.
 */
class GardenStandPickListAdapter<T : Serializable>(val _context: Activity, val _br_name: String?, val _extra: String,
                                                   val _selected: T?, _list: ArrayList<T>,
                                                   val _name: (T) -> String?, val _key: (T) -> String?)
    : BaseRecyclerNoAutoAdapter<T>(_list, R.layout.item_department_list_kt) {

    override fun onBindViewHolder(holder: SmartViewHolder?, model: T?, index: Int) {
        if (holder == null || model == null) return
        val _chosen = _selected != null && _key(_selected) == _key(model)
        holder.itemView.findViewById<TextView>(R.id._department_list_item_name).apply {
            text = _name(model)
            setTextColor(Color.parseColor(if (_chosen) "#209e70" else "#000000"))
        }
        holder.itemView.findViewById<ImageView>(R.id._department_list_item_switch).visibility = if (_chosen) View.VISIBLE else View.GONE
        holder.itemView.setOnClickListener {
            _context.sendBroadcast(Intent(_br_name).putExtra(_extra, model))
            _context.finish()
        }
    }
}

/** A list screen (pickers, garden posts, review sections): the list layout, its title and a vertical list. */
internal fun BaseActivity._init_list_screen(_title: String) {
    _init_action(R.layout.activity_department_list_layout_kt)
    findViewById<TextView>(R.id._action_title).text = _title
    findViewById<RecyclerView>(R.id._department_list_recycle).layoutManager = LinearLayoutManager(this)
}

/** Shows the list screen's list, or its empty view when there is nothing to list; the list. */
internal fun BaseActivity._list_or_empty(_empty: Boolean): RecyclerView {
    findViewById<RelativeLayout>(R.id._department_list_error).visibility = if (_empty) View.VISIBLE else View.GONE
    return findViewById<RecyclerView>(R.id._department_list_recycle).apply { visibility = if (_empty) View.GONE else View.VISIBLE }
}

/**
 * Shows a picker's answer: the row marked is the intent's extra _extra, and the row tapped goes back
 * under _extra on the broadcast the intent's extra _br_key names.
 */
internal fun <T : Serializable> BaseActivity._show_pick_list(_result: Boolean, _model: ArrayList<T>, _br_key: String, _extra: String,
                                                              _name: (T) -> String?, _key: (T) -> String?) {
    @Suppress("UNCHECKED_CAST")
    _list_or_empty(!_result || _model.isEmpty()).adapter =
            GardenStandPickListAdapter(this, intent.getStringExtra(_br_key), _extra, intent.getSerializableExtra(_extra) as? T, _model, _name, _key)
}
