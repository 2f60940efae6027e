/*
 * Binds each top-level group as a title plus an inner RecyclerView whose form depends on is_third.
 * When is_third is "0", the group's children appear directly as a four-column grid through
 * MainMoreListAdapter. Any other value shows them as a vertical list of subgroups through
 * MainMoreTwoListAdapter, and each subgroup holds its own grid. Because rows are recycled between
 * groups, every bind resets the inner list's layout manager, decoration and adapter.
 */
package com.melsatia.kotlin.main.more

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melsatia.org.R
import hzkj.hzkj_data_library.data.entity.ekinder.home.HomeMoreMenuListModel
import hzkj.hzkj_data_library.ui.grid.GridSpacingItemDecoration
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter
import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * 一级菜单
 */
class MainMoreOneListAdapter(
    val _context: Activity,
    _list: ArrayList<HomeMoreMenuListModel.MsgModel.ObjModel.AppListModel>,
    _layout: Int
):BaseRecyclerNoAutoAdapter<HomeMoreMenuListModel.MsgModel.ObjModel.AppListModel>(
    _list, _layout
) {
    override fun onBindViewHolder(
        _holder: SmartViewHolder?,
        _model: HomeMoreMenuListModel.MsgModel.ObjModel.AppListModel?,
        _index: Int
    ) {
        // A null holder or item skips the row entirely.
        if (_holder != null && _model != null) {
            //初始化赋值
            (_holder.itemView?.findViewById<TextView>(R.id._item_main_more_one_name) as TextView).let {
                it.text=_model.func_name
            }

            (_holder.itemView?.findViewById<RecyclerView>(R.id._item_main_more_one_recycler) as RecyclerView).let {
                it.isNestedScrollingEnabled=false
                // This is an exact string match, so only "0" gives the flat grid; "1", null or any
                // other value takes the subgroup branch.
                if (_model.is_third=="0"){
                    //没有三级，直接以网格显示子菜单
                    it.layoutManager= GridLayoutManager(_context,4)
                    //复用时不重复添加间距
                    if (it.itemDecorationCount==0){
                        it.addItemDecoration(GridSpacingItemDecoration(4,2,false))
                    }
                    it.adapter=MainMoreListAdapter(
                        _context,_model.child_list,R.layout.fragment_main_menu_item_layout_kt)

                }
                else{
                    //有三级，使用二级ui
                    it.layoutManager= LinearLayoutManager(_context)
                    // This clears grid spacing left behind when this recycled row last showed a
                    // flat grid; otherwise the vertical subgroup list would inherit the
                    // four-column spacing.
                    while (it.itemDecorationCount>0){
                        it.removeItemDecorationAt(0)
                    }
                    // Here child_list holds subgroups, and each one's own child_list becomes a
                    // grid inside MainMoreTwoListAdapter.
                    it.adapter=MainMoreTwoListAdapter(
                        _context,_model.child_list,R.layout.item_main_more_two_menu_layout_kt)

                }
            }
        }
    }
}
