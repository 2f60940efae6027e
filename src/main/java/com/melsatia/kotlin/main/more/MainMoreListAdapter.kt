/*
 * Binds one menu entry per grid cell, showing an icon loaded from func_url, the func_name text,
 * and a hint view that is visible only when func_cnt is non-zero. A click passes the entry's code,
 * name, id, type and func_sec to MenuUtil._menu_go along with the hosting activity. The activity's
 * grid uses this adapter, and so do the inner grids of both group adapters.
 */
package com.melsatia.kotlin.main.more

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.melsatia.kotlin.main.util.MenuUtil
import com.melsatia.org.R
import hzkj.hzkj_data_library.data.entity.ekinder.home.HomeMoreMenuListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter
import qqkj.qqkj_library.imageload.ImageUtil
import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * 项目子菜单
 */
class MainMoreListAdapter(
    val _context: Activity,
    _list: ArrayList<HomeMoreMenuListModel.MsgModel.ObjModel.AppListModel.ChildListModel>,
    _layout: Int
):BaseRecyclerNoAutoAdapter<HomeMoreMenuListModel.MsgModel.ObjModel.AppListModel.ChildListModel>(
    _list, _layout
) {
    override fun onBindViewHolder(
        _holder: SmartViewHolder?,
        _model_temp: HomeMoreMenuListModel.MsgModel.ObjModel.AppListModel.ChildListModel?,
        _index: Int
    ) {
        // A null item leaves the cell unbound, so a recycled cell keeps whatever it showed before.
        _model_temp?.let {
            //初始化赋值
            (_holder?.itemView?.findViewById<ImageView>(R.id._item_main_menu_image) as ImageView).let {
                ImageUtil.getIns()._load_http_image_none(_model_temp.func_url, it)
            }

            (_holder?.itemView?.findViewById<TextView>(R.id._item_main_menu_text) as TextView).text = _model_temp.func_name

            (_holder?.itemView?.findViewById<TextView>(R.id._item_main_menu_hint) as TextView).let {
                // Both branches set visibility so a recycled cell never keeps the previous entry's
                // state. For example, func_cnt 0 hides the hint and func_cnt 3 shows it.
                if (_model_temp.func_cnt==0){
                    it.visibility=View.GONE
                }
                else{
                    it.visibility=View.VISIBLE
                }
            }
            //按钮点击事件
            _holder?.itemView?.setOnClickListener {
                //子模块点击响应
                MenuUtil().apply {
                    // A fresh MenuUtil is created for each click, and the values are read from the
                    // item captured when this cell was last bound.
                    this._menu_go(
                        _context,
                        _model_temp.func_code,
                        _model_temp.func_name,
                        _model_temp.id,
                        _model_temp.type,
                        _model_temp.func_sec
                    )
                }
            }
        }
    }
}
