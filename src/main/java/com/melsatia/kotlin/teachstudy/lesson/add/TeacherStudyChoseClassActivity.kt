/*
 * Shows a list of classes handed in by the caller and lets the user pick one; the pick itself is
 * reported by the adapter, not by this activity. onCreate reads the intent extras before building
 * the screen, so the class list and any earlier selection exist before the adapter is created. The
 * class list, the earlier selection and the broadcast name all pass unchanged to
 * TeacherStudyChoseClassAdapter. That adapter sends the chosen class back under the same
 * "TeacherStudyClassSelectedModel" key this activity reads.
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

import hzkj.hzkj_data_library.data.entity.ekinder.teachstudy.list.TeacherStudyCatagoryListModel

import java.util.ArrayList

/**
 * 选择班级
 */
class TeacherStudyChoseClassActivity : BaseNotAutoActivity() {

    //班级列表廧配器
    private var _adapter: TeacherStudyChoseClassAdapter? = null

    //班级列表
    private var dataArr: ArrayList<TeacherStudyCatagoryListModel.MsgModel.ObjModel> = ArrayList()

    //已选择的班级
    private var _select_model: TeacherStudyCatagoryListModel.MsgModel.ObjModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        _init_bundle()
        _init_view()
    }

    private fun _init_bundle(){
        // The "dataArr" extra must be present and must hold a list of ObjModel. The field is
        // non-null, so a missing extra makes this cast fail at startup.
        dataArr = intent?.getSerializableExtra("dataArr") as ArrayList<TeacherStudyCatagoryListModel.MsgModel.ObjModel>
        // The earlier selection is optional: when this extra is absent, _select_model stays null
        // and no row starts highlighted.
        val _select_temp = intent?.getSerializableExtra("TeacherStudyClassSelectedModel")
        if(_select_temp != null){
            _select_model = _select_temp as TeacherStudyCatagoryListModel.MsgModel.ObjModel
        }
    }


    private fun _init_view(){
        val _activity_title = intent?.getStringExtra("_activity_title")

        _init_action(R.layout.activity_teacher_study_chose_class_kt)

        findViewById<TextView>(R.id._action_title).text = _activity_title

        //错误显示
        findViewById<RecyclerView>(R.id._teacher_study_class_list_recycle).visibility = View.GONE
        // Both views start hidden, and exactly one of them is made visible below, depending on
        // whether the class list has items.
        findViewById<RelativeLayout>(R.id._teacher_study_class_list_error).visibility = View.GONE

        findViewById<RecyclerView>(R.id._teacher_study_class_list_recycle).layoutManager = LinearLayoutManager(this)

        //广播名称
        val _br_name = intent?.getStringExtra("_br_name")

        // An empty list shows the error view and creates no adapter, so _adapter stays null for
        // this screen.
        if(dataArr.size>0){
            findViewById<RecyclerView>(R.id._teacher_study_class_list_recycle).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id._teacher_study_class_list_error).visibility = View.GONE

            // The broadcast name is null when the caller omits "_br_name", and it reaches the
            // adapter as is.
            _adapter = TeacherStudyChoseClassAdapter(_br_name,this@TeacherStudyChoseClassActivity,_select_model,dataArr,R.layout.item_department_list_kt)
            findViewById<RecyclerView>(R.id._teacher_study_class_list_recycle).adapter = _adapter
        }else{
            findViewById<RecyclerView>(R.id._teacher_study_class_list_recycle).visibility = View.GONE
            findViewById<RelativeLayout>(R.id._teacher_study_class_list_error).visibility = View.VISIBLE
        }
    }

    /**
     * Both permission hooks are required by BaseNotAutoActivity: this screen does nothing in the
     * first and returns no permission names from the second.
     */
    override fun _get_user_permission() {

    }

    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

}
