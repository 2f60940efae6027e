/*
 * Shows a paged list of teacher-study lessons in a recycler view. The base RecyclerFragment
 * triggers fetches through _get_refresh and _get_load, while _get_search and a broadcast receiver
 * registered in onCreate start a fresh refresh. The presenter answers through
 * _get_teacher_study_lesson_list, which stores the page, turns load-more on or off, and either
 * builds the adapter or refreshes or appends to it. Each request reads the filter fields and
 * _search_key when it is made, so a change takes effect on the next refresh or load.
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
import qqkj.qqkj_library.broadcast.BroadCastUtil

class TeacherStudyLessonListFragment : RecyclerFragment(), ViewTeacherStudyLessonListInterface {
    private var _adapter: TeacherStudyLessonListAdpater? = null
    var _search_key: String? = null
    /**
     * Holds the page number the presenter last reported, and _get_load passes it back unchanged.
     */
    var _page = 1

    /**
     * Makes sure the receiver is unregistered at most once, even if onDestroy runs more than once.
     */
    private var _br_tag = true

    var _lesson_type = ""

    var _param_type = ""

    var _context_id = ""

    var _sector_id = ""

    //刷新广播
    private val _br = object : BroadcastReceiver() {
        // Any matching broadcast re-runs a refresh with the current search key, so an active
        // search filter survives the refresh.
        override fun onReceive(context: Context?, intent: Intent?) {
            _get_search(_search_key)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered under this action name here and unregistered in onDestroy, so the two calls
        // must stay paired.
        BroadCastUtil.getIns(activity)._get_broadcast("_hz_teacher_study_lesson_list", _br)
    }

    /**
     * Starts the refresh layout's own auto-refresh instead of calling the presenter directly.
     */
    override fun _get_data() {
        //自动刷新
        _smart_layout.autoRefresh()
    }

    override fun _get_load() {
        //加载更多
        _presenter_teacher_study_lesson_list(this)._get_teacher_study_lesson_list_load(
            _sector_id, _context_id,
            _lesson_type, _param_type, _search_key, _page
        )
    }

    override fun _get_refresh() {
        //重新刷新
        _presenter_teacher_study_lesson_list(this)._get_teacher_study_lesson_list_refresh(
            _sector_id, _context_id,
            _lesson_type, _param_type, _search_key
        )
    }

    /**
     * The key is stored first, so later loads and broadcast refreshes reuse it. A null key is
     * passed to the presenter as it is.
     */
    fun _get_search(_param_search: String?) {
        _search_key = _param_search
        //重新刷新
        _presenter_teacher_study_lesson_list(this)._get_teacher_study_lesson_list_refresh(
            _sector_id, _context_id,
            _lesson_type, _param_type, _search_key
        )
    }

    override fun _get_load_time(): Int {
        return 1000
    }

    override fun _get_refresh_time(): Int {
        return 1000
    }

    override fun _get_teacher_study_lesson_list(
        _result: Boolean,
        _interface_name: String,
        _model: ArrayList<TeacherStudyLessonListModel.MsgModel.ObjModel.ListModel>,
        _error: String?,
        _page: Int?,
        _refresh: Boolean?,
        _other: HashMap<String, Any>?
    ) {
        // A null page from the presenter is treated as page 1.
        this._page = _page ?: 1

        // Load-more stays on only when exactly HZ_PAGE_SIZE items arrive. If the page size were 10
        // and 7 items came back, load-more would be switched off.
        if (_model.size == HttpRequestInterface.HZ_PAGE_SIZE) {
            _smart_layout.setEnableLoadMore(true)
            _hzkj_log("")
        } else {
            //数据不足一页,关闭加载更多
            _smart_layout.setEnableLoadMore(false)
        }
        // The first result builds the adapter whatever its refresh flag is. If the fragment is
        // detached, the result is dropped and the adapter stays null, so the next result tries
        // again.
        if (_adapter == null) {
            if (activity == null) {
                return
            }
            _adapter =
                TeacherStudyLessonListAdpater(
                    activity!!,
                    _model,
                    R.layout.item_teacher_study_lesson_list_kt
                )
            _recycler_view.adapter = _adapter
        } else {
            // On later results a null refresh flag leaves the adapter unchanged and also skips the
            // empty-view update below.
            if (_refresh == null) {
                return
            }
            if (_refresh) {
                _adapter?.refresh(_model)
            } else {
                _adapter?.loadmore(_model)
            }
        }

        // Uses the field, not the callback's page, so a null page counts as page 1.
        if (this._page == 1 && _model.size == 0) {
            _data_error.visibility = View.VISIBLE
        } else {
            _data_error.visibility = View.GONE
        }
    }

    override fun onDestroy() {
        // Unregistering happens before super.onDestroy while activity may still be set.
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(activity)._get_un_broadcast(_br)
        }
        super.onDestroy()
    }
}
