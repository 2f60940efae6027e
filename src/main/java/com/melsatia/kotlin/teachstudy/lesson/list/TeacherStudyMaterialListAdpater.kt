/*
 * Binds rows of teacher-study materials, each of which opens a detail screen when tapped. A bind
 * shows the title, a type label chosen from purpose, and a line with the creator's name, the
 * formatted creation time and the material count. A tap starts TeacherStudyMaterialResListActivity
 * with the row's id, title, content, sector id and sector code as extras.
 */
package com.melsatia.kotlin.teachstudy.lesson.list

import android.content.Context
import android.view.View
import android.widget.TextView

import com.melsatia.org.R

import hzkj.hzkj_data_library.data.entity.ekinder.teachstudy.list.TeacherStudySourceMaterialListModel
import hzkj.hzkj_data_library.ui.date.DateFormatUtil
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.view.recyle.SmartViewHolder

class TeacherStudyMaterialListAdpater(val _context: Context, _list: ArrayList<TeacherStudySourceMaterialListModel.MsgModel.ObjModel.ListModel>, _layout: Int)
    : BaseRecyclerNoAutoAdapter<TeacherStudySourceMaterialListModel.MsgModel.ObjModel.ListModel>(_list, _layout) {
    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: TeacherStudySourceMaterialListModel.MsgModel.ObjModel.ListModel?, _index: Int) {
        if (_model != null) {
            val _class_name = _holder?.itemView?.findViewById<TextView>(R.id._item_teacher_study_class_name)
            val _title_name = _holder?.itemView?.findViewById<TextView>(R.id._item_teacher_study_class_lesson_title)
            val _content = _holder?.itemView?.findViewById<TextView>(R.id._item_teacher_study_class_lesson_content)
            _title_name?.text = _model.title
            // "images" and "image" get the same label. A null purpose, or one outside the five
            // values, leaves the label untouched, so a recycled view keeps the label of the row it
            // last showed.
            if (null!=_model.purpose){
                when(_model.purpose){
                    "images"->_class_name?.text = "图片"
                    "file"->_class_name?.text = "文件"
                    "audio"->_class_name?.text = "音频"
                    "image"->_class_name?.text = "图片"
                    "video"->_class_name?.text = "视频"
                }
            }
            // create_name goes through toString(), so a null name shows as the text "null";
            // create_date is parsed by _get_date_2 and then formatted by _get_time_3.
            _content?.text =
                    "${_model.create_name.toString()}" +
                            "   " +
                            "${DateFormatUtil()._get_time_3(DateFormatUtil()._get_date_2(_model.create_date))}" +
                            "  素材数量：${_model.nums}个"

            _holder?.itemView?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {

                    // A null content is sent as a fixed placeholder label and a null sector_code
                    // as an empty string. id and sector_id go through string templates, so a null
                    // value in either arrives as "null".
                    _context.startActivity<TeacherStudyMaterialResListActivity>(
                            "_id" to "${_model.id}",
                            "_activity_title" to _model.title,
                            "_content" to "${_model.content ?: "无"}",
                            "_sector_id" to "${_model.sector_id}",
                            "_lesson_type" to "${_model.sector_code ?: ""}"
                    )

                }

            })
        }
    }

}
