/*
 * Shows evaluation items as a single-choice list. The row whose is_default is true is drawn green
 * on light grey, and every other row black on white. Tapping a row clears is_default on all items,
 * marks the tapped one, redraws, and broadcasts "_refresh_item_list" with that item's id. The
 * selection lives in the models, so rebinding keeps it.
 */
package com.melsatia.kotlin.observeevaluate.list

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.TextView

import com.melsatia.org.R

import hzkj.hzkj_data_library.data.entity.ekinder.observeevaluate.DailyExcellentConditionModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import qqkj.qqkj_library.view.recyle.SmartViewHolder

class DailyExcellentEvaItemListAdapter(val _context : Context, _list : ArrayList<DailyExcellentConditionModel.MsgModel.ObjModel.ItemListModel>, _layout: Int) : BaseRecyclerNoAutoAdapter<DailyExcellentConditionModel.MsgModel.ObjModel.ItemListModel>(_list, _layout) {
    /**
     * 方法功能: 利用这个方法，将view与每一项的数据连接起来
     */
    override fun onBindViewHolder(
        _holder: SmartViewHolder?,
        _model: DailyExcellentConditionModel.MsgModel.ObjModel.ItemListModel?,
        _index: Int
    ) {
        if (_model != null) {
            val view = _holder?.itemView?.findViewById<TextView>(R.id._item_store_shop_type_name)
            view?.text = _model?.item_name
            // Both branches set background and text color, so a recycled row never keeps the old
            // row's style.
            if(_model.is_default) {
                view?.setBackgroundColor(Color.parseColor("#f5f7f6"))
                view?.setTextColor(Color.parseColor("#148f70"))
            }else {
                view?.setBackgroundColor(Color.parseColor("#ffffff"))
                view?.setTextColor(Color.parseColor("#000000"))
            }
            _holder?.itemView?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // Clearing every flag first keeps one selected row; e.g. tapping row 2 while
                    // row 0 was selected leaves only row 2 true.
                    for (i in 0 until mList.size) {
                        mList.get(i)?.is_default = false
                    }
                    _model.is_default = true
                    // The whole list is redrawn because the previously selected row may be
                    // anywhere and must lose its highlight.
                    notifyDataSetChanged()
                    // Receivers must listen for the action "_refresh_item_list" and read the
                    // "_item_id" extra.
                    _context.sendBroadcast(Intent("_refresh_item_list").putExtra("_item_id", _model?.id))
                }
            })
        }
    }
}
