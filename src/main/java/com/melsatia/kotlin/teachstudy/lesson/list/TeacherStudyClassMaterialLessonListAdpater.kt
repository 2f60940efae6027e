/*
 * Binds source-material rows and opens the lesson list screen when a row is tapped. Each bind
 * fills three text views from the model. The bottom line joins the creator name, the reformatted
 * creation date and the item count. The bind also sets a click listener that builds a five-entry
 * menu of media filters and starts TeacherStudyLessonListActivity for that row.
 */
package com.melsatia.kotlin.teachstudy.lesson.list

import android.content.Context
import android.view.View
import android.widget.TextView

import com.melsatia.org.R

import hzkj.hzkj_data_library.data.entity.ekinder.teachstudy.list.TeacherStudySourceMaterialListModel
import hzkj.hzkj_data_library.data.entity.menu.MenuListModel
import hzkj.hzkj_data_library.ui.date.DateFormatUtil
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import java.util.ArrayList

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * Keeps the context for starting the activity; the list and layout go to
 * BaseRecyclerNoAutoAdapter, whose refresh and loadmore the fragment calls.
 */
class TeacherStudyClassMaterialLessonListAdpater(val _context: Context, _list: ArrayList<TeacherStudySourceMaterialListModel.MsgModel.ObjModel.ListModel>,
                                                           _layout: Int) : BaseRecyclerNoAutoAdapter<TeacherStudySourceMaterialListModel.MsgModel.ObjModel.ListModel>(_list, _layout) {
    override fun onBindViewHolder(_holder: SmartViewHolder?,_model: TeacherStudySourceMaterialListModel.MsgModel.ObjModel.ListModel?, _index: Int) {
        // Binding is skipped when the holder, its view or the model is missing, so the row keeps
        // whatever it showed before.
        if (_model == null || _holder ==null ||_holder.itemView == null) return
        val _class_name = _holder.itemView.
            findViewById<TextView>(R.id._item_teacher_study_class_name)
        val _title = _holder.itemView.
            findViewById<TextView>(R.id._item_teacher_study_class_lesson_title)
        val _content = _holder.itemView.
            findViewById<TextView>(R.id._item_teacher_study_class_lesson_content)
        _title.text = _model.title
        _class_name.text = _model.class_name
        // The date is parsed with _get_date_2 and then formatted with _get_time_3, followed by the
        // material count and its unit.
        _content.text = _model.create_name + "   " +
            DateFormatUtil()._get_time_3(DateFormatUtil()._get_date_2(_model.create_date)) +
            "  素材数量："+ _model.nums + "个"

        _holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Each menu entry pairs an id, a label and a type key; the entry labelled for all
                // has no type key, and the others map to file, image, audio and video.
                val list = arrayListOf<MenuListModel>()
                list.clear()
                list.add(MenuListModel("1", "全部", ""))
                list.add(MenuListModel("2", "文件", "file"))
                list.add(MenuListModel("3", "图片", "image"))
                list.add(MenuListModel("4", "音频", "audio"))
                list.add(MenuListModel("5", "视频", "video"))
                 // Sends the row id twice, once as is and once as a string under a second key, and
                 // always sends HB_TM as the lesson type, whatever the fragment's value.
                 _context.startActivity<TeacherStudyLessonListActivity>(
                    "_id" to _model.id, "_activity_title" to _model.title,
                     "_context_id" to _model.id.toString(), "_lesson_type" to "HB_TM",
                     "_menu_list_model" to list
                )
            }
        })
    }
}
