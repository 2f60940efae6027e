/*
 * Opens the grade picker. It reads the caller's earlier grade, sets up the list screen with both
 * views hidden, then asks a presenter for the grade list. The result comes back through
 * _get_teacher_study_grade_type_list, which fills the screen. The request starts only after the
 * views are set up, because the callback shows or hides them and installs the adapter. Grades go
 * to TeacherStudyChoseGradeAdapter with the fixed action "TeacherStudyGradeBR", so a receiver
 * registered on that action gets the chosen grade.
 */
package com.melsatia.kotlin.teachstudy.lesson.add

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melsatia.kotlin.base.BaseNotAutoActivity
import com.melsatia.org.R

import hzkj.hzkj_data_library.base.global._presenter_teacher_study_grade_type_list
import hzkj.hzkj_data_library.data.entity.ekinder.teachstudy.list.TeacherStudyGradeTypeListModel
import hzkj.hzkj_data_library.data.view.ekinder.teachstudy.ViewTeacherStudyGradeTypeListInterface

import java.util.ArrayList
import java.util.HashMap

class TeacherStudyChoseGradeListActivity:BaseNotAutoActivity(),ViewTeacherStudyGradeTypeListInterface{

    //年级列表廧配器
    private var _adapter: TeacherStudyChoseGradeAdapter? = null
    //已选择的年级
    private var _select_model: TeacherStudyGradeTypeListModel.MsgModel.ObjModel? = null

    /**
     * The title is fixed here, unlike the class picker, which reads its title from the intent.
     */
    private val _activity_title:String = "选择年级"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        _init_bundle()
        _init_view()

        // The presenter gets this activity as its view, so the result arrives in
        // _get_teacher_study_grade_type_list below.
        _presenter_teacher_study_grade_type_list(this).`_get_teacher_study_grade_type_list`()
    }

    private fun _init_bundle(){
        // This extra uses the same key the adapter broadcasts with, so a caller can pass back the
        // grade it last received. If the extra is absent, nothing starts highlighted.
        val _select_temp = intent?.getSerializableExtra("TeacherStudyGradeSelectedModel")
        if(_select_temp != null){
            _select_model = _select_temp as TeacherStudyGradeTypeListModel.MsgModel.ObjModel
        }
    }


    private fun _init_view(){
        _init_action(R.layout.chose_grade_list_layout_kt)
        findViewById<TextView>(R.id._action_title).text = _activity_title
        //错误显示
        findViewById<RecyclerView>(R.id._teacher_study_grade_list_recycle).visibility = View.GONE
        // Both views stay hidden until the result arrives, so neither the list nor the error view
        // shows while the request is pending.
        findViewById<RelativeLayout>(R.id._teacher_study_grade_list_error).visibility = View.GONE
        findViewById<RecyclerView>(R.id._teacher_study_grade_list_recycle).layoutManager = LinearLayoutManager(this)
    }

    override fun _get_teacher_study_grade_type_list(
        _result: Boolean,
        _interface_name: String,
        _model: ArrayList<TeacherStudyGradeTypeListModel.MsgModel.ObjModel>,
        _error: String?,
        _page: Int?,
        _refresh: Boolean?,
        _other: HashMap<String, Any>?
    ) {
        // A failed request and an empty list are handled alike: the error view is shown and no
        // adapter is created.
        if(!_result || _model.size == 0){
            findViewById<RecyclerView>(R.id._teacher_study_grade_list_recycle).visibility = View.GONE
            findViewById<RelativeLayout>(R.id._teacher_study_grade_list_error).visibility = View.VISIBLE
            return
        }

        findViewById<RecyclerView>(R.id._teacher_study_grade_list_recycle).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id._teacher_study_grade_list_error).visibility = View.GONE

        // The extra entry is inserted in place at index 0, so it is listed first. It is added only
        // when the presenter returned at least one grade: for example, three grades become four
        // rows.
        _model.add(0,TeacherStudyGradeTypeListModel.MsgModel.ObjModel("不分","0"))
        _adapter = TeacherStudyChoseGradeAdapter("TeacherStudyGradeBR",this@TeacherStudyChoseGradeListActivity,_select_model,_model,R.layout.item_department_list_kt)
        findViewById<RecyclerView>(R.id._teacher_study_grade_list_recycle).adapter = _adapter
    }

    /**
     * These hooks are required by BaseNotAutoActivity; this screen does nothing in the first and
     * returns no permission names from the second.
     */
    override fun _get_user_permission() {

    }

    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }
}
