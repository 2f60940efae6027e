/*
 * Binds each child of a class to a row with photo, sex icon, name and three record counts, and
 * opens DailyObserveChildEvaListActivity for that child on tap. The owner sets _term_id, and the
 * tap sends it along with the child's id and name. The click reads _term_id when it fires, not
 * when the row is bound.
 */
package com.melsatia.kotlin.observeevaluate.list

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.melsatia.org.R

import hzkj.hzkj_data_library.data.entity.ekinder.grade.GradeClassChildListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.imageload.ImageUtil
import qqkj.qqkj_library.view.recyle.SmartViewHolder

class DailyEvaluateChildSheetListAdapter(val _context : Context?, _list : ArrayList<GradeClassChildListModel.MsgModel.ObjModel>, _layout: Int) : BaseRecyclerNoAutoAdapter<GradeClassChildListModel.MsgModel.ObjModel>(_list, _layout) {
    /**
     * Empty until the owner assigns it; its value at click time is what gets sent.
     */
    var _term_id = ""
    /**
     * 方法功能: 利用这个方法，将view与每一项的数据连接起来
     */
    override fun onBindViewHolder(
        _holder: SmartViewHolder?,
        _model: GradeClassChildListModel.MsgModel.ObjModel?,
        _index: Int
    ) {
        if (_model != null) {
            if(_holder?.itemView != null) {
                with(_holder.itemView) {
                    val headImage = this.findViewById<ImageView>(R.id._item_daily_eva_child_head_image)
                    val sexImage = this.findViewById<ImageView>(R.id._item_daily_eva_child_sex_image)
                    val nameTxt = this.findViewById<TextView>(R.id._item_daily_eva_child_name_txt)
                    val infoTxt = this.findViewById<TextView>(R.id._item_daily_eva_child_info_txt)
                    ImageUtil.getIns()._load_http_image_none(_model?.pic_url, headImage, R.drawable.default_head)
                    // Any value other than "M", null included, shows the girl icon.
                    if(_model?.sex == "M")
                        sexImage.setImageResource(R.drawable.child_boy)
                    else sexImage.setImageResource(R.drawable.child_girl)
                    nameTxt.text = _model?.name
                    // Null counts print as "0"; e.g. week_count null, term_count 5, archive_count
                    // 2 gives "本周记录：0   本学期：5   成长档案：2".
                    infoTxt.text = "本周记录：${_model?.week_count?:"0"}   本学期：${_model?.term_count?:"0"}   成长档案：${_model?.archive_count?:"0"}"
                    // Each bind replaces the row's listener, so a recycled row opens the child it
                    // currently shows.
                    setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View?) {
                            // If the context is null the tap does nothing.
                            _context?.let {
                                _context.startActivity<DailyObserveChildEvaListActivity>("_infant_id" to _model?.id, "_infant_name" to _model?.name, "_term_id" to _term_id)
                            }
                        }

                    })
                }
            }
        }
    }
}
