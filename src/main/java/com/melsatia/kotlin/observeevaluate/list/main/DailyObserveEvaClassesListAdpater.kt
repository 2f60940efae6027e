/*
 * Binds the class picker list. Each row shows the class name, coloured as selected when
 * curr_classes is set. Tapping a row makes it the only selected class and redraws the list. It
 * then broadcasts "_update_classes_id" with that class's id and name.
 */
package com.melsatia.kotlin.observeevaluate.list.main

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.TextView

import com.melsatia.org.R

import hzkj.hzkj_data_library.data.entity.ekinder.grade.GradeClassListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import qqkj.qqkj_library.view.recyle.SmartViewHolder

class DailyObserveEvaClassesListAdpater(val _context: Context, _list: ArrayList<GradeClassListModel.MsgModel.ObjModel>, _layout: Int) : BaseRecyclerNoAutoAdapter<GradeClassListModel.MsgModel.ObjModel>(_list, _layout) {
    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: GradeClassListModel.MsgModel.ObjModel?, _index: Int) {
        if (_model != null) {
            // The safe cast gives null if the view is missing or not a TextView. The null-safe
            // calls below then skip text and colours.
            val _view = _holder?.itemView?.findViewById<View>(R.id._item_store_shop_type_name) as? TextView
            _view?.text = _model.name
            // Both branches set both colours, so recycled rows never keep an earlier row's
            // highlight.
            if (_model.curr_classes) {
                _view?.setBackgroundColor(Color.parseColor("#f5f7f6"))
                _view?.setTextColor(Color.parseColor("#148f70"))
            } else {
                _view?.setBackgroundColor(Color.parseColor("#ffffff"))
                _view?.setTextColor(Color.parseColor("#000000"))
            }

            _holder?.itemView?.setOnClickListener {
                // Clearing every item before marking this one leaves exactly one selected class.
                for (index in mList.indices) {
                    val _list = mList[index]
                    _list?.curr_classes = false
                }
                _model.curr_classes = true
                notifyDataSetChanged()
                // The broadcast goes through Context.sendBroadcast, so it reaches receivers
                // registered for this action.
                _context.sendBroadcast(Intent("_update_classes_id").putExtra("_class_id", _model.id).putExtra("_class_name",_model.name))
            }
        }
    }
}
