/*
 * Runs a paged, pull-to-refresh list of teacher-study materials for one grade, filtered by a theme
 * class and a search key, and lets the user tick items through TeacherStudyMaterialLibAdapter.
 * Refresh, search and load-more each call the presenter, which answers through
 * _get_teacher_study_source_material_list. That callback builds the adapter on the first answer,
 * and afterwards replaces or appends rows depending on _refresh. A receiver registered in onCreate
 * and removed in onDestroy takes a category id, stores it in _theme_class and refreshes. The
 * preselected list from the arguments goes to the adapter, which drops unticked items from it.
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
import hzkj.hzkj_data_library.base.global._presenter_teacher_study_source_material_list
import hzkj.hzkj_data_library.base.network.http.HttpRequestInterface
import hzkj.hzkj_data_library.data.entity.ekinder.teachstudy.list.TeacherStudySourceMaterialListModel
import hzkj.hzkj_data_library.data.view.ekinder.teachstudy.ViewTeacherStudySourceMaterialListInterface

import qqkj.qqkj_library.broadcast.BroadCastUtil

class TeacherStudyMaterialLibFragment() : RecyclerFragment(), ViewTeacherStudySourceMaterialListInterface {

    // The grade and the preselected list stand in the arguments, which a fragment the system
    // recreates keeps; until then the list is the caller's own object.
    constructor(
        _grade_type: String,
        _material_list: java.util.ArrayList<TeacherStudySourceMaterialListModel.MsgModel.ObjModel.ListModel>
    ) : this() {
        arguments = Bundle().apply { putString("_grade_type", _grade_type); putSerializable("_material_list", _material_list) }
    }
    /**
     * Gives an empty string when there are no arguments or no grade key.
     */
    val _grade_type: String get() = arguments?.getString("_grade_type") ?: ""
    /**
     * Each read returns what the bundle holds under "_material_list". The arguments must have been
     * set through the second constructor for the non-null cast to succeed.
     */
    @Suppress("UNCHECKED_CAST")
    val _material_list: java.util.ArrayList<TeacherStudySourceMaterialListModel.MsgModel.ObjModel.ListModel>
        get() = arguments?.getSerializable("_material_list") as java.util.ArrayList<TeacherStudySourceMaterialListModel.MsgModel.ObjModel.ListModel>

    /**
     * Starts the auto-refresh of _smart_layout rather than calling the presenter directly.
     */
    override fun _get_data() {
        this._smart_layout.autoRefresh()
    }

    /**
     * Load-more sends _page, the value stored from the last response, together with the current
     * grade, theme class and search key.
     */
    override fun _get_load() {
        _presenter_teacher_study_source_material_list(this)._get_teacher_study_class_source_material_list_load(
                this._grade_type,
                this._theme_class,
                this._search_key,
                this._page
        )
    }

    var _adapter: TeacherStudyMaterialLibAdapter? = null
    var _search_key: String? = null
    /**
     * Starts at 1 and is overwritten by each response, falling back to 1 when the response carries
     * no page.
     */
    var _page = 1
    /**
     * The key is stored before the request, so later refreshes and load-mores keep the same
     * filter; a null key is passed on as null.
     */
    fun _get_search(_param_search: String?) {
        this._search_key = _param_search
        _presenter_teacher_study_source_material_list(this)._get_teacher_study_class_source_material_list_refresh(
                this._grade_type,
                this._theme_class,
                this._search_key
        )
    }

    override fun _get_refresh() {
        _presenter_teacher_study_source_material_list(this)._get_teacher_study_class_source_material_list_refresh(
                this._grade_type,
                this._theme_class,
                this._search_key
        )
    }

    /**
     * Ensures the receiver is unregistered at most once.
     */
    private var _br_tag: Boolean = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The category receiver stays registered from here until onDestroy.
        BroadCastUtil.getIns(activity as Context?)._get_broadcast("_hz_teacher_study_class_material_lib_list_catagory", catagoryBr)
    }

    /**
     * Empty until a category broadcast arrives.
     */
    var _theme_class: String = ""
    override fun _get_teacher_study_source_material_list(_result: Boolean
                                                         , _interface_name: String
                                                         , _model: java.util.ArrayList<TeacherStudySourceMaterialListModel.MsgModel.ObjModel.ListModel>
                                                         , _error: String?
                                                         , _page: Int?
                                                         , _refresh: Boolean?
                                                         , _other: HashMap<String, Any>?) {
        this._page = _page ?: 1
        // A full page means more may follow, so load-more is enabled. A shorter page, including an
        // empty one, disables it.
        if (_model.size == HttpRequestInterface.HZ_PAGE_SIZE) {
            _smart_layout.setEnableLoadMore(true)
            _hzkj_log("")
        } else {
            _smart_layout.setEnableLoadMore(false)
        }

        // The first response creates the adapter with its rows, whatever _refresh says. If the
        // fragment has no activity, nothing is built and a later response tries again.
        if (this._adapter == null) {
            if (null == activity) {
                return
            }
            this._adapter = TeacherStudyMaterialLibAdapter(
                    activity as Context,
                    this._material_list,
                    _model,
                    R.layout.item_teacher_study_material_lib_list_kt
            )
            this._recycler_view.adapter = this._adapter
        } else {
            // Once an adapter exists, a response with a null _refresh changes no rows and also
            // skips the empty-view update below.
            if (null == _refresh) {
                return
            } else {
                if (_refresh) {
                    this._adapter?.refresh(_model)
                } else {
                    this._adapter?.loadmore(_model)
                }
            }

        }


        // Here _page is the callback parameter, not the field. The empty view shows only when page
        // 1 comes back with no rows; a null page or a later page always hides it.
        if (null == _page || _page != 1 || _model.size != 0) {
            this._data_error.visibility = View.GONE
        } else {
            this._data_error.visibility = View.VISIBLE
        }
    }

    private val _br = object : BroadcastReceiver() {
        override fun onReceive(_const: Context?, _intent: Intent?) {

            this@TeacherStudyMaterialLibFragment._get_refresh()
        }

    }

    private val catagoryBr = object : BroadcastReceiver() {
        override fun onReceive(p0: Context?, _intent: Intent?) {

            // If the extra is missing, toString() on null gives the text "null", and that string
            // becomes the theme class sent to the presenter.
            this@TeacherStudyMaterialLibFragment._theme_class = _intent?.getStringExtra("_teacher_study_catagory_id").toString()
            this@TeacherStudyMaterialLibFragment._get_refresh()
        }

    }

    override fun onDestroy() {
        // The flag means a second onDestroy call does not try to unregister the receiver again.
        if (this._br_tag) {
            this._br_tag = false
            BroadCastUtil.getIns(activity as Context?)._get_un_broadcast(catagoryBr)
        }
        super.onDestroy()
    }
    override fun _get_refresh_time(): Int {
        return 1000
    }

    override fun _get_load_time(): Int {
        return 1000
    }
}
