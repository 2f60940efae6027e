/*
 * Shows a paged list of teacher study material for one sector and type, fetched through the shared
 * teacher study presenter. Refresh, search and load-more requests go to the presenter with the
 * current search key and page. The answer comes back through _get_teacher_study_material_list,
 * which builds the adapter on the first result and later replaces or appends rows. That callback
 * also records the page, enables load-more only after a full page, and shows the empty view for an
 * empty first page. A named broadcast, registered in onCreate and unregistered in onDestroy, makes
 * the list refresh.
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
import hzkj.hzkj_data_library.base.global._presenter_teacher_study_content_list
import hzkj.hzkj_data_library.base.network.http.HttpRequestInterface
import hzkj.hzkj_data_library.data.entity.ekinder.teachstudy.list.TeacherStudySourceMaterialListModel
import hzkj.hzkj_data_library.data.view.ekinder.teachstudy.ViewTeacherStudyMaterialInterface
import qqkj.qqkj_library.broadcast.BroadCastUtil

class TeacherStudyMaterialListFragment()
    : RecyclerFragment(), ViewTeacherStudyMaterialInterface {

    // The sector and type stand in the arguments, which a fragment the system recreates keeps.
    constructor(_sector_id: String, _type: String) : this() {
        arguments = Bundle().apply { putString("_sector_id", _sector_id); putString("_type", _type) }
    }
    /**
     * Both getters fall back to an empty string when the arguments or the key are missing, for
     * example when only the no-argument constructor ran.
     */
    val _sector_id: String get() = arguments?.getString("_sector_id") ?: ""
    val _type: String get() = arguments?.getString("_type") ?: ""

    private var _adapter: TeacherStudyClassLessonListAdpater? = null
    private var _adapter_material: TeacherStudyMaterialListAdpater? = null

    /**
     * Null means no filter; the last key is kept so refresh and load-more keep filtering by it.
     */
    var _search_key: String? = null
    /**
     * Page number last reported by the presenter's result, sent with each load-more request.
     */
    var _page: Int = 1

    override fun _get_data() {
        // Starts the refresh layout's automatic refresh rather than calling the presenter
        // directly.
        _smart_layout.autoRefresh()
    }

    override fun _get_load() {
        _presenter_teacher_study_content_list().
            _get_teacher_study_material_list_load(_sector_id, _type, _search_key, _page)
    }

    /**
     * The key is stored before the request so later load-more and broadcast refreshes reuse it;
     * passing null clears the filter.
     */
    fun _get_search(_param_search: String?) {
        _search_key = _param_search
        _presenter_teacher_study_content_list().
            _get_teacher_study_material_list_refresh(_sector_id, _type, _search_key)
    }

    override fun _get_refresh() {
        _presenter_teacher_study_content_list().
            _get_teacher_study_material_list_refresh(_sector_id, _type, _search_key)
    }

    override fun _get_load_time(): Int {
        return 1000
    }

    override fun _get_refresh_time(): Int {
        return 1000
    }

    override fun _get_teacher_study_material_list(
        _result: Boolean,
        _interface_name: String,
        _model: ArrayList<TeacherStudySourceMaterialListModel.MsgModel.ObjModel.ListModel>,
        _error: String?,
        _page: Int?,
        _refresh: Boolean?,
        _other: HashMap<String, Any>?
    ) {
        if (_page == null) {
            this._page = 1
        } else {
            this._page = _page
        }
        // A result shorter than _HZ_PAGE_SIZE is taken as the last page, so load-more is switched
        // off; a full page leaves it on.
        if (_model.size == HttpRequestInterface._HZ_PAGE_SIZE) {
            _smart_layout.setEnableLoadMore(true)
            _hzkj_log("")
        } else {
            _smart_layout.setEnableLoadMore(false)
        }
        // The first result builds the adapter from these rows whether it came from a refresh or a
        // load.
        if (_adapter_material == null) {
            // When the fragment is detached the result is dropped and the adapter stays null, so
            // the next result tries again.
            if (activity == null) {
                return
            }
            _adapter_material = TeacherStudyMaterialListAdpater(
                activity!!, _model, R.layout.item_teacher_study_class_lesson_list_kt )
            _recycler_view.setAdapter(_adapter_material)
        } else {
            // With an existing adapter a null flag drops the rows, though the page and load-more
            // state above were already updated.
            if (_refresh == null) {
                return
            }
            if (_refresh) {
                _adapter_material?.refresh(_model)
            } else {
                _adapter_material?.loadmore(_model)
            }
        }
        // This _page is the field, not the parameter, so a result with a null page counts as page 1
        // here.
        if (this._page == 1 && _model.size == 0) {
            _data_error.visibility = View.VISIBLE
        } else {
            _data_error.visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Other screens can send this broadcast to make the list reload with the current sector,
        // type and search key.
        BroadCastUtil.getIns(activity)._get_broadcast(
            "_hz_teacher_study_material_list",
            _hz_teacher_study_material_br )
    }

    /**
     * Guards the unregister so it runs at most once.
     */
    private var _br_tag = true

    private val _br = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            _get_refresh()
        }
    }

    private val _hz_teacher_study_material_br = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            _get_refresh()
        }
    }

    override fun onDestroy() {
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(activity)._get_un_broadcast(
                _hz_teacher_study_material_br )
        }
        super.onDestroy()
    }
}
