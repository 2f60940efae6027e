/*
 * Binds the term picker list. Each row shows other_name, coloured as selected when curr_term is
 * set. Tapping a row makes it the only selected term and redraws the list. It then broadcasts
 * "_refresh_classes_list" carrying only the term id, so listeners can reload that term's classes.
 */
package com.melsatia.kotlin.observeevaluate.list.main

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.TextView

import com.melsatia.org.R

import hzkj.hzkj_data_library.data.entity.ekinder.gardenstand.GardenStandTermListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import qqkj.qqkj_library.view.recyle.SmartViewHolder

class DailyObserveEvaTermListAdpater(val _context: Context, _list: ArrayList<GardenStandTermListModel.MsgModel.ObjModel>, _layout: Int) : BaseRecyclerNoAutoAdapter<GardenStandTermListModel.MsgModel.ObjModel>(_list, _layout) {
    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: GardenStandTermListModel.MsgModel.ObjModel?, _index: Int) {
        if (_model != null) {

            // The safe cast gives null if the view is missing or not a TextView. The null-safe
            // calls below then skip text and colours.
            val _view = _holder?.itemView?.findViewById<View>(R.id._item_store_shop_type_name) as? TextView
            _view?.text = _model.other_name
            // Both branches set both colours, so recycled rows never keep an earlier row's
            // highlight.
            if (_model.curr_term) {
                _view?.setBackgroundColor(Color.parseColor("#f5f7f6"))
                _view?.setTextColor(Color.parseColor("#148f70"))
            } else {
                _view?.setBackgroundColor(Color.parseColor("#ffffff"))
                _view?.setTextColor(Color.parseColor("#000000"))
            }

            _holder?.itemView?.setOnClickListener {
                // Clearing every item before marking this one leaves exactly one selected term.
                for (index in mList.indices) {
                    val _list = mList[index]
                    _list?.curr_term = false
                }
                _model.curr_term = true
                notifyDataSetChanged()
                // The class id is not sent here, only the newly chosen term.
                _context.sendBroadcast(Intent("_refresh_classes_list").putExtra("_term_id", _model.id))
            }
        }
    }
}
