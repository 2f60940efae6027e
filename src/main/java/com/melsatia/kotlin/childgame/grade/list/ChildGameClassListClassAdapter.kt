/*
 * Binds the outer list of class groups. Each row shows the group name and hosts its own
 * RecyclerView, which a ChildGameClassListAdapter fills from that group's orgList. Taps on a row
 * are absorbed by an empty click listener.
 */
package com.melsatia.kotlin.childgame.grade.list

import android.content.Context
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melsatia.org.R
import hzkj.hzkj_data_library.data.entity.ekinder.childgame.ChildGameClassListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter
import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * func     ChildGameClassListClassAdapter list for inner
 */
class ChildGameClassListClassAdapter(val _context: Context?,
                                     _list: ArrayList<ChildGameClassListModel.MsgModel.ObjModel>,
                                     _layout: Int):
        BaseRecyclerNoAutoAdapter<ChildGameClassListModel.MsgModel.ObjModel>(_list, _layout){
    override fun onBindViewHolder(holder: SmartViewHolder?,
                                  _model: ChildGameClassListModel.MsgModel.ObjModel?,
                                  index: Int){
        // Nothing is bound when the model or the context is missing.
        if(_model == null || _context == null) return

        // list
        val list = holder?.itemView?.
        findViewById<RecyclerView>(R.id._item_child_game_class_list_recycler) as RecyclerView
        // title
        (holder?.itemView?.
        findViewById<AppCompatTextView>(R.id._item_child_game_class_list_title) as AppCompatTextView).text = _model.name

        // A new layout manager and child adapter are set on every bind, so a recycled row's nested
        // list is rebuilt for the new group instead of reusing the old one. A null orgList gives
        // an empty nested list.
        list.layoutManager = LinearLayoutManager(_context)
        // child adapter
        list.adapter = ChildGameClassListAdapter(_context, _model.orgList?: arrayListOf(),
                R.layout.item_child_game_site_list_layout_kt)
        // click does nothing
        holder?.itemView?.setOnClickListener {

        }
    }
}
