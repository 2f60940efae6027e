package com.melsatia.kotlin.grade.list.first

import android.content.Context
import android.os.Bundle
import android.widget.TextView

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.gardenstand.term._init_list_screen
import com.melsatia.kotlin.gardenstand.term._list_or_empty
import com.melsatia.kotlin.grade.list.file.GradeFileListActivity
import com.melsatia.org.R

import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global.get_app_context
import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.base.user.get_user_id
import hzkj.hzkj_data_library.data.entity.ekinder.grade.GradeSectorListModel
import hzkj.hzkj_data_library.data.presenter.base._request
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.view.recyle.SmartViewHolder

/** The review sections (批阅, menu userReview); a section opens its files in GradeFileListActivity. */
class GradeListActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_list_screen("批阅")
        _request(_grade_sector_map(), GradeSectorListModel()) { _result, _, _error, _model ->
            val _sectors = (_model as? GradeSectorListModel)?.msg?.obj ?: ArrayList()
            _list_or_empty(_sectors.isEmpty()).adapter = GradeListAdapter(this, _sectors)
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

/** A section's row; a tap opens the section's files with its filters. */
class GradeListAdapter(val _context: Context, _list: ArrayList<GradeSectorListModel.MsgModel.ObjModel>)
    : BaseRecyclerNoAutoAdapter<GradeSectorListModel.MsgModel.ObjModel>(_list, R.layout.item_department_list_kt) {

    override fun onBindViewHolder(holder: SmartViewHolder?, model: GradeSectorListModel.MsgModel.ObjModel?, index: Int) {
        if (holder == null || model == null) return
        holder.itemView.findViewById<TextView>(R.id._department_list_item_name).text = model.name
        holder.itemView.setOnClickListener {
            _context.startActivity<GradeFileListActivity>("_activity_title" to model.name, "_sec_id" to model.id, "_dir_id" to model.dir_id,
                    "_code" to model.code, "_select_type" to model.select_type, "_select_grade" to model.select_grade,
                    "_select_class" to model.select_class, "_select_child" to model.select_child, "_review_mode" to model.review_mode)
        }
    }
}
