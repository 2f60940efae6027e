/*
 * Binds one row per selected file in an upload progress list. Each row shows the file's name, an
 * icon chosen by its type, a progress bar reset to zero and a cancel text. The bound views are
 * stored back on the SelectFileModel, so code that holds the model can later update that row's
 * progress and status. Tapping cancel marks the model as cancelled and asks its presenter to stop
 * the upload.
 */
package com.melsatia.kotlin.util.dialog

import android.content.Context
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.akexorcist.roundcornerprogressbar.TextRoundCornerProgressBar
import com.melsatia.org.R

import hzkj.hzkj_data_library.data.entity.ekinder.upload.SelectFileModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import qqkj.qqkj_library.imageload.ImageUtil
import qqkj.qqkj_library.view.recyle.SmartViewHolder

class UploadProgressAdapter(val _context:Context?, _list:ArrayList<SelectFileModel>, _layout:Int): BaseRecyclerNoAutoAdapter<SelectFileModel>(_list, _layout) {
    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: SelectFileModel?, _index: Int) {
        // A null model or context leaves the recycled row exactly as it was last bound.
        if (_model==null || _context==null){
            return
        }
        // The !! assertions throw if the holder is null or the row layout lacks any of these four
        // ids.
        val _item_dialog_upload_progress_txt=_holder?.itemView?.findViewById<AppCompatTextView>(R.id._item_dialog_upload_progress_txt)!!
        val _item_dialog_upload_progress_image=_holder.itemView?.findViewById<AppCompatImageView>(R.id._item_dialog_upload_progress_image)!!
        val _item_dialog_upload_progress_view=_holder.itemView?.findViewById<TextRoundCornerProgressBar>(R.id._item_dialog_upload_progress_view)!!
        val _item_dialog_upload_progress_cancel_txt=_holder.itemView?.findViewById<AppCompatTextView>(R.id._item_dialog_upload_progress_cancel_txt)!!
        _item_dialog_upload_progress_txt.text=_model.progress_name
        // Sets the flag before calling _un_upload, and the presenter call is skipped when
        // _presenter is null.
        _item_dialog_upload_progress_cancel_txt.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?){
                _model.is_cancel=true
                _model._presenter?._un_upload()
            }
        })
        // "images", "video" and "image" load the file as a thumbnail, with a null path passed as
        // "". "other" and unmatched types clear the icon, so a recycled row does not keep its
        // previous image.
        when (_model._picture_type) {
            "pdf" -> _item_dialog_upload_progress_image.setImageResource(R.mipmap.pick_file_pdf_icon)
            "images" -> {
                ImageUtil.getIns()._load_sdcard_image_none(_model._file_path?:"", _item_dialog_upload_progress_image)
            }
            "video" -> {
                ImageUtil.getIns()._load_sdcard_image_none(_model._file_path?:"", _item_dialog_upload_progress_image)
            }
            "image" -> {
                ImageUtil.getIns()._load_sdcard_image_none(_model._file_path?:"", _item_dialog_upload_progress_image)
            }
            "medias" -> {
                _item_dialog_upload_progress_image.setImageResource(R.mipmap.pick_file_music_icon)
            }
            "office" -> {
                _item_dialog_upload_progress_image.setImageResource(R.mipmap.pick_file_word_icon)
            }
            "other" -> {
                _item_dialog_upload_progress_image.setImageDrawable(null)
            }
            else -> {
                _item_dialog_upload_progress_image.setImageDrawable(null)
            }
        }
        // Each bind starts the bar at 0, so a recycled row does not show another file's progress
        // before new values arrive through the stored progress_bar.
        _item_dialog_upload_progress_view.progress=0f
        //设置整个布局
        _model.progress_view=_holder.itemView
        //设置进度条部分
        _model.progress_bar=_item_dialog_upload_progress_view
        //设置状态txt
        _model.progress_state_txt=_item_dialog_upload_progress_txt
        //取消按钮
        _model.progress_cancel_txt=_item_dialog_upload_progress_cancel_txt
        _holder.itemView.setOnClickListener{

        }
    }
}
