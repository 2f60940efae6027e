/*
 * Fragment showing one lesson column's resource list with pull-to-refresh, paging and search.
 * Requests go through _presenter_teacher_study_lesson_list using the sector, course, type and
 * search fields set on the fragment. Results come back in _get_teacher_study_lesson_list, which
 * builds the adapter on the first result and afterwards refreshes or appends. A broadcast receiver
 * registered in onCreate and released in onDestroy triggers a refresh with the current search key.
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
import hzkj.hzkj_data_library.base.global._presenter_teacher_study_lesson_list
import hzkj.hzkj_data_library.base.network.http.HttpRequestInterface
import hzkj.hzkj_data_library.data.entity.ekinder.teachstudy.list.TeacherStudyLessonListModel
import hzkj.hzkj_data_library.data.view.ekinder.teachstudy.ViewTeacherStudyLessonListInterface

import java.util.HashMap

import qqkj.qqkj_library.broadcast.BroadCastUtil

class TeacherStudyResFragment : RecyclerFragment(), ViewTeacherStudyLessonListInterface {

    /**
     * Created on the first result, so it stays null until a response arrives while the fragment is
     * attached.
     */
    private var _adapter: TeacherStudyResContentAdpater? = null
    /**
     * 搜索
     */
    var _search_key: String? = null
    /**
     * Overwritten from each response's page number and sent with load-more requests.
     */
    var _page: Int = 1
    /**
     * Guards onDestroy so the receiver is unregistered at most once.
     */
    private var _br_tag = true
    var _lesson_type = ""
    var _param_type = ""
    /**
     * 课程ID
     */
    var _context_id = ""
    /**
     * 机构ID
     */
    var _sector_id = ""
    /**
     * 栏目名称
     */
    var _content = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BroadCastUtil.getIns(activity as Context?).
                _get_broadcast("_hz_teacher_study_lesson_list",_br)
    }

    /**
     * 首次进入加载数据
     */
    override fun _get_data() {
        // The first load goes through the refresh layout's autoRefresh instead of calling the
        // presenter directly.
        _smart_layout.autoRefresh()
    }

    /**
     * 加载
     */
    override fun _get_load() {
        _presenter_teacher_study_lesson_list(this).
            _get_teacher_study_lesson_list_load(_sector_id, _context_id, _lesson_type, _param_type, _search_key, _page)
    }

    /**
     * 搜索
     */
    fun _get_search(_param_search: String?){
        _search_key = _param_search
        // The key is stored before the request so later loads, refreshes and broadcasts reuse it.
        // A search always requests a refresh, never a specific page.
        _presenter_teacher_study_lesson_list(this).
            _get_teacher_study_lesson_list_refresh(_sector_id, _context_id, _lesson_type, _param_type, _search_key)
    }

    /**
     * 刷新
     */
    override fun _get_refresh() {
        _presenter_teacher_study_lesson_list(this).
            _get_teacher_study_lesson_list_refresh(_sector_id, _context_id, _lesson_type, _param_type, _search_key)
    }

    /**
     * 加载/刷新回调
     */
    override fun _get_teacher_study_lesson_list(
        _result: Boolean,
        _interface_name: String,
        _model: java.util.ArrayList<TeacherStudyLessonListModel.MsgModel.ObjModel.ListModel>,
        _error: String?,
        _page: Int?,
        _refresh: Boolean?,
        _other: HashMap<String, Any?>?
    ) {
        // A null page falls back to 1.
        this._page = _page?:1
        // Load-more stays on only when a full page of _HZ_PAGE_SIZE items came back; a shorter
        // page is treated as the last.
        if(_model.size == HttpRequestInterface._HZ_PAGE_SIZE){
            _smart_layout.setEnableLoadMore(true)
            "".apply {
                _hzkj_log(this)
            }
        }else{
            _smart_layout.setEnableLoadMore(false)
        }
        // Emptiness is read before the header row is inserted, since that insert makes the list
        // non-empty.
        val _empty = _model.isEmpty()
        if(_adapter == null){
            // On a detached fragment nothing is bound and the empty view is left as it was.
            activity ?: return
            // The first result gets a placeholder at index 0 whose title is the column name
            // _content, and the adapter renders index 0 as that header. The callback's list is
            // modified in place.
            var _temp = TeacherStudyLessonListModel.MsgModel.ObjModel.ListModel()
            _temp.title = _content
            _model.add(0,_temp)
            _adapter = TeacherStudyResContentAdpater(
                activity!!, _model,R.layout.item_teacher_study_lesson_list_kt)
            _recycler_view.adapter = _adapter
        }else{
            // Without a refresh flag, the adapter and the empty view are left unchanged.
            _refresh ?: return
            if(_refresh){
                _adapter?.refresh(_model)
            }else{
                _adapter?.loadmore(_model)
            }
        }
        // The empty view shows only for an empty first page; an empty reply to page 3, for
        // example, hides it.
        if(this._page == 1 && _empty) _data_error.visibility = View.VISIBLE else  _data_error.visibility = View.GONE
    }

    /**
     * 广播
     */
    private val _br = object : BroadcastReceiver(){
        override fun onReceive(p0: Context?, p1: Intent?) {
            // Any broadcast on this action reruns the current search.
            _get_search(_search_key)
        }
    }

    override fun onDestroy() {
        if(_br_tag){
            _br_tag = false
            BroadCastUtil.getIns(activity as Context?).
                _get_un_broadcast(_br)
        }
        super.onDestroy()
    }

    /**
     * 刷新时间
     */
    override fun _get_refresh_time(): Int {
        return 1000
    }

    /**
     * 加载时间
     */
    override fun _get_load_time(): Int {
        return 1000
    }

}
