/*
 * Shows one column of category names in which one entry at a time is highlighted. Each bind sets
 * the name and, for a _type of "_one", "_two" or "_three", colours a selected row differently from
 * an unselected one. A tap clears select on every item in mList and selects the tapped one. It
 * then rebinds all rows and broadcasts the column type together with the item's id under the
 * action "_GET_TEACHER_STUDY_MATERIAL_LIB".
 */
package com.melsatia.kotlin.teachstudy.lesson.list

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.TextView

import com.melsatia.org.R

import hzkj.hzkj_data_library.data.entity.ekinder.teachstudy.list.TeacherStudyCatagoryListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * _type names the column this adapter serves and is sent with each broadcast; _context is used
 * only to send that broadcast.
 */
class TeacherStudyMaterialLibCatagoryListAdapter(val _type: String,
                                                 val _context: Activity,
                                                 _list: ArrayList<TeacherStudyCatagoryListModel.MsgModel.ObjModel>,
                                                 _layout: Int):BaseRecyclerNoAutoAdapter<TeacherStudyCatagoryListModel.MsgModel.ObjModel>(_list,_layout) {
    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: TeacherStudyCatagoryListModel.MsgModel.ObjModel?, _index: Int) {
        // _holder may be null, so the view lookup and every later call on the view go through safe
        // calls and are skipped in that case.
        if (_model != null) {
            val _item_name = _holder?.itemView?.findViewById<TextView>(R.id._item_store_shop_type_name)
            _item_name?.text = _model.class_name
            // All three branches set the same pair of colours. With any other _type, a recycled
            // view keeps the colours of the row it last showed.
            when (_type) {
                "_one" -> {
                    if (_model.select) {
                        _item_name?.setBackgroundColor(Color.parseColor("#f5f7f6"))
                        _item_name?.setTextColor(Color.parseColor("#148f70"))
                    } else {
                        _item_name?.setBackgroundColor(Color.parseColor("#ffffff"))
                        _item_name?.setTextColor(Color.parseColor("#000000"))
                    }
                }
                "_two" -> {
                    if (_model.select) {
                        _item_name?.setBackgroundColor(Color.parseColor("#f5f7f6"))
                        _item_name?.setTextColor(Color.parseColor("#148f70"))
                    } else {
                        _item_name?.setBackgroundColor(Color.parseColor("#ffffff"))
                        _item_name?.setTextColor(Color.parseColor("#000000"))
                    }
                }
                "_three" -> {
                    if (_model.select) {
                        _item_name?.setBackgroundColor(Color.parseColor("#f5f7f6"))
                        _item_name?.setTextColor(Color.parseColor("#148f70"))
                    } else {
                        _item_name?.setBackgroundColor(Color.parseColor("#ffffff"))
                        _item_name?.setTextColor(Color.parseColor("#000000"))
                    }
                }
            }

            // The listener captures this bind's _model, so each tap selects the row the listener
            // was set on.
            _holder?.itemView?.setOnClickListener(object :android.view.View.OnClickListener{
                override fun onClick(v: View?) {
                    // Only one category stays selected
                    for (_item in mList) {
                        // Null entries in mList are skipped.
                        if (_item != null) {
                            _item.select = false
                        }
                    }
                    _model.select = true
                    // All rows are rebound because the previously highlighted row, wherever it
                    // sits, must lose its highlight.
                    notifyDataSetChanged()
                    // The id is sent as a String through toString(), alongside the column type.
                    _context.sendBroadcast(
                            Intent("_GET_TEACHER_STUDY_MATERIAL_LIB")
                                    .putExtra("_catagory_type", _type)
                                    .putExtra("_catagory_type_id",_model.id.toString())
                    )
                }

            })
        }
    }
}
