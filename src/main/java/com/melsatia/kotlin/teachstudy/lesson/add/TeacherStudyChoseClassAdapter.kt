/*
 * Binds each class row, highlights the selected class and, on a tap, broadcasts the tapped class
 * under the given action name and closes the hosting activity. The selection lives in
 * _select_model. It is seeded once from the caller's earlier choice on the first bind and replaced
 * by a tap. _select records that a tap happened, so the seed is never applied after one.
 */
package com.melsatia.kotlin.teachstudy.lesson.add

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.melsatia.org.R

import hzkj.hzkj_data_library.data.entity.ekinder.teachstudy.list.TeacherStudyCatagoryListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import java.io.Serializable
import java.util.ArrayList

import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * 班级列表适配器
 */
class TeacherStudyChoseClassAdapter(
    val _br_name:String?
    ,val _context: Activity
    ,val _param_select_model:TeacherStudyCatagoryListModel.MsgModel.ObjModel?
    ,_list:ArrayList<TeacherStudyCatagoryListModel.MsgModel.ObjModel>
    ,_layout:Int
):
    BaseRecyclerNoAutoAdapter<TeacherStudyCatagoryListModel.MsgModel.ObjModel>(_list,_layout){

    private var _select:Boolean = false
    var _select_model:TeacherStudyCatagoryListModel.MsgModel.ObjModel? = null

    override fun onBindViewHolder(_holder: SmartViewHolder?, _model_temp: TeacherStudyCatagoryListModel.MsgModel.ObjModel?, _index: Int) {

        // A null holder, view or item returns early and leaves the row as it was, including any
        // old click listener.
        if(_holder == null || _holder.itemView == null || _model_temp == null){
            return
        }

        //默认选中
        if(_param_select_model != null && _select_model == null && !_select){
            _select_model = _param_select_model
        }

        val _class_name = _holder.itemView.findViewById<View>(R.id._department_list_item_name) as TextView

        val _img_switch = _holder.itemView.findViewById<View>(R.id._department_list_item_switch) as ImageView

        // Example: seed id 5, rows with ids 3, 5 and 7. Only the row with id 5 gets the highlight
        // colour and the check image. Ids are compared with equals.
        if(_select_model != null && _select_model!!.id == _model_temp.id){
            _class_name.setTextColor(Color.parseColor("#209e70"))
            _img_switch.visibility = View.VISIBLE
        }else{
            _class_name.setTextColor(Color.parseColor("#000000"))
            _img_switch.visibility = View.GONE
        }

        _class_name.text = _model_temp.class_name

        _holder.itemView?.setOnClickListener {
            _select = true
            _select_model = _model_temp
            // The broadcast uses _br_name as its action and carries the class as a Serializable.
            // Tapping the class that is already selected sends it again.
            _context.sendBroadcast(Intent(_br_name).putExtra("TeacherStudyClassSelectedModel",_select_model as Serializable))
            _context.finish()
            notifyDataSetChanged()
        }
    }
}
