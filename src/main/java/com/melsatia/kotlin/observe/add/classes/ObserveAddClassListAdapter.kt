/*
 * Binds each class row and marks the chosen class with a green name and a visible check image. The
 * choice starts as the class the activity passed in and changes on tap. Tapping the chosen row
 * clears the choice and redraws. Tapping any other row broadcasts that class under _br_name and
 * finishes the activity.
 */
package com.melsatia.kotlin.observe.add.classes

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.melsatia.org.R

import hzkj.hzkj_data_library.data.entity.ekinder.grade.GradeClassListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import java.io.Serializable

import qqkj.qqkj_library.view.recyle.SmartViewHolder

class ObserveAddClassListAdapter(val _br_name: String?,val _context: Activity,val _param_select_model: GradeClassListModel.MsgModel.ObjModel?,_list: ArrayList<GradeClassListModel.MsgModel.ObjModel>,_layout: Int) :BaseRecyclerNoAutoAdapter<GradeClassListModel.MsgModel.ObjModel>(_list,_layout){
    var _select_model: GradeClassListModel.MsgModel.ObjModel? = null
    private var _select :Boolean = false
    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: GradeClassListModel.MsgModel.ObjModel?, _index: Int) {
        if(null != _param_select_model && null == _select_model && !_select) _select_model = _param_select_model

        _model?.let {
            val _name = _holder?.itemView?.findViewById<TextView>(R.id._department_list_item_name) as TextView
            val _switch = _holder.itemView?.findViewById<ImageView>(R.id._department_list_item_switch) as ImageView

            // Rows match by id, so a separate model object with the same id still shows as chosen.
            // Both branches reset colour and visibility because recycled views keep their old
            // state.
            if(null != _select_model && _select_model?.id == it.id){
                _name.setTextColor(Color.parseColor("#209e70"))
                _switch.visibility = View.VISIBLE
            }else {
                _name.setTextColor(Color.parseColor("#000000"))
                _switch.visibility = View.GONE
            }
            _name.text = it.name

            _holder.itemView?.setOnClickListener {v->
                _select = true
                // tapping the already selected class clears the selection
                _select_model?.let { r->
                    if(r.id == it.id){
                        _select_model = null
                        notifyDataSetChanged()
                        return@setOnClickListener
                    }
                }

                _select_model = it

                // The extra key _observe_class_model is the same key the activity reads its
                // earlier choice from.
                _context.sendBroadcast(Intent(_br_name).putExtra("_observe_class_model",_select_model as Serializable))
                _context.finish()

                // Runs after finish(), so the rows redraw while the activity is closing.
                notifyDataSetChanged()
            }
        }
    }

}
