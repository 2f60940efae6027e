/*
 * Binds daily observation evaluation rows for the excellent list: teacher avatar, title, creator
 * with date, an attachment thumbnail, purpose, observed child, and video and photo counts. The row
 * tap opens `DailyEvalDetailWebActivity` with the record id. The thumbnail tap opens
 * `PreImageVideoViewActivity` with the typed attachments. The delete area asks for confirmation,
 * calls the presenter, and on success broadcasts `"_refresh_eva_list"`. The delete area is set to
 * GONE on every bind, so its listener runs only if that visibility changes.
 */
package com.melsatia.kotlin.observeevaluate.list

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.melsatia.kotlin.observeevaluate.web.DailyEvalDetailWebActivity
import com.melsatia.org.R

import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_daily_observe_eva_result
import hzkj.hzkj_data_library.data.entity.ekinder.observeevaluate.ObserveEvaListModel
import hzkj.hzkj_data_library.data.entity.preview.PreImageVideoListModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.ui.preview.PreImageVideoViewActivity
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import org.jetbrains.anko.internals.AnkoInternals

import qqkj.qqkj_library.imageload.ImageUtil
import qqkj.qqkj_library.view.dialog.DialogUtil
import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * 描述:每日观察  优秀评价列表 的 适配器
 */
class DailyObserveEvaluateExcellentListAdapter(val _context: Context?, _list: ArrayList<ObserveEvaListModel.MsgModel.ObjModel.ListModel>, _layout: Int) : BaseRecyclerNoAutoAdapter<ObserveEvaListModel.MsgModel.ObjModel.ListModel>(_list, _layout) {

    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: ObserveEvaListModel.MsgModel.ObjModel.ListModel?, _index: Int) {
        // Both the model and the row view must exist, because every lookup below goes through
        // `_holder.itemView`.
        if (_model == null || _holder?.itemView == null) {
            return
        }
        val _daily_observe_eva_teacher_head_image = _holder.itemView.findViewById<ImageView>(R.id._item_daily_observe_eva_teacher_head_image)
        val _daily_observe_eva_title_txt = _holder.itemView.findViewById<TextView>(R.id._item_daily_observe_eva_title_txt)
        val _daily_observe_eva_creat_txt = _holder.itemView.findViewById<TextView>(R.id._item_daily_observe_eva_creat_txt)
        val _daily_observe_eva_res_image = _holder.itemView.findViewById<ImageView>(R.id._item_daily_observe_eva_res_image)
        val _daily_observe_eva_purpose_txt = _holder.itemView.findViewById<TextView>(R.id._item_daily_observe_eva_purpose_txt)
        val _daily_observe_eva_object_txt = _holder.itemView.findViewById<TextView>(R.id._item_daily_observe_eva_object_txt)
        val _daily_observe_eva_src_txt = _holder.itemView.findViewById<TextView>(R.id._item_daily_observe_eva_src_txt)
        val _daily_observe_eva_delete_rel = _holder.itemView.findViewById<View>(R.id._item_daily_observe_eva_delete_rel) as RelativeLayout

        /** 优秀评价列表不显示删除 */
        _daily_observe_eva_delete_rel.visibility = View.GONE

        /** 赋值 */
        ImageUtil.getIns()._load_http_image_circle(_model.user_pic_url, _daily_observe_eva_teacher_head_image, R.drawable.eva_head_default)
        /** 标题 */
        _daily_observe_eva_title_txt.text = _model.title
        /** 创建人 & 时间 */
        _daily_observe_eva_creat_txt.text = _model.creator + "   " + _model.create_date

        // With no `attach_file` the thumbnail is hidden. Otherwise its `attach_type` chooses which
        // suffix is appended to `file_path`.
        when (_model.attach_file) {
            null -> _daily_observe_eva_res_image.visibility = View.GONE
            else -> {
                _daily_observe_eva_res_image.visibility = View.VISIBLE

                val _attach_type = _model.attach_file.attach_type
                when {
                    // A type containing "image", such as "image/jpeg", loads with the first
                    // suffix; a null type or any other type, such as "video/mp4", uses the second.
                    _attach_type != null && _attach_type.contains("image") -> ImageUtil.getIns()._load_http_image_none(_model.attach_file.file_path + "?imageView2/2/w/360/h/260", _daily_observe_eva_res_image)
                    else -> ImageUtil.getIns()._load_http_image_none(_model.attach_file.file_path + "?vframe/jpg/offset/0", _daily_observe_eva_res_image)
                }

            }
        }

        /** 目的 */
        _daily_observe_eva_purpose_txt.text = _model.obser_purpose ?: "暂无"
        /** 观察对象 */
        _daily_observe_eva_object_txt.text = "观察对象：" + (_model.obser_infant_name ?: "无")
        /** 观察实录 */
        _daily_observe_eva_src_txt.text = "观察实录：视频(" + _model.vedio_cnt + ")、照片(" + _model.image_cnt + ")"

        /** 删除评价记录 */
        _daily_observe_eva_delete_rel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Confirming runs the delete through the positive handler; the negative button is
                // given null as its handler.
                val _dialog = DialogUtil.getIns(_context)._get_dialog_two_btn("提示", "是否确定删除当前观察记录,删除后不可恢复?",
                        "确定", "取消", DialogInterface.OnClickListener { di, i ->

                    _presenter_daily_observe_eva_result(object : ViewBaseResultInterface {
                        override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any?>?) {
                            when {
                                _result -> {
                                    _hzkj_toast(_context, "删除成功")
                                    // On success the row is left in place, and the
                                    // `"_refresh_eva_list"` broadcast is sent for whatever
                                    // receiver reloads the list.
                                    _context?.sendBroadcast(Intent("_refresh_eva_list"))
                                }
                                else -> _hzkj_toast_error(_context, "删除失败")
                            }
                        }
                    })._delete_daily_observe_eva_info(_model.id)

                }, null)

                // The buttons are recoloured after creation, through the dialog returned by
                // `_get_dialog_two_btn`.
                DialogUtil.getIns(_context)._get_dialog_button_positive(_dialog).setTextColor(Color.parseColor("#148f70"))
                DialogUtil.getIns(_context)._get_dialog_button_negative(_dialog).setTextColor(Color.parseColor("#148f70"))

            }
        })

        /** 列表点击事件 */
        _holder.itemView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Passes the record id as the `"_oe_id"` extra; nothing starts when `_context` is
                // null.
                _context?.let { AnkoInternals.internalStartActivity(it, DailyEvalDetailWebActivity::class.java, arrayOf("_oe_id" to _model.id)) }
            }
        })

        _daily_observe_eva_res_image.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                /**
                 * 点击调用图片 & 视频 视频 预览
                 */
                /** 资源文件列表 */
                val _p_list = ArrayList<PreImageVideoListModel>()
                // The preview list comes from `attach_file_list`, not the single `attach_file`
                // shown as the thumbnail; a null list yields an empty preview list.
                for (i in 0 until (_model.attach_file_list?.size ?: 0)) {
                    val _pre_model = PreImageVideoListModel()
                    val _image_video_model = _model.attach_file_list?.get(i)
                    if (_image_video_model == null) {
                        continue
                    }
                    // Entries without `attach_type` are skipped, which also lets the `Regex` below
                    // read the type as non-null. For example, types "image/jpeg", null and
                    // "video/mp4" give two entries: the first marked as an image, the second not.
                    _image_video_model.attach_type ?: continue
                    _pre_model._path = _image_video_model.file_path
                    _pre_model._image = Regex("image").containsMatchIn(_image_video_model.attach_type)
                    _p_list.add(_pre_model)
                }
                // The preview opens at position 0, whatever attachment the thumbnail shows.
                _context?.let { AnkoInternals.internalStartActivity(it, PreImageVideoViewActivity::class.java, arrayOf(PreImageVideoViewActivity._ARRAY_NAME to _p_list, PreImageVideoViewActivity._POSITION_NAME to 0)) }
            }

        })//视频 预览

    }

}
