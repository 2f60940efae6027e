/*
 * Binds lesson resource rows for a RecyclerView list, where position 0 is a header showing only a
 * name and every later position is a resource file. For data rows, the model's purpose string
 * picks both the thumbnail and the screen opened on tap. Thumbnails are a Glide image, a fixed
 * icon for audio and documents, or a Glide load of the video path with a play overlay. Each
 * purpose has two spellings, such as "image" or "AttPic", that share one branch. Any other purpose
 * leaves the image untouched and makes a tap do nothing.
 */
package com.melsatia.kotlin.teachstudy.lesson.list

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.melsatia.kotlin.util.preview.PreviewFileWebActivity
import com.melsatia.org.R

import hzkj.hzkj_data_library.base.global._hzkj_log
import hzkj.hzkj_data_library.data.entity.ekinder.teachstudy.list.TeacherStudyLessonListModel
import hzkj.hzkj_data_library.data.entity.preview.PreImageVideoListModel
import hzkj.hzkj_data_library.ui.date.DateFormatUtil
import hzkj.hzkj_data_library.ui.preview.PreImageVideoViewActivity
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter
import hzkj.hzkj_data_library.ui.video.VideoPlayActivity

import java.util.ArrayList

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * _context is kept for Glide and for starting activities from click handlers; the list and layout
 * id go straight to the base adapter.
 */
class TeacherStudyResContentAdpater(
    val _context: Context,
    _list: ArrayList<TeacherStudyLessonListModel.MsgModel.ObjModel.ListModel>,
    _layout: Int
) : BaseRecyclerNoAutoAdapter<TeacherStudyLessonListModel.MsgModel.ObjModel.ListModel
        >(_list,_layout) {

    // A null holder or model binds nothing; _index decides between the header layout and a data
    // row.
    override fun onBindViewHolder(
        _holder: SmartViewHolder?,
        _model: TeacherStudyLessonListModel.MsgModel.ObjModel.ListModel?,
        _index: Int
    ) {
        if(_model != null && _holder != null && _holder.itemView != null){
            var _image = _holder.itemView.findViewById<ImageView>(R.id._item_teacher_study_lesson_image)
            var _title = _holder.itemView.findViewById<TextView>(R.id._item_teacher_study_lesson_title)
            var _name = _holder.itemView.findViewById<TextView>(R.id._item_teacher_study_lesson_name)
            var _content = _holder.itemView.findViewById<TextView>(R.id._item_teacher_study_lesson_content)
            var _float = _holder.itemView.findViewById<ImageView>(R.id._item_teacher_study_lesson_float)
            /**
             * 详情
             */
            if(_index == 0){
                // Header row: hides the thumbnail block, title and content text, and shows the
                // model's title in the name view. The click listener is cleared because a reused
                // view may still carry a data row's listener.
                _holder.itemView.findViewById<RelativeLayout>(R.id._teacher_study_res_img_rel).visibility = View.GONE
                _title.visibility = View.GONE
                _content.visibility = View.GONE
                _name.text = _model.title
                _holder.itemView.setOnClickListener(null)
            }else{
                // The play overlay starts hidden and only the video branch shows it again, so a
                // recycled view never keeps it on a non-video row. This branch also restores the
                // views the header branch hides.
                _float.visibility = View.GONE
                _holder.itemView.findViewById<RelativeLayout>(R.id._teacher_study_res_img_rel).visibility = View.VISIBLE
                _title.visibility = View.VISIBLE
                _content.visibility = View.VISIBLE
                when(_model.purpose){
                    "image","images","AttPic" -> {
                        // Image thumbnails load file_path with a fixed query string appended,
                        // while the click handler below uses the plain path.
                        Glide.with(_context).load(_model.file_path+"?imageView2/2/w/330/h/246").into(_image)
                    }
                    "audio","AttMu" -> {
                        _image.setImageResource(R.mipmap.teacher_study_music)
                    }
                    "video","AttVideo" -> {
                        _float.visibility = View.VISIBLE
                        // For videos, a null path or a failed load shows image_error_default
                        // instead of an empty view.
                        val _opt = RequestOptions().fallback(R.mipmap.image_error_default).error(R.mipmap.image_error_default)
                        Glide.with(_context).load(_model.file_path).apply(_opt).into(_image)
                    }
                    "file","Doc" -> {
                        _image.setImageResource(R.mipmap.teacher_study_file)
                    }
                }
                _hzkj_log("purpose:${_model.purpose}")
                _title.text = _model.title
                _name.text = _model.t_title
                // The text reads "user   date  size". create_date is parsed with _get_date_2 and
                // reformatted with _get_time_3, each on a new DateFormatUtil.
                _content.text = "${_model.user_name}   ${DateFormatUtil()._get_time_3(DateFormatUtil()._get_date_2(_model?.create_date))}  ${_model.file_size}"
                _holder.itemView.setOnClickListener{
                    when(_model?.purpose){
                        "image","images","AttPic" -> {
                            // Images and audio both open PreImageVideoViewActivity with a one-item
                            // list at position 0; _image set to true or false tells the viewer
                            // which kind the path is.
                            var _list = ArrayList<PreImageVideoListModel>()
                            var _temp = PreImageVideoListModel()
                            _temp._path = _model?.file_path
                            _temp._image = true
                            _list.add(_temp)
                            _context.startActivity<PreImageVideoViewActivity>(PreImageVideoViewActivity._ARRAY_NAME to _list,PreImageVideoViewActivity._POSITION_NAME to 0)
                        }
                        "audio","AttMu" -> {
                            var _list = ArrayList<PreImageVideoListModel>()
                            var _temp = PreImageVideoListModel()
                            _temp._path = _model?.file_path
                            _temp._image = false
                            _list.add(_temp)
                            _context.startActivity<PreImageVideoViewActivity>(PreImageVideoViewActivity._ARRAY_NAME to _list,PreImageVideoViewActivity._POSITION_NAME to 0)
                        }
                        "video","AttVideo" -> {
                            // The video path is passed under the literal key "_video_path".
                            _context.startActivity<VideoPlayActivity>("_video_path" to _model?.file_path)
                        }
                        "file","Doc" -> {
                            // A null path is sent as an empty string to the file preview.
                            _context.startActivity<PreviewFileWebActivity>(
                                PreviewFileWebActivity._FILE_PATH to (_model?.file_path ?: "")
                            )
                        }
                    }
                }
            }
        }
    }
}
