/*
 * Binds each lesson row. The row's `purpose` string picks the thumbnail, and title, `t_title` and
 * a line of user name, formatted create date and file size are filled in. The same groups of
 * `purpose` values route clicks. Images and audio open `PreImageVideoViewActivity` with a
 * one-entry list at position 0. Video opens `VideoPlayActivity`, and documents open
 * `PreviewFileWebActivity`. A `purpose` outside these groups loads no thumbnail and makes the
 * click do nothing.
 */
package com.melsatia.kotlin.teachstudy.lesson.list

import android.content.Context
import android.view.View
import android.widget.ImageView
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

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * The list and row layout id go to `BaseRecyclerNoAutoAdapter`; `_context` is kept for Glide and
 * for starting activities.
 */
class TeacherStudyLessonListAdpater(
  val _context: Context,
  _list: ArrayList<TeacherStudyLessonListModel.MsgModel.ObjModel.ListModel>,
  _layout: Int
) : BaseRecyclerNoAutoAdapter<TeacherStudyLessonListModel.MsgModel.ObjModel.ListModel>(_list, _layout) {


  override fun onBindViewHolder(_holder: SmartViewHolder?, _model: TeacherStudyLessonListModel.MsgModel.ObjModel.ListModel?, _index: Int) {
    // Binding is skipped entirely when the model, holder or item view is null.
    if (_model != null && _holder != null && _holder.itemView != null) {

      val _image = _holder.itemView.findViewById<ImageView>(R.id._item_teacher_study_lesson_image)
      val _title = _holder.itemView.findViewById<TextView>(R.id._item_teacher_study_lesson_title)
      val _name = _holder.itemView.findViewById<TextView>(R.id._item_teacher_study_lesson_name)
      val _date = _holder.itemView.findViewById<TextView>(R.id._item_teacher_study_lesson_content)

      val _float = _holder.itemView.findViewById<ImageView>(R.id._item_teacher_study_lesson_float)

      // Reset on every bind because holders are reused; only the video branch makes the play
      // overlay visible again.
      _float.visibility = View.GONE

      // There is no else branch, so an unknown `purpose` leaves whatever image the reused holder
      // last showed.
      when (_model.purpose) {
        "images", "image", "AttPic" -> {
          // Images load from `file_path` with a fixed query suffix appended; the other branches
          // use the path as it is.
          Glide.with(_context).load(_model.file_path + "?imageView2/2/w/330/h/246").into(_image)
        }
        "AttMu", "audio" -> {
          _image.setImageResource(R.mipmap.teacher_study_music)
        }
        "video", "AttVideo" -> {
          _float.visibility = View.VISIBLE
          // Video rows load `file_path` through Glide, falling back to the error image when the
          // path is null or the load fails.
          val _options = RequestOptions().fallback(R.mipmap.image_error_default)
            .error(R.mipmap.image_error_default)
          Glide.with(_context).load(_model.file_path).apply(_options).into(_image)
        }
        "Doc", "file" -> {
          _image.setImageResource(R.mipmap.teacher_study_file)

        }
      }

      _hzkj_log("purpose:" + _model.purpose)
      _title.text = _model.title
      _name.text = _model.t_title
      // `create_date` is parsed by `_get_date_2`, then formatted by `_get_time_3`. For example,
      // user "A" and size "2MB" give "A" + three spaces + the time + two spaces + "2MB".
      _date.text = _model.user_name + "   " + DateFormatUtil()._get_time_3(DateFormatUtil()._get_date_2(_model.create_date)) + "  " + _model.file_size
      _holder.itemView.setOnClickListener(object : View.OnClickListener {
        override fun onClick(p0: View) {
          // Clicks accept the same purpose values as the thumbnail does.
          when (_model?.purpose) {
            "images", "image", "AttPic" -> {
              val _model_list = ArrayList<PreImageVideoListModel>()
              val _model_video = PreImageVideoListModel()
              _model_video._path = _model?.file_path
              _model_video._image = true
              _model_list.add(_model_video)

              // The viewer receives a single-entry list and starts at index 0.
              _context.startActivity<PreImageVideoViewActivity>(PreImageVideoViewActivity._ARRAY_NAME to _model_list,
                PreImageVideoViewActivity._POSITION_NAME to 0)

            }
            "AttMu", "audio" -> {
              val _model_list = ArrayList<PreImageVideoListModel>()
              val _model_audio = PreImageVideoListModel()
              _model_audio._path = _model?.file_path
              // The same viewer is used for audio, with `_image` false marking the entry as not an
              // image.
              _model_audio._image = false
              _model_list.add(_model_audio)

              _context.startActivity<PreImageVideoViewActivity>(PreImageVideoViewActivity._ARRAY_NAME to _model_list,
                PreImageVideoViewActivity._POSITION_NAME to 0)

            }
            "video", "AttVideo" -> {
              // The path is passed under the key "_video_path" and may be null.
              _context.startActivity<VideoPlayActivity>("_video_path" to _model?.file_path)

            }
            "Doc", "file" -> {
              // An empty string is passed when `file_path` is null.
              _context.startActivity<PreviewFileWebActivity>(PreviewFileWebActivity._FILE_PATH to (_model?.file_path ?: ""))

            }
          }

        }

      })
    }
  }
}
