/*
 * Binds each menu entry into a grid cell: the cell's image view loads the entry's func_url, its
 * text view shows func_name, and a click listener built from the entry covers the whole cell.
 */
package com.melsatia.kotlin.main.server

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.melsatia.org.R

import hzkj.hzkj_data_library.data.entity.ekinder.mainmenu.MainMenuListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import qqkj.qqkj_library.imageload.ImageUtil
import qqkj.qqkj_library.view.recyle.SmartViewHolder

class MainInServerAdapter(val _context: Context?, _list: ArrayList<MainMenuListModel.MsgModel.ObjModel>, _layout: Int) : BaseRecyclerNoAutoAdapter<MainMenuListModel.MsgModel.ObjModel>(_list, _layout){

    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: MainMenuListModel.MsgModel.ObjModel?, _index: Int) {
        // A null entry skips binding, so a recycled cell keeps whatever it showed last.
        _model?.let {
            val image = _holder?.itemView?.findViewById<View>(R.id._item_main_menu_image) as ImageView
            val text = _holder?.itemView?.findViewById<View>(R.id._item_main_menu_text) as TextView
            ImageUtil.getIns()._load_http_image_none(_model.func_url , image)
            text.text = _model.func_name

            // The listener is replaced on every bind, so a reused cell never fires for its
            // previous entry.
            _holder?.itemView?.setOnClickListener(MenuClickListener(_model))
        }
    }


}
