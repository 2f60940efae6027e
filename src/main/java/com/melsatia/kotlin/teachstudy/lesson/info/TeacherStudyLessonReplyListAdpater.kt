/*
 * Shows one reply per row of a reply list. For each row it loads the replier's avatar as a circle,
 * with a default head image as fallback, and fills in the replier's name, the reply date and the
 * content. It hides the divider under the last row. The list and the row layout go to
 * BaseRecyclerNoAutoAdapter, and binding reads the inherited mList to find the last index.
 */
package com.melsatia.kotlin.teachstudy.lesson.info

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.melsatia.org.R

import hzkj.hzkj_data_library.data.entity.ekinder.teachstudy.list.TeacherStudyCommentListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import qqkj.qqkj_library.imageload.ImageUtil
import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * Rows are CListModel entries taken as given; _context is kept as a property but binding does not
 * use it.
 */
class TeacherStudyLessonReplyListAdpater(val _context:Context, _list:ArrayList<TeacherStudyCommentListModel.MsgModel.ObjModel.ListModel.CListModel>, _layout:Int) :
    BaseRecyclerNoAutoAdapter<TeacherStudyCommentListModel.MsgModel.ObjModel.ListModel.CListModel>(_list, _layout) {
    /**
     * Binding is skipped when either the model or the holder is null.
     */
    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: TeacherStudyCommentListModel.MsgModel.ObjModel.ListModel.CListModel?, _index: Int) {
        _model?.let {
            _holder?.let {
                it?.itemView?.let {
                    //评论头像
                    val head = it.findViewById<ImageView>(R.id._item_teacher_study_reply_head)
                    //评论人
                    val name = it.findViewById<TextView>(R.id._item_teacher_study_reply_name)
                    //评论时间
                    val time= it.findViewById<TextView>(R.id._item_teacher_study_reply_time)
                    //评论内容
                    val content = it.findViewById<TextView>(R.id._item_teacher_study_reply_content)
                    //分割线
                    val line = it.findViewById<View>(R.id._item_teacher_study_reply_line)
                    // The safe call on getIns() means that no image is loaded if it returns null.
                    ImageUtil.getIns()?._load_http_image_circle(_model.pic_url,head,R.mipmap.user_default_head)
                    name.text = _model.replier_name
                    time.text = _model.reply_date
                    content.text = _model.content
                    // With three replies, index 2 hides the divider. The else branch sets VISIBLE
                    // again because a recycled row may still be GONE from an earlier bind as the
                    // last row.
                    if (_index==mList.size-1){
                        line.visibility = View.GONE
                    }else{
                        line.visibility = View.VISIBLE
                    }
                    //内容点击事件
                    it?.setOnClickListener {
                    }
                }
            }
        }
    }
}
