/*
 * Binds each teacher-study function entry to a row showing a cycling icon and its name. Tapping a
 * row opens a screen chosen by func_code. On each click it builds a list of MenuListModel entries
 * and passes it, with the function name as title, as Intent extras. HB_Theme and HB_TM open
 * TeacherStudyClassLessonListActivity with the code as _lesson_type. Any other code opens
 * TeacherStudyMaterialActivity with the entry's sector_id. TeacherStudyMainListActivity assigns
 * those two codes by function name before the list reaches this adapter.
 */
package com.melsatia.kotlin.teachstudy.main

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.melsatia.kotlin.teachstudy.lesson.list.TeacherStudyClassLessonListActivity
import com.melsatia.kotlin.teachstudy.lesson.list.TeacherStudyMaterialActivity
import com.melsatia.org.R
import hzkj.hzkj_data_library.data.entity.ekinder.teachstudy.list.TeacherStudyMainListModel
import hzkj.hzkj_data_library.data.entity.menu.MenuListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter
import java.util.ArrayList
import org.jetbrains.anko.startActivity
import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * Holds the Context that is later used to start activities from row clicks. The list and layout id
 * go to BaseRecyclerNoAutoAdapter.
 */
class TeacherStudyMainListAdpater(
        private val _context: Context,
        _list: ArrayList<TeacherStudyMainListModel.MsgModel.ObjModel>, _layout: Int
) : BaseRecyclerNoAutoAdapter<TeacherStudyMainListModel.MsgModel.ObjModel>(_list, _layout) {

    override fun onBindViewHolder(
            _holder: SmartViewHolder?,
            _model: TeacherStudyMainListModel.MsgModel.ObjModel?, _index: Int) {
        // If the model, holder or itemView is null, the row is left untouched: no icon, no name
        // and no click listener.
        if (_model != null && _holder != null && _holder.itemView != null) {
            //界面图标显示
            _holder.itemView.findViewById<ImageView>(R.id._item_teacher_study_main_image)
                    .let { _image ->
                        when (_index.rem(5)) {
                            // Icons repeat every five rows by position remainder. Index 0 and
                            // index 5 get study_index01, and index 7 (7 rem 5 = 2) gets
                            // study_index03. A negative index would give a negative remainder,
                            // match no branch and leave the image unchanged.
                            0 -> {
                                _image.setImageResource(R.mipmap.study_index01)
                            }
                            1 -> {
                                _image.setImageResource(R.mipmap.study_index02)
                            }
                            2 -> {
                                _image.setImageResource(R.mipmap.study_index03)
                            }
                            3 -> {
                                _image.setImageResource(R.mipmap.study_index04)
                            }
                            4 -> {
                                _image.setImageResource(R.mipmap.study_index05)
                            }
                        }
                    }
            _holder.itemView.findViewById<TextView>(R.id._item_teacher_study_main_name)
                    .let { _tv_name ->
                        //界面功能显示
                        _tv_name.text = _model.func_name
                    }
            //点击事件
            _holder.itemView.setOnClickListener(View.OnClickListener {
                //设置菜单数据
                val menu: ArrayList<MenuListModel> = arrayListOf()
                menu.clear()
                // Each MenuListModel takes an id, a label and a value. The first entry always has
                // an empty value. HB_Theme entries carry duration values 0, 1 and 10. Every other
                // code gets the media-type values file, image, audio and video.
                when (_model.func_code) {
                    "HB_Theme" -> {
                        menu.add(MenuListModel("1", "全部", ""))
                        menu.add(MenuListModel("2", "小于1分钟", "0"))
                        menu.add(MenuListModel("3", "大于1分钟", "1"))
                        menu.add(MenuListModel("4", "大于10分钟", "10"))
                    }
                    "HB_TM" -> {
                        menu.add(MenuListModel("1", "全部", ""))
                        menu.add(MenuListModel("2", "文件", "file"))
                        menu.add(MenuListModel("3", "图片", "image"))
                        menu.add(MenuListModel("4", "音频", "audio"))
                        menu.add(MenuListModel("5", "视频", "video"))
                    }
                    else -> {
                        menu.add(MenuListModel("1", "全部", ""))
                        menu.add(MenuListModel("2", "文件", "file"))
                        menu.add(MenuListModel("3", "图片", "image"))
                        menu.add(MenuListModel("4", "音频", "audio"))
                        menu.add(MenuListModel("5", "视频", "video"))
                    }
                }
                // This switch uses the same func_code as the one above. HB_Theme and HB_TM launch
                // the same activity with identical extras except for the _lesson_type value. The
                // else branch passes _sector_id instead of a lesson type.
                when (_model.func_code) {
                    "HB_Theme" -> {
                        // Anko's startActivity builds an Intent for the given class and puts each
                        // key-to-value pair into its extras. The menu list travels as a single
                        // extra.
                        get_context().startActivity<TeacherStudyClassLessonListActivity>(
                                "_activity_title" to _model.func_name,
                                "_lesson_type" to _model.func_code,
                                "_menu_list_model" to menu)
                    }
                    "HB_TM" -> {
                        get_context().startActivity<TeacherStudyClassLessonListActivity>(
                                "_activity_title" to _model.func_name,
                                "_lesson_type" to _model.func_code,
                                "_menu_list_model" to menu)
                    }
                    else -> {
                        get_context().startActivity<TeacherStudyMaterialActivity>(
                                "_activity_title" to _model.func_name,
                                "_sector_id" to _model.sector_id,
                                "_menu_list_model" to menu
                        )
                    }
                }

            })
        }
    }

    /**
     * Returns the constructor Context, which the click handler uses to launch activities.
     */
    fun get_context(): Context {
        return _context
    }
}
