/*
 * Binds the entries inside one submenu group: the icon is loaded from its URL, the name is set,
 * and the hint view is visible only for a nonzero count. A tap hands the entry's code, name, id,
 * type and func_sec, with the activity, to MenuUtil._menu_go. MainMenuChildTypeListAdapter creates
 * one instance per group, using the item layout. Because the activity parameter is non-null, only
 * the model is checked before binding.
 */
package com.melsatia.kotlin.main.home.child

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.melsatia.kotlin.main.util.MenuUtil
import com.melsatia.org.R

import hzkj.hzkj_data_library.data.entity.ekinder.home.HomeMenuChildListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import java.util.ArrayList

import qqkj.qqkj_library.imageload.ImageUtil
import qqkj.qqkj_library.view.recyle.SmartViewHolder

class MainMenuChildListAdapter(val _context: Activity,
                                     _list: ArrayList<HomeMenuChildListModel.MsgModel.ObjModel.ChildListModel>,
                                     _layout:Int) :
        BaseRecyclerNoAutoAdapter<HomeMenuChildListModel.MsgModel.ObjModel.ChildListModel>
        (_list, _layout){

    override fun onBindViewHolder(_holder: SmartViewHolder?, _model_temp: HomeMenuChildListModel.MsgModel.ObjModel.ChildListModel?, _index: Int) {
        // A null model leaves the row's views untouched.
        if(_model_temp != null ){
            val item_image = _holder?.itemView?.findViewById<ImageView>(R.id._item_main_menu_image) as ImageView
            val item_title = _holder.itemView?.findViewById<TextView>(R.id._item_main_menu_text) as TextView
            val item_hint = _holder.itemView?.findViewById<TextView>(R.id._item_main_menu_hint) as TextView
            ImageUtil.getIns()._load_http_image_none(_model_temp.func_url,item_image)
            item_title.text = _model_temp.func_name
            // The count must be exactly 0 to hide the hint, so any other value shows it.
            if(_model_temp.func_cnt == 0){
                item_hint.visibility = View.GONE
            } else {
                item_hint.visibility = View.VISIBLE
            }
            // The listener is set again on every bind, so a reused row opens the entry it now
            // displays.
            _holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    MenuUtil()._menu_go(_context, _model_temp.func_code, _model_temp.func_name,_model_temp.id,_model_temp.type,_model_temp.func_sec)
                }
            })
        }
    }
}
