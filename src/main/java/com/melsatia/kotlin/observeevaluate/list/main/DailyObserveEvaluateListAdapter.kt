/*
 * Binds observation records: the teacher's avatar, the title, the creator and date, a preview
 * image, the purpose, the observed child, and the video and photo counts. Each row has three click
 * paths. The delete button asks for confirmation and then calls the presenter, and on success it
 * sends refresh broadcasts instead of editing this adapter's list. Tapping the row opens the web
 * detail for the record's id. Tapping the preview opens the media viewer over all entries of
 * attach_file_list.
 */
package com.melsatia.kotlin.observeevaluate.list.main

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

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.imageload.ImageUtil
import qqkj.qqkj_library.view.dialog.DialogUtil
import qqkj.qqkj_library.view.recyle.SmartViewHolder

class DailyObserveEvaluateListAdapter(val _context:Context? , _list: ArrayList<ObserveEvaListModel.MsgModel.ObjModel.ListModel> , _layout:Int)
    :BaseRecyclerNoAutoAdapter<ObserveEvaListModel.MsgModel.ObjModel.ListModel>(_list,_layout) {
    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: ObserveEvaListModel.MsgModel.ObjModel.ListModel?, _index: Int) {
        // A row that fails any of these checks keeps whatever views it had before, because no
        // field is reset.
        if(_model != null && _holder != null && _holder.itemView != null){
            val _head = _holder.itemView.findViewById<ImageView>(R.id._item_daily_observe_eva_teacher_head_image)   //观察老师图片
            val _title:TextView = _holder.itemView.findViewById(R.id._item_daily_observe_eva_title_txt)    //观察记录标题
            val _creat:TextView = _holder.itemView.findViewById(R.id._item_daily_observe_eva_creat_txt)     //观察老师 -- 观察日期
            val _res_image:ImageView = _holder.itemView.findViewById(R.id._item_daily_observe_eva_res_image)    //观察照片
            val _purpose:TextView = _holder.itemView.findViewById(R.id._item_daily_observe_eva_purpose_txt)   //观察目标
            val _object:TextView = _holder.itemView.findViewById(R.id._item_daily_observe_eva_object_txt)   //观察对象
            val _src:TextView = _holder.itemView.findViewById(R.id._item_daily_observe_eva_src_txt)   //观察实录
            val _delete = _holder.itemView.findViewById<View>(R.id._item_daily_observe_eva_delete_rel) as RelativeLayout //删除

            //加载图片 -- 老师头像
            ImageUtil.getIns()._load_http_image_circle(_model.user_pic_url,_head,R.drawable.eva_head_default)

            //加载 -- 观察记录标题
            _title.text = _model.title
            //加载 -- 观察老师 -- 观察日期
            _creat.text = "${_model.creator}   ${_model.create_date}"
            //加载 -- 观察照片
            if(_model.attach_file != null){
                // The visibility is set both ways, because a recycled row may still carry the
                // state of an earlier record.
                _res_image.visibility = View.VISIBLE
                // A null attach_type does not equal true, so it goes to the non-image branch. Only
                // a type containing "image" loads the file as a picture.
                if(_model.attach_file?.attach_type?.contains("image") == true){
                    // attach_file was checked for null just above. The query suffix is appended
                    // directly to file_path, so file_path is expected to have no query of its own.
                    ImageUtil.getIns()._load_http_image_none("${_model.attach_file!!.file_path}?imageView2/2/w/360/h/260",_res_image)
                }else{
                    // Attachments that are not images load file_path with a different suffix into
                    // the same ImageView.
                    ImageUtil.getIns()._load_http_image_none("${_model.attach_file!!.file_path}?vframe/jpg/offset/0",_res_image)
                }
            }else{
                // Without an attachment the preview is hidden, so it cannot be tapped.
                _res_image.visibility = View.GONE
            }
            //加载 -- 观察目标
            _purpose.text = _model.obser_purpose ?: "暂无"
            //加载 -- 观察对象
            _object.text = "观察对象：${_model.obser_infant_name ?: "无"}"
            //加载 -- 观察实录
            _src.text = "观察实录：视频(${_model.vedio_cnt})、照片(${_model.image_cnt})"

            //删除点击
            _delete.setOnClickListener (object : View.OnClickListener{
                // Nothing is deleted here. The request is only sent when the dialog's confirm
                // button is pressed, and cancel passes a null listener.
                override fun onClick(v: View?) {
                    //是否删除提示框 ---
                    val _dialog = DialogUtil.getIns(_context)._get_dialog_two_btn("提示","是否确定删除当前观察记录,删除后不可恢复?","确定","取消"
                            ,DialogInterface.OnClickListener { _, _ ->
                        //presenter请求 -- 删除记录
                        _presenter_daily_observe_eva_result(object : ViewBaseResultInterface{
                            // _result only reports success. The callback ignores _interface_name,
                            // _message and _other.
                            override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any?>?) {
                                // On success the row stays in this adapter. The two broadcasts ask
                                // the list screens that listen for them to reload, and the deleted
                                // record then disappears on their next fetch.
                                if(_result){
                                    _hzkj_toast(_context,"删除成功")
                                    _context?.sendBroadcast(Intent("_refresh_eva_list"))
                                    _context?.sendBroadcast(Intent("_refresh_eva_group_child_list"))
                                }else{
                                    // On failure the toast is the only feedback, and the list
                                    // stays unchanged.
                                    _hzkj_toast_error(_context,"删除失败")
                                }
                            }
                        })._delete_daily_observe_eva_info(_model.id)

                    },null)
                    // The button colours are set on the dialog returned by _get_dialog_two_btn.
                    // The positive and negative buttons get the same colour.
                    DialogUtil.getIns(_context)._get_dialog_button_positive(_dialog).setTextColor(Color.parseColor("#148f70"))
                    DialogUtil.getIns(_context)._get_dialog_button_negative(_dialog).setTextColor(Color.parseColor("#148f70"))
                }
            })

            //item的点击监听
            _holder.itemView.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    // The detail screen receives only the record id, under the "_oe_id" extra.
                    _context?.startActivity<DailyEvalDetailWebActivity>("_oe_id" to _model.id)
                }
            })

            //图片的点击监听
            _res_image.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    // The viewer list is built from attach_file_list. The thumbnail came from
                    // attach_file, so the two can differ.
                    val _list = ArrayList<PreImageVideoListModel>()
                    // A null attach_file_list gives zero passes, and the viewer is still started
                    // with an empty list.
                    for(i in 0 until (_model?.attach_file_list?.size ?:0)){
                        val _video_image_model = PreImageVideoListModel()
                        // Entries that are null or have a null attach_type are skipped. Example:
                        // three entries where the second has no type give a list of two, so later
                        // indices move down by one.
                        if(_model?.attach_file_list?.get(i) != null  && _model?.attach_file_list?.get(i)?.attach_type != null ){
                            _video_image_model._path = _model?.attach_file_list?.get(i)?.file_path
                            // An entry is flagged as an image when its attach_type contains
                            // "image", and anything else is treated as video.
                            _video_image_model._image = _model?.attach_file_list?.get(i)?.attach_type?.contains(Regex("image")) ?: false
                            _list.add(_video_image_model)
                        }
                    }
                    // The viewer always opens at index 0, whichever attachment the thumbnail
                    // showed.
                    _context?.startActivity<PreImageVideoViewActivity>(PreImageVideoViewActivity._ARRAY_NAME to _list
                            , PreImageVideoViewActivity._POSITION_NAME to 0)
                }
            })
        }
    }
}
