/*
 * Shows one lesson's details and its comments, and lets the user like or unlike it, add a comment
 * or open its attachment. Each onResume calls _get_data, which asks the lesson-info presenter for
 * the lesson named by the _id and _lesson_type intent extras. The success callback stores the
 * model in _info_model, fills the header views according to the attachment's purpose, and only
 * then requests the comment list, whose callback installs a new adapter. A failed detail request
 * shows an error toast and finishes the activity. onClick reads the cached _info_model, so the
 * like and preview actions depend on a detail response having arrived, and like changes are
 * applied to that cached model after each presenter result.
 */
package com.melsatia.kotlin.teachstudy.lesson.info

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.melsatia.kotlin.base.BaseNotAutoActivity
import com.melsatia.kotlin.teachstudy.lesson.comment.TeacherStudyLessonCommentAddActivity
import com.melsatia.kotlin.util.preview.PreviewFileWebActivity
import com.melsatia.org.R
import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_teacher_study_comment_list
import hzkj.hzkj_data_library.base.global._presenter_teacher_study_lesson_info
import hzkj.hzkj_data_library.base.global._presenter_teacher_study_result
import hzkj.hzkj_data_library.data.entity.ekinder.teachstudy.info.TeacherStudyLessonInfoModel
import hzkj.hzkj_data_library.data.entity.ekinder.teachstudy.list.TeacherStudyCommentListModel
import hzkj.hzkj_data_library.data.entity.preview.PreImageVideoListModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ekinder.teachstudy.ViewTeacherStudyCommentListInterface
import hzkj.hzkj_data_library.data.view.ekinder.teachstudy.ViewTeacherStudyLessonInfoInterface
import hzkj.hzkj_data_library.ui.preview.PreImageVideoViewActivity
import hzkj.hzkj_data_library.ui.video.VideoPlayActivity
import java.util.ArrayList
import java.util.HashMap
import kotlinx.android.synthetic.main.activity_teacher_study_lesson_info_kt.*
import org.jetbrains.anko.startActivity

/**
 * 课程详情
 */

class TeacherStudyLessonInfoActivity :
    BaseNotAutoActivity(),
    View.OnClickListener,
    ViewTeacherStudyLessonInfoInterface,
    ViewTeacherStudyCommentListInterface {

    /**
     * field
     */
    private val _activity_title = "课程详情"
    /**
     * Lesson id, read from the intent in _init_view and sent with both the detail and the
     * comment-list requests.
     */
    private var _id: String? = ""
    private var _lesson_type: String? = ""
    /**
     * Stays null until the first successful detail callback; the like branch of onClick checks it
     * and shows a toast instead of sending a request while it is null.
     */
    private var _info_model: TeacherStudyLessonInfoModel.MsgModel.ObjModel? = null

    /**
     * override
     */
    override fun _get_user_permission() {

    }

    /**
     * No permissions are listed for this screen.
     */
    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    /**
     * generate
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        _init_view()
    }

    private fun _init_view() {
        _init_action(R.layout.activity_teacher_study_lesson_info_kt)

        // The caller may override the title with the "_activity_title" extra; otherwise the
        // default field value is used.
        findViewById<TextView>(R.id._action_title).text = intent?.getStringExtra("_activity_title")?:_activity_title

        _id = intent?.getStringExtra("_id")
        _lesson_type = intent?.getStringExtra("_lesson_type")
        // The float view starts hidden and is made visible only when the loaded attachment is a
        // video.
        _teacher_study_lesson_info_float.visibility = View.GONE
        _teacher_study_lesson_info_recycler.layoutManager = LinearLayoutManager(this@TeacherStudyLessonInfoActivity)
        _teacher_study_lesson_info_recycler.isNestedScrollingEnabled = false
    }

    override fun onResume() {
        super.onResume()
        // Fetching here rather than in onCreate reloads the details and comments every time the
        // screen returns to the foreground, for example after the comment-add screen closes.
        _get_data()
    }

    fun _get_data() {
        _presenter_teacher_study_lesson_info(this)
            ._get_teacher_study_lesson_info(_id, _lesson_type)
    }


    /**
     * Presenter callback for the detail request; only _result and _model are used here.
     */
    override fun _get_teacher_study_lesson_info(_result: Boolean, _interface_name: String, _model: TeacherStudyLessonInfoModel.MsgModel.ObjModel?, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any?>?) {
        if (_result) {
            _info_model = _model
            // The purpose groups here match the groups in onClick; a purpose that matches no
            // branch leaves the image view unchanged.
            when(_model?.purpose) {
                "images", "image", "AttPic" -> {
                    //图片
                    Glide.with(this@TeacherStudyLessonInfoActivity)
                        .load(_info_model?.file_path + "?imageView2/2/w/400/h/400")
                        .into(_teacher_study_lesson_info_image)
                }
                "video", "AttVideo" -> {
                    //视频
                    _teacher_study_lesson_info_float.visibility = View.VISIBLE

                    // The default error image is shown if the video path is null (fallback) or the
                    // load fails (error).
                    val options: RequestOptions = RequestOptions()
                        .fallback(R.mipmap.image_error_default)
                        .error(R.mipmap.image_error_default)

                    Glide.with(this@TeacherStudyLessonInfoActivity)
                        .load(_info_model?.file_path)
                        .apply(options)
                        .into(_teacher_study_lesson_info_image)
                }
                "audio", "AttMu" -> {
                    //音频
                    _teacher_study_lesson_info_image.setImageResource(R.mipmap.teacher_study_music)
                }
                "file", "Doc" -> {
                    //文件
                    _teacher_study_lesson_info_image.setImageResource(R.mipmap.teacher_study_file)
                }
            }

            _teacher_study_lesson_info_name.text = "${_info_model?.user_name}   ${_info_model?.create_date}   播放量: ${_info_model?.view_cnt}"

            // A null is_like counts as not liked.
            if (_info_model?.is_like ?: false) {
                _teacher_study_lesson_info_like_icon.setImageResource(R.mipmap.study_lesson_info_like_sel)
            } else {
                _teacher_study_lesson_info_like_icon.setImageResource(R.mipmap.study_lesson_info_like)
            }

            // Null counts are shown as "0".
            _teacher_study_lesson_info_like.text = _info_model?.like_cnt?:"0"
            _teacher_study_lesson_info_down.text = _info_model?.down_cnt?:"0"

            // The comment list is requested only after the details succeed, so its adapter can be
            // given the lesson's context_type.
            _presenter_teacher_study_comment_list(this)
                ._get_teacher_study_comment_list(_id, _lesson_type)
        } else {
            _hzkj_toast_error(this@TeacherStudyLessonInfoActivity, "详情获取失败，请联系管理员")
            // Closing the screen on failure means onClick never runs with a detail load that has
            // failed.
            finish()
        }
    }

    /**
     * Only a successful result replaces the adapter; on failure the list keeps whatever adapter it
     * had before.
     */
    override fun _get_teacher_study_comment_list(
        _result: Boolean,
        _interface_name: String,
        _model: ArrayList<TeacherStudyCommentListModel.MsgModel.ObjModel.ListModel>,
        _error: String?,
        _page: Int?,
        _refresh: Boolean?,
        _other: HashMap<String, Any?>?
    ) {
        if (_result) {
            _teacher_study_lesson_info_recycler.adapter = TeacherStudyLessonCommentListAdpater(
                _info_model?.context_type ?: "",
                this,
                _model,
                R.layout.item_teacher_study_lesson_info_comment_kt
            )
        }
    }

    /**
     * The like icon and the like count text share one branch, as do the float view and the image
     * view.
     */
    override fun onClick(_view: View?) {
        when (_view) {
            _teacher_study_lesson_info_like_icon,
            _teacher_study_lesson_info_like -> {
                if (_info_model == null) {
                    _hzkj_toast(this@TeacherStudyLessonInfoActivity, "正在获取数据")
                    return
                }

                // The tapped view stays disabled until the presenter callback re-enables it, so
                // repeated taps cannot send overlapping requests from that view.
                _view?.isEnabled = false

                // The cached is_like flag decides whether to send a cancel request or a like
                // request.
                if (_info_model?.is_like ?: false) {
                    _presenter_teacher_study_result(object : ViewBaseResultInterface {
                        override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any?>?) {
                            _view?.isEnabled = true

                            if (_result) {
                                _hzkj_toast(this@TeacherStudyLessonInfoActivity, "取消点赞成功")
                                _teacher_study_lesson_info_like_icon.setImageResource(R.mipmap.study_lesson_info_like)

                                // Example: "5" becomes "4". A null count stays null, and the text
                                // then shows "0".
                                _info_model?.like_cnt = _info_model?.like_cnt?.toInt()?.minus(1)?.toString()
                                _teacher_study_lesson_info_like.text = _info_model?.like_cnt ?: "0"
                                // Updating the cached flag makes the next tap take the other
                                // branch without reloading the details.
                                _info_model?.is_like = false
                            } else {
                                _hzkj_toast(this@TeacherStudyLessonInfoActivity, "取消点赞失败")
                            }
                        }
                    })
                        ._insert_teacher_study_lesson_cancel_like_info(_info_model?.id)
                } else {
                    _presenter_teacher_study_result(object : ViewBaseResultInterface {
                        override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any?>?) {
                            _view?.isEnabled = true

                            if (_result) {
                                _hzkj_toast(this@TeacherStudyLessonInfoActivity, "点赞成功")
                                _teacher_study_lesson_info_like_icon.setImageResource(R.mipmap.study_lesson_info_like_sel)

                                // A null count is treated as 0, so it becomes "1"; "5" becomes
                                // "6".
                                _info_model?.like_cnt = ((_info_model?.like_cnt?.toInt() ?: 0) + 1).toString()
                                _teacher_study_lesson_info_like.text = _info_model?.like_cnt ?: "0"
                                _info_model?.is_like = true
                            } else {
                                _hzkj_toast(this@TeacherStudyLessonInfoActivity, "点赞失败")
                            }
                        }
                    })
                        ._insert_teacher_study_lesson_like_info(_info_model?.id)
                }
            }

            _teacher_study_lesson_info_comment -> {
                // Opens the comment editor with comment type "1", the lesson's context_type and
                // id, and empty content. The comment list refreshes through onResume when the user
                // returns.
                startActivity<TeacherStudyLessonCommentAddActivity>(
                    "_comment_type" to "1",
                    "_lesson_type" to _info_model?.context_type,
                    "_lesson_id" to _info_model?.id,
                    "_content" to ""
                )
            }

            _teacher_study_lesson_info_float,
            _teacher_study_lesson_info_image -> {
                // The attachment opens in a different viewer depending on the same purpose values
                // used when the header was drawn.
                when (_info_model?.purpose) {
                    "images", "image", "AttPic" -> {
                        // The preview screen takes a list and a start position; here the list
                        // holds one entry and the position is 0.
                        val _image_list: ArrayList<PreImageVideoListModel> = ArrayList()

                        var _image_model: PreImageVideoListModel = PreImageVideoListModel()
                        _image_model._path = _info_model?.file_path
                        _image_model._image = true
                        _image_list.add(_image_model)

                        startActivity<PreImageVideoViewActivity>(
                            PreImageVideoViewActivity._ARRAY_NAME to _image_list,
                            PreImageVideoViewActivity._POSITION_NAME to 0
                        )
                    }
                    "video", "AttVideo" -> {
                        // The video player receives the raw file path, not the resized thumbnail
                        // URL.
                        startActivity<VideoPlayActivity>(
                            "_video_path" to _info_model?.file_path
                        )
                    }
                    "audio", "AttMu" -> {
                        val _image_list: ArrayList<PreImageVideoListModel> = ArrayList()

                        var _image_model: PreImageVideoListModel = PreImageVideoListModel()
                        _image_model._path = _info_model?.file_path
                        // Same single-entry preview as the picture branch, but with _image set to
                        // false for the audio file.
                        _image_model._image = false
                        _image_list.add(_image_model)

                        startActivity<PreImageVideoViewActivity>(
                            PreImageVideoViewActivity._ARRAY_NAME to _image_list,
                            PreImageVideoViewActivity._POSITION_NAME to 0
                        )
                    }
                    "file", "Doc" -> {
                        // A null path is passed as an empty string.
                        startActivity<PreviewFileWebActivity>(
                            PreviewFileWebActivity._FILE_PATH to (_info_model?.file_path ?: "")
                        )
                    }
                }
            }
        }
    }
}
