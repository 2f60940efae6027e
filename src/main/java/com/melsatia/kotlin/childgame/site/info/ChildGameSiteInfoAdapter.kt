/*
 * Binds one infant row per list item. Each row shows a divider, a sign-in text and icon, a label
 * joined from class and game names, and the infant's name. The list given to the constructor is
 * read back through mList to find the last row. When the model or context is null, binding returns
 * early and the row keeps whatever its views already held.
 */
package com.melsatia.kotlin.childgame.site.info

import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.melsatia.org.R
import hzkj.hzkj_data_library.data.entity.ekinder.childgame.ChildGameSiteInfoModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter
import qqkj.qqkj_library.view.recyle.SmartViewHolder

class ChildGameSiteInfoAdapter(val _context: Context?,
                               _list: ArrayList<ChildGameSiteInfoModel.MsgModel.ObjModel.InfantListModel>,
                               _layout: Int) :
        BaseRecyclerNoAutoAdapter<ChildGameSiteInfoModel.MsgModel.ObjModel.InfantListModel>(_list, _layout){
    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: ChildGameSiteInfoModel.MsgModel.ObjModel.InfantListModel?, _index: Int) {
        _model ?: return
        _context ?: return
        // Every view is looked up by id on the item view each time a row is bound.
        val _driver = _holder?.itemView?.findViewById<View>(R.id._item_child_game_site_info_list_driver) as View
        val _sign_txt = _holder?.itemView?.findViewById<AppCompatTextView>(R.id._item_child_game_site_info_list_sign_txt) as AppCompatTextView
        val _sign = _holder?.itemView?.findViewById<AppCompatImageView>(R.id._item_child_game_site_info_list_sign) as AppCompatImageView
        val _class = _holder?.itemView?.findViewById<AppCompatTextView>(R.id._item_child_game_site_info_list_class) as AppCompatTextView
        val _name = _holder?.itemView?.findViewById<AppCompatTextView>(R.id._item_child_game_site_info_list_name) as AppCompatTextView

        // Only the last row hides its divider. With 4 items, last_index is 4, so index 3 gets GONE
        // and indices 0 to 2 get VISIBLE. Both branches set visibility because row views are
        // reused.
        val last_index = mList?.size ?: 0
        if (last_index - 1 == _index){
            _driver.visibility = View.GONE
        }else{
            _driver.visibility = View.VISIBLE
        }

        // The row counts as signed in only when is_arrive equals the string "1". Any other value
        // selects the second text, colour and icon.
        if (_model.is_arrive.equals("1")){
            _sign_txt.setText("已签到")
            _sign_txt.setTextColor(Color.parseColor("#3ba57e"))
            _sign.setBackgroundResource(R.mipmap.child_game_sign)
        }else{
            _sign_txt.setText("未签到")
            _sign_txt.setTextColor(Color.parseColor("#b3b3b3"))
            _sign.setBackgroundResource(R.mipmap.child_game_no_sign)
        }
        // Both names present gives "class:game", so "A" and "B" give "A:B". Only one name present
        // gives that name alone, and neither gives an empty label.
        var show_class = ""
        val class_name =  _model.class_name
        val game_name =  _model.game_name
        if (!class_name.isNullOrEmpty() && !game_name.isNullOrEmpty()){
            show_class = "$class_name"+":"+"$game_name"
        }else if (!class_name.isNullOrEmpty()){
            show_class = "$show_class"+"$class_name"
        }else if (!game_name.isNullOrEmpty()){
            show_class = "$show_class"+"$game_name"
        }
        _class.setText(show_class)
        _name.setText(_model.infant_name)

        _holder?.itemView?.setOnClickListener {

        }
    }
}
