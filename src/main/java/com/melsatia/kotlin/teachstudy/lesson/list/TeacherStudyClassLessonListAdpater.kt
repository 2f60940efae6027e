/*
 * Lists class lessons, showing each lesson's title, class name and a summary of its creator,
 * creation time and material count. Tapping a row opens TeacherStudyLessonListActivity for that
 * lesson and passes its id, its title and a fixed set of four filter menu entries as intent
 * extras.
 */
package com.melsatia.kotlin.teachstudy.lesson.list

import android.content.Context
import android.widget.TextView
import com.melsatia.org.R
import hzkj.hzkj_data_library.data.entity.ekinder.teachstudy.list.TeacherStudyClassLessonListModel
import hzkj.hzkj_data_library.data.entity.menu.MenuListModel
import hzkj.hzkj_data_library.ui.date.DateFormatUtil
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter
import org.jetbrains.anko.startActivity
import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * Description : 课程班级列表 数据适配器
 *
 */
class TeacherStudyClassLessonListAdpater(val _context: Context, _list: ArrayList<TeacherStudyClassLessonListModel.MsgModel.ObjModel.ListModel>, _layout: Int) :
        BaseRecyclerNoAutoAdapter<TeacherStudyClassLessonListModel.MsgModel.ObjModel.ListModel>(_list, _layout) {

    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: TeacherStudyClassLessonListModel.MsgModel.ObjModel.ListModel?, _index: Int) {

        if (_model != null && _holder != null && _holder.itemView != null) {
            val _title = _holder.itemView.findViewById<TextView>(R.id._item_teacher_study_class_lesson_title)
            val _class_name = _holder.itemView.findViewById<TextView>(R.id._item_teacher_study_class_name)
            val _summary = _holder.itemView.findViewById<TextView>(R.id._item_teacher_study_class_lesson_content)

            _title.text = _model.title
            _class_name.text = _model.class_name
            // create_date is first parsed by _get_date_2 and the result is formatted by
            // _get_time_3, each on a fresh DateFormatUtil instance. The creator is followed by
            // three spaces and the time by two.
            _summary.text = "${_model.create_name}   ${DateFormatUtil()._get_time_3(DateFormatUtil()._get_date_2(_model.create_date))}  素材数量：${_model.material_num}个"


            _holder.itemView.setOnClickListener {

                // The menu is rebuilt on every tap. Its entries carry ids 1 to 4, a display label
                // and a third value that is empty for the first entry and 0, 1 and 10 for the
                // others.
                val _menu_list = ArrayList<MenuListModel>()
                _menu_list.clear()
                _menu_list.add(MenuListModel("1", "全部", ""))
                _menu_list.add(MenuListModel("2", "小于1分钟", "0"))
                _menu_list.add(MenuListModel("3", "大于1分钟", "1"))
                _menu_list.add(MenuListModel("4", "大于10分钟", "10"))

                // Anko's startActivity turns each pair into an intent extra. The lesson id goes
                // out twice, as _id in its own type and as _context_id converted to a string,
                // alongside the fixed lesson type HB_Theme.
                _context.startActivity<TeacherStudyLessonListActivity>("_id" to _model.id, "_activity_title" to _model.title, "_context_id" to _model.id.toString(), "_lesson_type" to "HB_Theme", "_menu_list_model" to _menu_list)
            }
        }
    }
}
