/*
 * A generic row adapter for the pickers; each row shows _name, its check state comes from
 * _checked, and a tap passes the row's item to _click.
 */
package com.melsatia.kotlin.branch

import android.widget.CheckedTextView

import com.melsatia.org.R

import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import qqkj.qqkj_library.view.recyle.SmartViewHolder

/** Rows of the pickers (branches, people): a name, checked when chosen; a tap goes to _click. */
class BranchListAdapter<T>(
        _list: ArrayList<T>,
        private val _name: (T) -> String?,
        private val _checked: (T) -> Boolean,
        private val _click: (T) -> Unit
) : BaseRecyclerNoAutoAdapter<T>(_list, R.layout.item_branch_list_layout_kt) {

    override fun onBindViewHolder(holder: SmartViewHolder?, model: T?, index: Int) {
        // A null item leaves the row unbound, with no text and no click handler set.
        val _model = model ?: return
        holder?.itemView?.findViewById<CheckedTextView>(R.id._item_branch_name)?.run {
            text = _name(_model)
            isChecked = _checked(_model)
        }
        holder?.itemView?.setOnClickListener { _click(_model) }
    }
}
