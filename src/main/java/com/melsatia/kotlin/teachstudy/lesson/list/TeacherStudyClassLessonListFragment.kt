/*
 * Shows a paged list of teacher-study items in the recycler inherited from RecyclerFragment. The
 * lesson type in the arguments picks the presenter: "HB_Theme" goes to the class-lesson presenter
 * and any other value to the source-material presenter. Refreshes come from the refresh layout,
 * from _get_search, and from two local broadcasts that are registered in onCreate and unregistered
 * in onDestroy. Each refresh calls the chosen presenter with the grade, the category and the
 * search key. The presenter answers through one of the two view callbacks, which store the page,
 * toggle load-more, build or feed the matching adapter, and show the empty view.
 */
package com.melsatia.kotlin.teachstudy.lesson.list

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.melsatia.kotlin.util.fragment.RecyclerFragment
import com.melsatia.org.R

import hzkj.hzkj_data_library.base.global._hzkj_log
import hzkj.hzkj_data_library.base.global._presenter_teacher_study_class_lesson_list
import hzkj.hzkj_data_library.base.global._presenter_teacher_study_source_material_list
import hzkj.hzkj_data_library.base.network.http.HttpRequestInterface
import hzkj.hzkj_data_library.data.entity.ekinder.teachstudy.list.TeacherStudyClassLessonListModel
import hzkj.hzkj_data_library.data.entity.ekinder.teachstudy.list.TeacherStudySourceMaterialListModel
import hzkj.hzkj_data_library.data.view.ekinder.teachstudy.ViewTeacherStudyClassLessonListInterface
import hzkj.hzkj_data_library.data.view.ekinder.teachstudy.ViewTeacherStudySourceMaterialListInterface

import java.util.ArrayList
import java.util.HashMap

import qqkj.qqkj_library.broadcast.BroadCastUtil

/**
 * Implements both view interfaces so that either presenter can report back to it, but this
 * fragment only asks the presenter that matches _lesson_type.
 */
class TeacherStudyClassLessonListFragment() : RecyclerFragment(),
    ViewTeacherStudyClassLessonListInterface,
    ViewTeacherStudySourceMaterialListInterface{
    // The grade and lesson type stand in the arguments, which a fragment the system recreates keeps.
    constructor(_grade_type: String, _lesson_type: String) : this() {
        arguments = Bundle().apply { putString("_grade_type", _grade_type); putString("_lesson_type", _lesson_type) }
    }
    /**
     * Read from the arguments on every access; an instance built with the no-argument constructor
     * and no arguments gets an empty string, which selects the source-material branch.
     */
    val _grade_type: String get() = arguments?.getString("_grade_type") ?: ""
    val _lesson_type: String get() = arguments?.getString("_lesson_type") ?: ""
    private var _adapter: TeacherStudyClassLessonListAdpater? = null
    private var _adapter_material: TeacherStudyClassMaterialLessonListAdpater? = null
    /**
     * Null until _get_search sets it, then passed unchanged to every later refresh and load, so a
     * search stays in force for pulls and broadcast refreshes.
     */
    var _search_key: String? = null
    /**
     * Overwritten by each presenter callback (set to 1 when the callback gives null) and sent with
     * the next load-more request.
     */
    var _page: Int = 1
    private var _br_tag: Boolean = true
    /**
     * Category id taken from the category broadcast; every presenter call sends its current value.
     */
    var _theme_class: String = ""
    private val _br = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            _get_refresh()
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A broadcast on the first action changes the category and then reloads; a broadcast on
        // the second action only reloads.
        BroadCastUtil.getIns(activity).
            _get_broadcast("_hz_teacher_study_class_lesson_list_catagory",catagoryBr)
        BroadCastUtil.getIns(activity).
            _get_broadcast("_hz_teacher_study_lesson_list",_hz_teacher_study_lesson_br)
    }
    /**
     * Starts the refresh layout's auto refresh rather than calling a presenter directly.
     */
    override fun _get_data() {
        _smart_layout.autoRefresh()
    }
    /**
     * Sends the current _page, which holds the page number reported by the last callback.
     */
    override fun _get_load() {
        if (_lesson_type == "HB_Theme") {
            _presenter_teacher_study_class_lesson_list(this).
                _get_teacher_study_class_lesson_list_load(_grade_type, _theme_class,_search_key, _page)
        }else
        {
            _presenter_teacher_study_source_material_list(this).
                _get_teacher_study_class_source_material_list_load(_grade_type, _theme_class,_search_key, _page)
        }
    }
    /**
     * Stores the key before refreshing, so later loads and broadcast refreshes keep filtering by
     * it; a null key is passed through as is.
     */
    fun _get_search(_param_search: String?) {
        _search_key = _param_search
        if (_lesson_type == "HB_Theme") {
            _presenter_teacher_study_class_lesson_list(this).
                _get_teacher_study_class_lesson_list_refresh(_grade_type, _theme_class,_search_key)
        }else
        {
            _presenter_teacher_study_source_material_list(this).
                _get_teacher_study_class_source_material_list_refresh(_grade_type, _theme_class,_search_key)
        }
    }
    /**
     * Creates a new presenter on every call; the refresh variants take no page argument.
     */
    override fun _get_refresh() {
        if (_lesson_type == "HB_Theme") {
            _presenter_teacher_study_class_lesson_list(this).
                _get_teacher_study_class_lesson_list_refresh(_grade_type, _theme_class,_search_key)
        }else
        {
            _presenter_teacher_study_source_material_list(this).
                _get_teacher_study_class_source_material_list_refresh(_grade_type, _theme_class,_search_key)
        }
    }
    private val catagoryBr = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // The new category also applies to all later loads and searches, not only to this
            // refresh.
            _theme_class = intent?.getStringExtra("_teacher_study_catagory_id").toString()
            _get_refresh()
        }
    }
    private val _hz_teacher_study_lesson_br = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            _get_refresh()
        }
    }
    /**
     * A page whose size equals _HZ_PAGE_SIZE is taken to mean more rows may follow, and a shorter
     * page turns load-more off. The first call creates and attaches the adapter from this page
     * whatever _refresh says. Later calls replace the rows when _refresh is true and append them
     * when it is false. They return early when _refresh is null, which skips the empty-view
     * update.
     */
    override fun _get_teacher_study_class_lesson_list(_result: Boolean,_interface_name: String,_model: ArrayList<TeacherStudyClassLessonListModel.MsgModel.ObjModel.ListModel>,
                                                 _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        this._page = _page ?: 1
        if (_model.size == HttpRequestInterface._HZ_PAGE_SIZE) {
            _smart_layout.setEnableLoadMore(true)
            _hzkj_log("")
        } else {
            _smart_layout.setEnableLoadMore(false)
        }
        if (_adapter == null) {
            // Returning here leaves _adapter null, so the next callback tries to create it again.
            if (activity == null) return
            _adapter = activity?.let {
                TeacherStudyClassLessonListAdpater(it,
                    _model, R.layout.item_teacher_study_class_lesson_list_kt)
            }
            _recycler_view.adapter = _adapter
        } else {
            if (_refresh == null) return
            if (_refresh) {
                _adapter?.refresh(_model)
            } else {
                _adapter?.loadmore(_model)
            }
        }
        // The empty view shows only for page 1 with no rows; page 2 with 0 rows, or a null page,
        // hides it.
        if (_page != null) {
            if (_page == 1 && _model.size == 0) {
                _data_error.visibility = View.VISIBLE
            } else _data_error.visibility = View.GONE
        } else _data_error.visibility = View.GONE
    }
    /**
     * Follows the same steps as the lesson callback, but for the source-material adapter, which
     * uses the same item layout.
     */
    override fun _get_teacher_study_source_material_list(_result: Boolean,_interface_name: String,_model: ArrayList<TeacherStudySourceMaterialListModel.MsgModel.ObjModel.ListModel>,
                                            _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        this._page = _page ?: 1
        if (_model.size == HttpRequestInterface._HZ_PAGE_SIZE) {
            _smart_layout.setEnableLoadMore(true)
            _hzkj_log("")
        } else {
            _smart_layout.setEnableLoadMore(false)
        }
        if (_adapter_material == null) {
            if (activity == null) return
            _adapter_material = activity?.let {
                TeacherStudyClassMaterialLessonListAdpater(it,
                    _model,R.layout.item_teacher_study_class_lesson_list_kt)
            }
            _recycler_view.adapter = _adapter_material
        } else {
            if (_refresh == null) return
            if (_refresh) {
                _adapter_material?.refresh(_model)
            } else {
                _adapter_material?.loadmore(_model)
            }
        }
        if (_page != null) {
            if (_page == 1 && _model.size == 0) {
                _data_error.visibility = View.VISIBLE
            } else _data_error.visibility = View.GONE
        } else _data_error.visibility = View.GONE
    }
    override fun onDestroy() {
        // The flag keeps the two receivers from being unregistered a second time if onDestroy runs
        // again.
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(activity)._get_un_broadcast(catagoryBr)
            BroadCastUtil.getIns(activity)._get_un_broadcast(_hz_teacher_study_lesson_br)
        }
        super.onDestroy()
    }
    /**
     * Value handed to the base class for the load step; the refresh step below returns the same
     * number.
     */
    override fun _get_load_time(): Int {
        return 1000
    }
    override fun _get_refresh_time(): Int {
        return 1000
    }
}
