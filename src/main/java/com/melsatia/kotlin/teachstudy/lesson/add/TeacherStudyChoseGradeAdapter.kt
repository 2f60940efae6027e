/*
 * Binds grade rows for the grade picker, highlighting the current grade, broadcasting a newly
 * tapped grade and then closing the hosting activity. As in the class adapter, _select_model is
 * seeded from the caller's earlier choice on the first bind, and _select marks that a tap has
 * occurred. Unlike the class adapter, tapping the highlighted grade clears the selection instead
 * of sending anything.
 */
package com.melsatia.kotlin.teachstudy.lesson.add

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.melsatia.org.R

import hzkj.hzkj_data_library.data.entity.ekinder.teachstudy.list.TeacherStudyGradeTypeListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import java.io.Serializable
import java.util.ArrayList

import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * 年级列表适配器
 */
class TeacherStudyChoseGradeAdapter(
    val _br_name:String?
    ,val _context: Activity
    ,val _param_select_model: TeacherStudyGradeTypeListModel.MsgModel.ObjModel?
    ,_list:ArrayList<TeacherStudyGradeTypeListModel.MsgModel.ObjModel>
    ,_layout:Int
):
    BaseRecyclerNoAutoAdapter<TeacherStudyGradeTypeListModel.MsgModel.ObjModel>(_list,_layout){

    private var _select:Boolean = false
    var _select_model:TeacherStudyGradeTypeListModel.MsgModel.ObjModel? = null

    override fun onBindViewHolder(_holder: SmartViewHolder?, _model_temp: TeacherStudyGradeTypeListModel.MsgModel.ObjModel?, _index: Int) {
        if(_holder == null || _holder.itemView == null || _model_temp == null){
            return
        }
        // Once _select is true, a cleared selection stays null; without this check the next bind
        // would restore the seed right after the user cleared it.
        if(_param_select_model != null && _select_model == null && !_select){
            _select_model = _param_select_model
        }
        val _grade_name = _holder.itemView.findViewById<View>(R.id._department_list_item_name) as TextView
        val _img_switch = _holder.itemView.findViewById<View>(R.id._department_list_item_switch) as ImageView

        // Both branches set colour and visibility so that recycled rows never keep a stale
        // highlight.
        if(_select_model != null && _select_model!!.id == _model_temp.id){
            _grade_name.setTextColor(Color.parseColor("#209e70"))
            _img_switch.visibility = View.VISIBLE
        }else{
            _grade_name.setTextColor(Color.parseColor("#000000"))
            _img_switch.visibility = View.GONE
        }

        _grade_name.text = _model_temp.name

        _holder.itemView?.setOnClickListener {
            _select = true
            // Example: the selection has id 5. Tapping row 5 sets the selection to null, sends
            // nothing and keeps the screen open. Tapping row 7 broadcasts row 7 under
            // "TeacherStudyGradeSelectedModel" and finishes the activity.
            if(_select_model != null && _select_model!!.id == _model_temp.id){
                _select_model  = null
            }else{
                _select_model = _model_temp
                _context.sendBroadcast(Intent(_br_name).putExtra("TeacherStudyGradeSelectedModel",_select_model as Serializable))
                _context.finish()
            }
            // Rebinds every row, so the highlight follows the new selection; after a clear, all
            // rows are drawn plain.
            notifyDataSetChanged()
        }
    }
}
