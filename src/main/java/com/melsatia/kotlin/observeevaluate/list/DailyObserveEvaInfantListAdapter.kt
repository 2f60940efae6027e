/*
 * Binds each child of a class as a name row whose colours follow the model's `is_default` flag.
 * Tapping a row moves that flag to the tapped child and redraws the list. It then broadcasts
 * `"_refresh_eva_infant_list"` with the child's id for any registered receiver, so after a tap
 * only the tapped child is marked.
 */
package com.melsatia.kotlin.observeevaluate.list

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.TextView

import com.melsatia.org.R

import hzkj.hzkj_data_library.data.entity.ekinder.grade.GradeClassChildListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * 描述:孩子列表 的 适配器
 */
class DailyObserveEvaInfantListAdapter(val _context: Context, _list: ArrayList<GradeClassChildListModel.MsgModel.ObjModel>, _layout: Int) :
        BaseRecyclerNoAutoAdapter<GradeClassChildListModel.MsgModel.ObjModel>(_list, _layout) {

    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: GradeClassChildListModel.MsgModel.ObjModel?, _index: Int) {
        if (_model == null) {
            return
        }
        val _type_name = _holder?.itemView?.findViewById<TextView>(R.id._item_store_shop_type_name)

        /**
         * 视图
         */
        val _type_name_txt = when (_type_name) {
            is TextView -> _type_name
            else -> null
        }

        _type_name_txt?.text = _model.name

        when {
            // The colours come from the flag, not the row position, so a recycled row repaints
            // correctly for whichever child it now shows.
            _model.is_default -> {
                _type_name_txt?.setBackgroundColor(Color.parseColor("#f5f7f6"))
                _type_name_txt?.setTextColor(Color.parseColor("#148f70"))
            }
            else -> {
                _type_name_txt?.setBackgroundColor(Color.parseColor("#ffffff"))
                _type_name_txt?.setTextColor(Color.parseColor("#000000"))
            }
        }

        /** 列表点击事件 */
        _holder?.itemView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {

                // Clears the flag on every non-null item before setting it on the tapped child, so
                // at most one stays marked. `notifyDataSetChanged` then rebinds every row so the
                // old selection loses its colours.
                for (_number in 0 until mList.size) {
                    val _dept_model = mList[_number]
                    when (_dept_model) {
                        null -> continue
                        else -> _dept_model.is_default = false
                    }
                }

                _model.is_default = true
                notifyDataSetChanged()
                // `_model` is the child captured at the last bind of this row, so the id sent is
                // the one the row currently shows.
                _context.sendBroadcast(Intent("_refresh_eva_infant_list").putExtra("_infant_id", _model.id))
            }
        })

    }

}
