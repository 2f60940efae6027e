/*
 * Binds each home menu entry to a row: the icon is loaded from the entry's URL, the name fills the
 * text view, and the hint view is shown only when the entry's count is nonzero. Tapping a row
 * hands the entry's code, name, id, type and func_sec, together with the activity, to
 * MenuUtil._menu_go. Rows are inflated by the base adapter from the layout id passed in, and this
 * class only fills them.
 */
package com.melsatia.kotlin.main.home

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.melsatia.kotlin.main.util.MenuUtil
import com.melsatia.org.R

import hzkj.hzkj_data_library.data.entity.ekinder.home.HomeMenuListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import java.util.ArrayList

import qqkj.qqkj_library.imageload.ImageUtil
import qqkj.qqkj_library.view.recyle.SmartViewHolder

class MainInOaHomeMenuAdapter(val _context: Activity?,
                                            _list: ArrayList<HomeMenuListModel.MsgModel.ObjModel>,
                                            _layout:Int) :
        BaseRecyclerNoAutoAdapter<HomeMenuListModel.MsgModel.ObjModel>
        (_list, _layout){

    override fun onBindViewHolder(_holder: SmartViewHolder?, _model_temp: HomeMenuListModel.MsgModel.ObjModel?, _index: Int) {
        // When either the model or the activity is null, the row's views are left untouched.
        if(_model_temp != null && _context != null){
            val item_image = _holder?.itemView?.findViewById<ImageView>(R.id._item_main_menu_image) as ImageView
            val item_title = _holder.itemView.findViewById<View>(R.id._item_main_menu_text) as TextView
            val item_hint = _holder.itemView.findViewById<View>(R.id._item_main_menu_hint) as TextView
            ImageUtil.getIns()._load_http_image_none(_model_temp.func_url,item_image)
            item_title.text = _model_temp.func_name
            // The hint is hidden only for a count of exactly 0, so any other value, including a
            // negative one, shows it.
            if(_model_temp.func_cnt == 0){
                item_hint.visibility = View.GONE
            } else {
                item_hint.visibility = View.VISIBLE
            }
            // A new listener is set on every bind, so a recycled row always acts on the entry it
            // currently shows.
            _holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    MenuUtil()._menu_go(_context, _model_temp.func_code, _model_temp.func_name,_model_temp.id,_model_temp.type,_model_temp.func_sec)
                }
            })
        }
    }
}
