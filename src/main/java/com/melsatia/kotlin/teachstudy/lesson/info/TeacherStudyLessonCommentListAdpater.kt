/*
 * Binds each row of a lesson's comment list: avatar, name, date, text, a divider, and a nested
 * list of that comment's replies. Each bind resets the nested RecyclerView's layout manager and
 * adapter, so a recycled row never keeps another comment's replies. Tapping a row opens the add
 * screen in reply mode, passing the tapped comment's id and content along with the adapter's
 * _lesson_type.
 */
package com.melsatia.kotlin.teachstudy.lesson.info

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melsatia.kotlin.teachstudy.lesson.comment.TeacherStudyLessonCommentAddActivity
import com.melsatia.org.R

import hzkj.hzkj_data_library.data.entity.ekinder.teachstudy.list.TeacherStudyCommentListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import org.jetbrains.anko.internals.AnkoInternals

import qqkj.qqkj_library.imageload.ImageUtil
import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * 评论列表的adapter
 */
class TeacherStudyLessonCommentListAdpater(val _lesson_type: String, val _context: Context, _list: ArrayList<TeacherStudyCommentListModel.MsgModel.ObjModel.ListModel>, _layout: Int) : BaseRecyclerNoAutoAdapter<TeacherStudyCommentListModel.MsgModel.ObjModel.ListModel>(_list, _layout) {

    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: TeacherStudyCommentListModel.MsgModel.ObjModel.ListModel?, _index: Int) {
        _model?.let {
            _holder?.let {

                val _head = it.itemView.findViewById<ImageView>(R.id._item_teacher_study_comment_head)
                val _name = it.itemView.findViewById<TextView>(R.id._item_teacher_study_comment_name)
                val _time = it.itemView.findViewById<TextView>(R.id._item_teacher_study_comment_time)
                val _content = it.itemView.findViewById<TextView>(R.id._item_teacher_study_comment_content)
                val _recycler = it.itemView.findViewById<RecyclerView>(R.id._item_teacher_study_comment_recycler)
                val _line = it.itemView.findViewById<View>(R.id._item_teacher_study_comment_line)
                // The last row hides its divider. For example, with 3 items, index 2 gets GONE and
                // indexes 0 and 1 get VISIBLE. Both branches are set because holders are reused.
                if (_index == mList.size - 1) {
                    _line.visibility = View.GONE
                } else {
                    _line.visibility = View.VISIBLE
                }
                // A new LinearLayoutManager is made on every bind, because a recycled holder's
                // inner list is reconfigured from scratch.
                _recycler.layoutManager = LinearLayoutManager(_context)
                // With nested scrolling off, the reply list does not scroll on its own and moves
                // with the outer list.
                _recycler.isNestedScrollingEnabled = false
                // Replies get their own adapter only when cList is non-null and non-empty.
                // Otherwise the adapter is set to null, so a reused row does not show the previous
                // comment's replies.
                if ((_model.cList != null) && _model.cList.size > 0)
                _recycler.adapter = TeacherStudyLessonReplyListAdpater(_context,
                        _model.cList,
                        R.layout.item_teacher_study_lesson_info_reply_kt)
                else _recycler.adapter = null
                //加载头像
                ImageUtil.getIns()._load_http_image_circle(_model.pic_url, _head, R.mipmap.user_default_head)
                _name.text = _model.name
                _time.text = _model.create_date
                _content.text = _model.content
                it.itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // "_comment_type" "2" opens the add screen in reply mode with the reply
                        // title. The comment id goes in as "_lesson_id" and becomes the reply's
                        // context_id. The comment text goes in as "_content" and shows as the
                        // quoted hint.
                        AnkoInternals.internalStartActivity(_context, TeacherStudyLessonCommentAddActivity::class.java, arrayOf(
                                Pair<String, String>("_comment_type", "2"),
                                Pair<String, String>("_lesson_type", _lesson_type),
                                Pair<String, String>("_lesson_id", _model.id),
                                Pair<String, String>("_content", _model.content))
                        )

                    }
                })
            }
        }

    }
}
