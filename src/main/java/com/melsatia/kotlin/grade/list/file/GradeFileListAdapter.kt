/*
 * Binds rows of a grade file list, each showing name, creator and date, a converted size, a review
 * marker and, in edit mode, a choose control. In edit mode a tap toggles the row's is_chosed flag
 * if the current user created the file or holds a manager position; otherwise it shows an error
 * toast. Outside edit mode a tap opens a detail screen: the office viewer for document-like attach
 * types and the generic viewer for all others. Both screens also receive section, review mode,
 * term and code values read from GradeFileListActivity's companion at tap time.
 */
package com.melsatia.kotlin.grade.list.file

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.melsatia.kotlin.grade.info.GradeFileInfoActivity
import com.melsatia.kotlin.grade.info.GradeOfficeFileInfoActivity
import com.melsatia.org.R

import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global.get_app_context
import hzkj.hzkj_data_library.base.user.get_is_manager_position
import hzkj.hzkj_data_library.base.user.get_user_id
import hzkj.hzkj_data_library.data.entity.ekinder.grade.GradeFileListModel
import hzkj.hzkj_data_library.ui.file.SizeConverter
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.view.recyle.SmartViewHolder

class GradeFileListAdapter : BaseRecyclerNoAutoAdapter<GradeFileListModel.MsgModel.ObjModel.ListModel> {

    /**
     * Nullable; when it is null no detail screen opens, because both startActivity calls go
     * through a safe call.
     */
    val _context: Context?

    constructor(_context: Context?, _list: ArrayList<GradeFileListModel.MsgModel.ObjModel.ListModel>, _layout: Int) : super(_list, _layout) {
        this._context = _context
    }

    override fun onBindViewHolder(_holder: SmartViewHolder?, _model_temp: GradeFileListModel.MsgModel.ObjModel.ListModel?, _index: Int) {
        if (_model_temp != null && _holder != null && _holder.itemView != null) {

            var _icon = _holder!!.itemView.findViewById(R.id._item_grade_file_list_icon) as ImageView
            var _name = _holder!!.itemView.findViewById(R.id._item_grade_file_list_name) as TextView
            var _content = _holder!!.itemView.findViewById(R.id._item_grade_file_list_content) as TextView
            var _file_size = _holder!!.itemView.findViewById(R.id._item_grade_file_list_size) as TextView
            var _state = _holder!!.itemView.findViewById(R.id._item_grade_file_list_state) as TextView
            var _line = _holder!!.itemView.findViewById(R.id._item_grade_file_list_line) as View
            var _space = _holder!!.itemView.findViewById(R.id._item_grade_file_list_space) as View
            var _chose_lin = _holder!!.itemView.findViewById(R.id._item_grade_file_chose_lin) as View
            var _chose = _holder!!.itemView.findViewById(R.id._item_grade_file_chose_txt) as View

            // The choose area is hidden outside edit mode, matching the tap handler, which toggles
            // selection only when is_edit is true.
            if (_model_temp.is_edit) {
                _chose_lin.visibility = View.VISIBLE
            } else {
                _chose_lin.visibility = View.GONE
            }

            // The choose background is set in both branches, so a recycled row never keeps another
            // item's state.
            if (_model_temp.is_chosed) {
                _chose.setBackgroundResource(R.drawable.choiced_btn)
            } else {
                _chose.setBackgroundResource(R.drawable.un_choiced_btn)
            }

            // Only the last row swaps its divider for trailing space; with mList of size 4, index
            // 3 shows the space and indexes 0 to 2 show the line.
            if (_index == this.mList.size - 1) {
                _line.visibility = View.GONE
                _space.visibility = View.VISIBLE
            } else {
                _line.visibility = View.VISIBLE
                _space.visibility = View.GONE
            }

            _name.text = _model_temp.file_name
            _content.text = "创建人：" + _model_temp.creator_name + "   " + _model_temp.create_date
            // A null size is shown as the conversion of 0f rather than left blank.
            _file_size.text = SizeConverter.BTrim.convert(_model_temp.size?.toFloat() ?: 0f)
            // Only the exact string 1 shows the review marker; null or any other value hides it.
            if (_model_temp.is_review == "1") {
                _state.visibility = View.VISIBLE
            } else {
                _state.visibility =View.GONE
            }

            _holder.itemView.setOnClickListener {
                when {
                    _model_temp.is_edit -> {
                        // The check passes if the current user id equals creator or the user is a
                        // manager; a blocked tap returns before touching is_chosed.
                        if (get_app_context()?.let { get_user_id(it) } != _model_temp.creator && !get_app_context()?.let{ get_is_manager_position(it) }!!) {
                            _hzkj_toast_error(_context,"不可操作他人文件")
                            return@setOnClickListener
                        }
                        // Toggling and then redrawing the whole list lets the choose background
                        // set above reflect the new flag.
                        _model_temp.is_chosed = !_model_temp.is_chosed
                        this.notifyDataSetChanged()
                    }
                    else -> {
                        // A null attach_type matches none of the listed values and falls through
                        // to the generic screen.
                        when(_model_temp.attach_type){
                            "ppt", "word", "excel", "files", "AttDoc", "AttPPT" -> {
                                // Only this screen gets pf_id, file_name and attach_id. A null
                                // task_no, class_id or term id is replaced by an empty string,
                                // while a null size is passed as null.
                                _context?.startActivity<GradeOfficeFileInfoActivity>(
                                        "_pf_id" to _model_temp.pf_id,
                                        "_file_name" to _model_temp.file_name,
                                        "_attach_id" to _model_temp.attach_id,
                                        "_file_type" to _model_temp.attach_type,
                                        "_file_path" to _model_temp.file_path,
                                        "_file_size" to _model_temp.size?.toInt(),
                                        "_file_time" to _model_temp.create_date,
                                        "_file_creator" to _model_temp.creator_name,
                                        "_sec_id" to GradeFileListActivity._sec_id,
                                        "_creator" to _model_temp.creator,
                                        "_task_no" to (_model_temp.task_no ?: ""),
                                        "_class_id" to (_model_temp.class_id ?: ""),
                                        "_review_mode" to GradeFileListActivity._review_mode,
                                        "_term_id" to (GradeFileListActivity._term_model?.id ?: ""),
                                        "_is_default" to GradeFileListActivity.Companion._get_term_is_default(),
                                        "_code" to GradeFileListActivity._code,
                                        "_content_id" to _model_temp.file_id
                                ) }
                            else -> {
                                // Receives the same extras as the office branch, minus pf_id,
                                // file_name and attach_id.
                                _context?.startActivity<GradeFileInfoActivity>(
                                        "_file_type" to _model_temp.attach_type,
                                        "_file_path" to _model_temp.file_path,
                                        "_file_size" to _model_temp.size?.toInt(),
                                        "_file_time" to _model_temp.create_date,
                                        "_file_creator" to _model_temp.creator_name,
                                        "_sec_id" to GradeFileListActivity._sec_id,
                                        "_creator" to _model_temp.creator,
                                        "_task_no" to (_model_temp.task_no ?: ""),
                                        "_class_id" to (_model_temp.class_id ?: ""),
                                        "_review_mode" to GradeFileListActivity._review_mode,
                                        "_term_id" to (GradeFileListActivity._term_model?.id ?: ""),
                                        "_is_default" to GradeFileListActivity.Companion._get_term_is_default(),
                                        "_code" to GradeFileListActivity._code,
                                        "_content_id" to _model_temp.file_id
                                ) }
                        }


                    }
                }
            }

        }
    }

}
