/*
 * Builds the list screen, fetches the review sections with _grade_sector_map and lists them by
 * name. The file list fragment uses the same request for its move and copy targets. A tap hands
 * the section's fields to GradeFileListActivity as extras.
 */
package com.melsatia.kotlin.grade.list.first

import android.os.Bundle

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.grade.list.file.GradeFileListActivity
import com.melsatia.kotlin.handle.pick._init_list_screen
import com.melsatia.kotlin.handle.pick._list_or_empty
import com.melsatia.kotlin.store.list.StoreTextListAdapter

import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global.get_app_context
import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.base.user.get_user_id
import hzkj.hzkj_data_library.data.entity.ekinder.grade.GradeSectorListModel
import hzkj.hzkj_data_library.data.presenter.base._request

import org.jetbrains.anko.startActivity

/** The review sections (批阅, menu userReview); a section opens its files in GradeFileListActivity. */
class GradeListActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_list_screen("批阅")
        _request(_grade_sector_map(), GradeSectorListModel()) { _result, _, _error, _model ->
            val _sectors = (_model as? GradeSectorListModel)?.msg?.obj ?: ArrayList()
            // A section's row; a tap opens the section's files with its filters.
            _list_or_empty(_sectors.isEmpty()).adapter = StoreTextListAdapter(_sectors, { it.name }) {
                // Extra names are the row's field names with a leading underscore, the select_
                // flags and review_mode included.
                startActivity<GradeFileListActivity>("_activity_title" to it.name, "_sec_id" to it.id, "_dir_id" to it.dir_id,
                        "_code" to it.code, "_select_type" to it.select_type, "_select_grade" to it.select_grade,
                        "_select_class" to it.select_class, "_select_child" to it.select_child, "_review_mode" to it.review_mode)
            }
            // The list is set before this check, so a failed request still shows the empty view
            // and then a toast with the error.
            if (!_result) _hzkj_toast_error(this, _error)
        }
    }

    override fun _get_user_permission() {
    }

    override fun _set_user_permission(): Array<String> = arrayOf()
}

/** The request for the review sections of the user's branch. */
internal fun _grade_sector_map(): Map<String, Any?> = mapOf(
        "_interface_name" to "/api/userreview/selectSectorListAjax",
        "user_id" to (get_app_context()?.let { get_user_id(it) } ?: "0"),
        "branch_id" to (get_app_context()?.let { get_branch_id(it) } ?: "0"))
