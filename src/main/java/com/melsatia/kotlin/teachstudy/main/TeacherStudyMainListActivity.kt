/*
 * Shows the teacher-study function list. It loads the layout, sets the title and a vertical
 * RecyclerView, then asks the presenter for the list, passing itself as the view interface. The
 * result comes back through _get_teacher_study_main_list, which patches func_code and binds
 * TeacherStudyMainListAdpater, or shows the error panel instead.
 */
package com.melsatia.kotlin.teachstudy.main

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melsatia.kotlin.base.BaseNotAutoActivity
import com.melsatia.org.R
import hzkj.hzkj_data_library.base.global._presenter_teacher_study_main_list
import hzkj.hzkj_data_library.data.entity.ekinder.teachstudy.list.TeacherStudyMainListModel
import hzkj.hzkj_data_library.data.view.ekinder.teachstudy.ViewTeacherStudyMainListInterface
import java.util.ArrayList
import java.util.HashMap

class TeacherStudyMainListActivity : BaseNotAutoActivity(), ViewTeacherStudyMainListInterface {

    /**
     * 界面标题
     */
    private val _activity_title: String = "教师学习"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //初始化界面
        _init_view()
    }

    /**
     * 初始化界面
     */
    private fun _init_view() {
        //加载layout
        _init_action(R.layout.activity_teacher_study_main_list_kt)
        //设置title
        findViewById<TextView>(R.id._action_title).text = _activity_title
        //设置布局管理
        findViewById<RecyclerView>(R.id._teacher_study_main_recycler).layoutManager =
                LinearLayoutManager(this)
        //获取菜单
        _presenter_teacher_study_main_list(this)._get_teacher_study_main_list()
    }

    /**
     * On success the list is patched and bound. On failure only visibility changes, so an adapter
     * bound earlier stays attached but hidden. _error, _page, _refresh and _other are not read.
     */
    override fun _get_teacher_study_main_list(
            _result: Boolean, _interface_name: String
            , _model: ArrayList<TeacherStudyMainListModel.MsgModel.ObjModel>,
            _error: String?, _page: Int?, _refresh: Boolean?,
            _other: HashMap<String, Any>?
    ) {
        if (_result) {
            // For an empty list 0..-1 is an empty range, so no item is visited and an empty
            // adapter is bound. For size 3 the loop visits indices 0, 1 and 2.
            for (index in 0.._model.size.minus(1)) {
                // These exact-name matches overwrite func_code with HB_Theme or HB_TM, which the
                // adapter's click handler routes on. Any other name keeps the code it arrived
                // with.
                if (_model[index].func_name == "原创优质课") {
                    _model[index].func_code = "HB_Theme"
                }
                if (_model[index].func_name == "课程素材库") {
                    _model[index].func_code = "HB_TM"
                }
            }
            // The error panel and the recycler are toggled as a pair, so exactly one of them is
            // visible after each result.
            findViewById<RelativeLayout>(R.id._teacher_study_main_error).visibility = View.GONE
            findViewById<RecyclerView>(R.id._teacher_study_main_recycler).visibility = View.VISIBLE
            // Each successful result creates a new adapter, which replaces the previous one.
            findViewById<RecyclerView>(R.id._teacher_study_main_recycler).adapter =
                    TeacherStudyMainListAdpater(this,
                            _model,
                            R.layout.item_teacher_study_main_list_kt)
        } else {
            findViewById<RelativeLayout>(R.id._teacher_study_main_error).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id._teacher_study_main_recycler).visibility = View.GONE
        }
    }

    override fun _get_user_permission() {
    }

    /**
     * Lists no permissions; _get_user_permission above is likewise empty.
     */
    override fun _set_user_permission(): Array<String> {
        val permission: Array<String> = arrayOf()
        return permission
    }
}
