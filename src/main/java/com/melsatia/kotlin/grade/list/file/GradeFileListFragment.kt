/*
 * Loads the files with the filters held on GradeFileListActivity's companion and puts them in a
 * fresh adapter each time. Selection lives on the row models: is_edit marks selection mode and
 * is_chosed a chosen row. The four actions send the chosen rows' pf_id values, move and copy first
 * ask for a target section in a dialog, and every outcome goes to the host's _get_base_result
 * under the action's interface name.
 */
package com.melsatia.kotlin.grade.list.file

import android.view.View

import androidx.appcompat.app.AlertDialog

import com.melsatia.kotlin.grade.list.first._grade_sector_map
import com.melsatia.kotlin.util.fragment.RecyclerFragment
import com.melsatia.org.R

import hzkj.hzkj_data_library.base.global.get_app_context
import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.base.user.get_is_manager_position
import hzkj.hzkj_data_library.base.user.get_user_id
import hzkj.hzkj_data_library.data.entity.ekinder.grade.GradeFileListModel
import hzkj.hzkj_data_library.data.entity.ekinder.grade.GradeSectorListModel
import hzkj.hzkj_data_library.data.entity.result.ResultModel
import hzkj.hzkj_data_library.data.presenter.base._request
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface

/**
 * The files of GradeFileListActivity's section under its filters (its companion values). In
 * selection mode rows can be chosen; review (已阅), move, copy and delete act on the chosen ones
 * and report to the activity (a ViewBaseResultInterface), which reloads the list.
 */
class GradeFileListFragment : RecyclerFragment() {

    private var _adapter: GradeFileListAdapter? = null
    /**
     * Replaced by each load, so choices made on the old items are not carried over.
     */
    private var _list = ArrayList<GradeFileListModel.MsgModel.ObjModel.ListModel>()
    /**
     * Selection mode, copied onto every row on each load and by _pick_click.
     */
    private var _is_edit = false
    /**
     * Set when a load was asked for before the view existed; the next _get_data call runs it.
     */
    private var _pending = false

    override fun _get_data() {
        if (_pending) _get_file_list_data()
    }

    override fun _get_refresh() = _get_file_list_data()

    override fun _get_load() {
    }

    override fun _get_refresh_time(): Int = 500

    override fun _get_load_time(): Int = 500

    /**
     * Falls back to "0" without an app context; also compared with each row's creator in
     * _chose_all.
     */
    private fun _user_id() = get_app_context()?.let { get_user_id(it) } ?: "0"

    fun _get_file_list_data() {
        if (view == null) {
            _pending = true
            return
        }
        _pending = false
        val a = GradeFileListActivity
        // Filters left unset go as empty strings, e.g. with no term chosen, term_id is sent as "".
        _request(mapOf("_interface_name" to "/api/userreview/selectFileListAjax", "user_id" to _user_id(),
                "branch_id" to (get_app_context()?.let { get_branch_id(it) } ?: "0"), "sector_id" to a._sec_id, "dir_id" to a._dir_id,
                "code" to a._code, "term_id" to (a._term_model?.id ?: ""), "month_id" to (a._month_model?.month_id ?: ""),
                "week_id" to (a._week_model?.id ?: ""), "class_id" to (a._class_model?.id ?: ""), "grade_id" to (a._grade_model?.id ?: ""),
                "infant_id" to (a._child_model?.infant_id ?: ""), "search_key" to a._search_key), GradeFileListModel()) { _, _, _, _model ->
            if (view == null) return@_request
            // The view can be gone by the time the answer arrives, hence the check above; an
            // unreadable answer gives an empty list, which shows _data_error.
            _list = (_model as? GradeFileListModel)?.msg?.obj?.list ?: ArrayList()
            _list.forEach { it.is_edit = _is_edit }
            _adapter = GradeFileListAdapter(context, _list, R.layout.item_grade_file_list)
            _recycler_view.adapter = _adapter
            _data_error.visibility = if (_list.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    fun _pick_click(_operate: Boolean) {
        _is_edit = _operate
        _list.forEach { it.is_edit = _operate; it.is_chosed = false }
        _adapter?.notifyDataSetChanged()
    }

    /** Chooses the files the user may act on: all for a manager, else the user's own. */
    fun _chose_all() {
        // False without an app context, so in that case only the user's own files are chosen.
        val _manager = get_app_context()?.let { get_is_manager_position(it) } == true
        // Overwrites every row: for a non-manager with user id "12", only rows whose creator is
        // "12" become chosen and all others unchosen.
        _list.forEach { it.is_chosed = _manager || it.creator == _user_id() }
        _adapter?.notifyDataSetChanged()
    }

    fun _unchose_all() {
        _list.forEach { it.is_chosed = false }
        _adapter?.notifyDataSetChanged()
    }

    /**
     * Review and delete need no target section, so sector_id goes as an empty string.
     */
    fun _check_file() = _operate("/api/userreview/reviewFileAjax", null)

    fun _delete_file() = _operate("/api/userreview/deleteFileAjax", null)

    fun _move_file() = _pick_sector("/api/userreview/moveFileAjax")

    fun _copy_file() = _pick_sector("/api/userreview/copyFileAjax")

    /** The section the chosen files go to, picked from the other sections. */
    private fun _pick_sector(_interface_name: String) {
        _request(_grade_sector_map(), GradeSectorListModel()) { _result, _, _error, _model ->
            if (!_result) {
                (activity as? ViewBaseResultInterface)?._get_base_result(false, _interface_name, _error, null)
                // A failed section request is reported under the move or copy interface name, as
                // if that action had failed.
                return@_request
            }
            val _sectors = (_model as? GradeSectorListModel)?.msg?.obj?.filter { it.id != GradeFileListActivity._sec_id } ?: emptyList()
            val _context = context ?: return@_request
            AlertDialog.Builder(_context).setTitle("选择栏目")
                    .setItems(_sectors.map { it.name }.toTypedArray()) { _, i -> _operate(_interface_name, _sectors[i].id) }
                    .show()
        }
    }

    private fun _operate(_interface_name: String, _sector_id: String?) {
        // rObj_ids joins the chosen rows' pf_id values, e.g. "3,7", and is empty with none chosen.
        // Success needs both the request result and msg.success, and the server's message is
        // preferred over the request error.
        _request(mapOf("_interface_name" to _interface_name, "user_id" to _user_id(),
                "branch_id" to (get_app_context()?.let { get_branch_id(it) } ?: "0"), "code" to GradeFileListActivity._code,
                "sector_id" to (_sector_id ?: ""), "rObj_ids" to _list.filter { it.is_chosed }.joinToString(",") { it.pf_id }), ResultModel()) { _result, _, _error, _model ->
            (activity as? ViewBaseResultInterface)?._get_base_result(_result && (_model as? ResultModel)?.msg?.success == true,
                    _interface_name, (_model as? ResultModel)?.message ?: _error, null)
        }
    }
}
