/*
 * Binds material-library rows that the user can tick, and keeps the ticked rows in _select_models.
 * Each bind shows the title and class name, plus a two-line summary of counts and creation time.
 * It then marks the row selected if its id matches an entry in _select_models or in the caller's
 * _param_select_models, and copies matches from the latter into _select_models once. A tap flips
 * the model's isSelected flag. It then adds the row, or removes every entry with that id from both
 * lists, and rebinds all rows.
 */
package com.melsatia.kotlin.teachstudy.lesson.list

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.melsatia.org.R

import hzkj.hzkj_data_library.data.entity.ekinder.teachstudy.list.TeacherStudySourceMaterialListModel
import hzkj.hzkj_data_library.ui.date.DateFormatUtil
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * Removals made on a tap go to the very list object passed in as _param_select_models, so whoever
 * holds that list sees them.
 */
class TeacherStudyMaterialLibAdapter(
        val _context: Context,
        var _param_select_models: ArrayList<TeacherStudySourceMaterialListModel.MsgModel.ObjModel.ListModel>,
        _list: ArrayList<TeacherStudySourceMaterialListModel.MsgModel.ObjModel.ListModel>,
        _layout: Int
) : BaseRecyclerNoAutoAdapter<TeacherStudySourceMaterialListModel.MsgModel.ObjModel.ListModel>(_list, _layout) {
    /**
     * Starts empty and grows as rows are bound or tapped; the bind and tap code compare entries by
     * id.
     */
    var _select_models: ArrayList<TeacherStudySourceMaterialListModel.MsgModel.ObjModel.ListModel> = ArrayList<TeacherStudySourceMaterialListModel.MsgModel.ObjModel.ListModel>()
    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: TeacherStudySourceMaterialListModel.MsgModel.ObjModel.ListModel?, _index: Int) {
        if (_model != null && _holder != null && _holder.itemView != null) {
            val _lib_class_name = _holder.itemView.findViewById<TextView>(R.id._item_teacher_study_lib_class_name)
            val _lib_title_name = _holder.itemView.findViewById<TextView>(R.id._item_teacher_study_class_lesson_lib_title)
            val _lib_content = _holder.itemView.findViewById<TextView>(R.id._item_teacher_study_class_lesson_lib_content)
            val _lib_chose_icon = _holder.itemView.findViewById<android.widget.ImageView>(R.id._item_teacher_study_lib_chose_img)
            _lib_title_name.text = _model.title
            _lib_class_name.text = _model.class_name
            // The first line holds nums and create_date, parsed by _get_date_2 and then formatted
            // by _get_time_3. The second line holds the counts of documents, images, audio and
            // video.
            var _content = "素材文件：${_model.nums}   ${DateFormatUtil()._get_time_3(DateFormatUtil()._get_date_2(_model.create_date))}\n文档：${_model.file_cnt}个 图片：${_model.image_cnt}张 音频：${_model.audio_cnt}个 视频：${_model.video_cnt}个"
            _lib_content.text = _content
            // These loops only ever set isSelected to true. A row becomes unselected only through
            // a tap, and because the flag lives on the model, it survives rebinds.
            for (_select_model in _select_models) {
                if (_model.id == _select_model.id) {
                    _model.isSelected = true
                }
            }
            // Items passed in as preselected count as selected too
            for (_its in _param_select_models) {
                if (_model.id == _its.id) {
                    _model.isSelected = true
                    // The contains check stops a preselected row from being added again on every
                    // rebind of the same model.
                    if (!_select_models.contains(_model)) {
                        _select_models.add(_model!!)
                    }
                }
            }
            if (_model.isSelected) {
                _lib_chose_icon.setImageResource(R.drawable.choiced_btn)
            } else {
                _lib_chose_icon.setImageResource(R.drawable.un_choiced_btn)
            }
            // Each bind sets a fresh listener, so a recycled view always acts on the model it
            // currently shows.
            _holder.itemView.setOnClickListener(object : android.view.View.OnClickListener {
                override fun onClick(v: View?) {
                    _model.isSelected = !_model.isSelected
                    if (_model.isSelected) {
                        _select_models.add(_model)
                    } else {
                        // Matches are collected first and removed afterwards, because removing
                        // from an ArrayList while a for loop walks it throws
                        // ConcurrentModificationException.
                        var _data: ArrayList<TeacherStudySourceMaterialListModel.MsgModel.ObjModel.ListModel> = ArrayList<TeacherStudySourceMaterialListModel.MsgModel.ObjModel.ListModel>()
                        for (_its in _select_models) {
                            if (_its.id == _model.id) {
                                _data.add(_its)
                            }
                        }
                        for (_its in _data) {
                            _select_models.remove(_its)
                        }
                        // The same is done on the caller's preselected list; otherwise the next
                        // bind would find the id there and tick the row again.
                        var _temp: ArrayList<TeacherStudySourceMaterialListModel.MsgModel.ObjModel.ListModel> = ArrayList<TeacherStudySourceMaterialListModel.MsgModel.ObjModel.ListModel>()
                        for (its in _param_select_models) {
                            if (its.id == _model.id) {
                                _temp.add(its)
                            }
                        }
                        for (_t in _temp) {
                            _param_select_models.remove(_t)
                        }
                    }
                    // Rebinds every row, not only the tapped one.
                    notifyDataSetChanged()
                }

            })

        }
    }

}
