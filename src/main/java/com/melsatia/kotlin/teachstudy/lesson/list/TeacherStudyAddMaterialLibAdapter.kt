/*
 * Binds each selected material in the course-adding screen's list to a row showing its class name
 * and title. Taps on the row's delete icon hand the tapped model to the hosting activity's
 * _delete_material method.
 */
package com.melsatia.kotlin.teachstudy.lesson.list

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.melsatia.kotlin.teachstudy.lesson.add.TeacherStudyAddActivity
import com.melsatia.org.R
import hzkj.hzkj_data_library.data.entity.ekinder.teachstudy.list.TeacherStudySourceMaterialListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter
import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * Description : 添加课程 素材列表 数据适配器
 *
 */
class TeacherStudyAddMaterialLibAdapter(val _context: Context, _list: ArrayList<TeacherStudySourceMaterialListModel.MsgModel.ObjModel.ListModel>, _layout: Int) :
        BaseRecyclerNoAutoAdapter<TeacherStudySourceMaterialListModel.MsgModel.ObjModel.ListModel>(_list, _layout) {

    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: TeacherStudySourceMaterialListModel.MsgModel.ObjModel.ListModel?, _index: Int) {

        // When the model or the holder is null, nothing in the row is bound.
        if (_model != null && _holder != null && _holder.itemView != null) {
            val _lesson_lib_class_name = _holder.itemView.findViewById<TextView>(R.id._item_teacher_study_add_lib_class_name)
            val _lesson_lib_lesson_title = _holder.itemView.findViewById<TextView>(R.id._item_teacher_study_add_lesson_lib_title)
            val _lesson_lib_del_img = _holder.itemView.findViewById<ImageView>(R.id._item_teacher_study_add_lib_del_img)

            // The class name is wrapped in 【】 brackets, so a class_name of 大班 shows as 【大班】, and a
            // null class_name would show as 【null】 through string templating.
            _lesson_lib_class_name.text = "【${_model.class_name}】"


            _lesson_lib_lesson_title.text = _model.title


            _holder.itemView.setOnClickListener {

            }
            // The cast requires the adapter to be built with a TeacherStudyAddActivity as
            // _context; any other Context makes this click throw ClassCastException.
            _lesson_lib_del_img.setOnClickListener {
                (_context as TeacherStudyAddActivity)._delete_material(_model)
            }
        }
    }
}
