/*
 * Binds one subgroup row as its func_name title above a four-column grid of its child_list
 * entries, drawn by MainMoreListAdapter. Every bind installs a new grid layout manager and adapter
 * on the inner list. Spacing is added only when the list has no decoration yet, so a recycled row
 * does not collect duplicates.
 */
package com.melsatia.kotlin.main.more

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melsatia.org.R
import hzkj.hzkj_data_library.data.entity.ekinder.home.HomeMoreMenuListModel
import hzkj.hzkj_data_library.ui.grid.GridSpacingItemDecoration
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter
import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * 二级菜单
 */
class MainMoreTwoListAdapter(
    val _context: Activity,
    _list: ArrayList<HomeMoreMenuListModel.MsgModel.ObjModel.AppListModel.ChildListModel>,
    _layout: Int
):BaseRecyclerNoAutoAdapter<HomeMoreMenuListModel.MsgModel.ObjModel.AppListModel.ChildListModel>(
    _list, _layout
) {
    override fun onBindViewHolder(
        _holder: SmartViewHolder?,
        _model: HomeMoreMenuListModel.MsgModel.ObjModel.AppListModel.ChildListModel?,
        _index: Int
    ) {
        // A null holder or item skips the row entirely.
        if (_holder != null && _model != null) {
            //初始化赋值
            (_holder.itemView?.findViewById<TextView>(R.id._item_main_more_two_name) as TextView).let {
                it.text=_model.func_name
            }
            (_holder.itemView?.findViewById<RecyclerView>(R.id._item_main_more_two_recycler) as RecyclerView).let {
                it.isNestedScrollingEnabled=false
                // A new layout manager is set on every bind, replacing the one from the row's
                // previous subgroup.
                it.layoutManager= GridLayoutManager(_context,4)
                //复用时不重复添加间距
                if (it.itemDecorationCount==0){
                    it.addItemDecoration(GridSpacingItemDecoration(4,2,false))
                }
                // The child_list here holds leaf entries, which are bound as clickable grid cells.
                it.adapter=MainMoreListAdapter(
                    _context,_model.child_list,R.layout.fragment_main_menu_item_layout_kt)

            }
        }
    }
}
