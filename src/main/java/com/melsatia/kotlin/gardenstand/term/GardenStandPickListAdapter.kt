package com.melsatia.kotlin.gardenstand.term

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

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
