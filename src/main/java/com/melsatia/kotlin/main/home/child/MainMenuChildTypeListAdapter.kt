/*
 * Renders each submenu group as a header name above a nested four-column grid of its child
 * entries, and each grid gets a new MainMenuChildListAdapter. The outer list is supplied by
 * MainMenuChildListActivity. Because the inner RecyclerView belongs to the reused row, its layout
 * manager and adapter are replaced on every bind. A bottom view appears only under the last group,
 * and the settings icon is always hidden.
 */
package com.melsatia.kotlin.main.home.child

import android.app.Activity
import android.view.View
import android.widget.RelativeLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melsatia.org.R

import hzkj.hzkj_data_library.data.entity.ekinder.home.HomeMenuChildListModel
import hzkj.hzkj_data_library.ui.grid.GridSpacingItemDecoration
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import java.util.ArrayList

import qqkj.qqkj_library.view.recyle.SmartViewHolder

class MainMenuChildTypeListAdapter(val _context: Activity,
                                             _list: ArrayList<HomeMenuChildListModel.MsgModel.ObjModel>,
                                             _layout:Int) :
        BaseRecyclerNoAutoAdapter<HomeMenuChildListModel.MsgModel.ObjModel>
        (_list, _layout){

    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: HomeMenuChildListModel.MsgModel.ObjModel?, _index: Int) {
        // A null model or holder skips the bind, leaving the row's views as they were.
        if(_model != null && _holder != null){
            val _type_iv = _holder.itemView?.findViewById<TextView>(R.id._item_main_menu_type_name) as TextView
            val _type_bottom_view = _holder.itemView?.findViewById<View>(R.id._item_main_menu_type_bottom) as View
            val _type_recycler = _holder.itemView?.findViewById<RecyclerView>(R.id._item_main_menu_type_recycler) as RecyclerView
            val _type_setting = _holder.itemView?.findViewById<ImageView>(R.id._item_main_menu_type_setting) as ImageView
            val _type_setting_rel = _holder.itemView?.findViewById<RelativeLayout>(R.id._item_main_menu_type_setting_rel) as RelativeLayout
            // The child entries of this group become the inner adapter's list, bound with the item
            // layout.
            val _type_adapter = MainMenuChildListAdapter(_context,_model.child_list, R.layout.fragment_main_menu_item_layout_kt)
            // The span count of 4 here matches the first argument of the spacing decoration below.
            val _type_layout_manage = GridLayoutManager(_context,4)
            _type_recycler.layoutManager = _type_layout_manage
            // Spacing is added once to each inner recycler, when it has no decoration yet.
            if(_type_recycler.itemDecorationCount == 0){
                _type_recycler.addItemDecoration(GridSpacingItemDecoration(4,2,false))
            }
            _type_recycler.adapter = _type_adapter
            _type_iv.text = _model.func_name
            // The settings icon is hidden on every bind, whatever the group.
            _type_setting.visibility = View.GONE
            // itemCount counts all groups, so with 3 groups only index 2 shows the bottom view.
            // The else branch resets rows that were recycled from the last position.
            if(_index == itemCount-1){
                _type_bottom_view.visibility = View.VISIBLE
            } else {
                _type_bottom_view.visibility = View.GONE
            }
        }
    }


}
