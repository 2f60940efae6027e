/*
 * Shows one level of a course category picker as a single-selection list, where _type names the
 * level. Binding colors each row by its select flag. A tap clears select on every entry, marks the
 * tapped one, redraws the whole list, and broadcasts the level and the chosen id so that a
 * receiver registered for TeacherStudyCatagoryBR can react.
 */
package com.melsatia.kotlin.teachstudy.lesson.list

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.widget.TextView
import com.melsatia.org.R
import hzkj.hzkj_data_library.data.entity.ekinder.teachstudy.list.TeacherStudyCatagoryListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter
import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * Description : 课程分类列表 数据适配器
 *
 */
class TeacherStudyCatagoryListAdapter(val _type: String, val _context: Activity, _list: ArrayList<TeacherStudyCatagoryListModel.MsgModel.ObjModel>, _layout: Int) :
        BaseRecyclerNoAutoAdapter<TeacherStudyCatagoryListModel.MsgModel.ObjModel>(_list, _layout) {

    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: TeacherStudyCatagoryListModel.MsgModel.ObjModel?, _index: Int) {

        // The holder and the looked-up view may be null, so every view access goes through safe
        // calls and a safe cast; a missing TextView skips the text and color updates.
        if (_model != null) {

            val _catagory_name = _holder?.itemView?.findViewById(R.id._item_store_shop_type_name) as? TextView
            _catagory_name?.text = _model.class_name

            // The three known levels share the same selected and unselected colors, and any other
            // _type value sets no colors at all.
            when (_type) {
                "_one" -> {

                    if (_model.select) {
                        _catagory_name?.setBackgroundColor(Color.parseColor("#f5f7f6"))
                        _catagory_name?.setTextColor(Color.parseColor("#148f70"))
                    } else {
                        _catagory_name?.setBackgroundColor(Color.parseColor("#ffffff"))
                        _catagory_name?.setTextColor(Color.parseColor("#000000"))
                    }
                }
                "_two" -> {


                    if (_model.select) {
                        _catagory_name?.setBackgroundColor(Color.parseColor("#f5f7f6"))
                        _catagory_name?.setTextColor(Color.parseColor("#148f70"))
                    } else {
                        _catagory_name?.setBackgroundColor(Color.parseColor("#ffffff"))
                        _catagory_name?.setTextColor(Color.parseColor("#000000"))
                    }

                }
                "_three" -> {

                    if (_model.select) {
                        _catagory_name?.setBackgroundColor(Color.parseColor("#f5f7f6"))
                        _catagory_name?.setTextColor(Color.parseColor("#148f70"))
                    } else {
                        _catagory_name?.setBackgroundColor(Color.parseColor("#ffffff"))
                        _catagory_name?.setTextColor(Color.parseColor("#000000"))
                    }
                }
            }

            _holder?.itemView?.setOnClickListener {

                // 首先全部变成关闭
                for (i in 0..(mList.size - 1)) {
                    val _entity = mList.get(i)
                    if (_entity != null) {
                        _entity.select = false
                    }
                }
                _model.select = true

                // A full refresh is needed because the previously selected row, anywhere in the
                // list, must be rebound to lose its highlight.
                notifyDataSetChanged()

                // The id is sent as a string, and the level travels with it so one receiver can
                // tell which category list changed.
                val _intent = Intent("TeacherStudyCatagoryBR")
                _intent.putExtra("_catagory_type", _type)
                _intent.putExtra("_catagory_type_id", _model.id.toString())
                _context.sendBroadcast(_intent)
            }
        }
    }
}
