/*
 * Binds each booking record row, showing the booking count, sign-in count and infant name, with a
 * divider under every row except the last. Rows are bound only when both the model and the context
 * are non-null.
 */
package com.melsatia.kotlin.childgame.grade.info

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.melsatia.org.R
import hzkj.hzkj_data_library.data.entity.ekinder.childgame.ChildGameClassInfoModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter
import qqkj.qqkj_library.view.recyle.SmartViewHolder

class ChildGameClassInfoAdapter(val _context: Context?, _list: ArrayList<ChildGameClassInfoModel.MsgModel.ObjModel>, _layout: Int)
    : BaseRecyclerNoAutoAdapter<ChildGameClassInfoModel.MsgModel.ObjModel>(_list, _layout) {
    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: ChildGameClassInfoModel.MsgModel.ObjModel?, _index: Int) {
        _model?.let { it ->
            _context?.let { _con ->
                val _driver = _holder?.itemView?.findViewById<View>(R.id._item_child_game_class_info_list_driver) as View
                val _site = _holder?.itemView?.findViewById<AppCompatTextView>(R.id._item_child_game_class_info_list_site) as AppCompatTextView
                val _name = _holder?.itemView?.findViewById<AppCompatTextView>(R.id._item_child_game_class_info_list_name) as AppCompatTextView
                val _sign = _holder?.itemView?.findViewById<AppCompatTextView>(R.id._item_child_game_class_info_list_sign) as AppCompatTextView
                // Reset to visible first, because a recycled holder may have been hidden when it
                // last sat at the final position.
                _driver.visibility = View.VISIBLE
                // With 5 items, only index 4 hides its divider; a null mList gives -1, so no row
                // hides it.
                if ((mList?.size ?: 0).minus(1) == _index) {
                    _driver.visibility = View.GONE
                }
                _site.text = "预约：${it.bespeak}"
                _sign.text = "签到：${it.arrive}"
                _name.text = it.infant_name
                _holder?.itemView?.setOnClickListener {
                }
            }
        }
    }
}
