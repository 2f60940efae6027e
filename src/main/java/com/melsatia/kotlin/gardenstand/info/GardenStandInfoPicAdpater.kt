/*
 * Binds each picture or video of a garden stand record into a grid cell and opens it when tapped.
 * An entry whose file_type contains "image" loads file_path with one query suffix and hides the
 * overlay view; any other entry shows the overlay and uses another suffix. Tapping an image opens
 * the preview over all image entries at the tapped one's position, and tapping anything else opens
 * the video player with its path.
 */
package com.melsatia.kotlin.gardenstand.info

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView

import com.melsatia.org.R

import hzkj.hzkj_data_library.data.entity.ekinder.gardenstand.GardenStandInfoModel
import hzkj.hzkj_data_library.ui.preview.PreImageViewActivity
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter
import hzkj.hzkj_data_library.ui.video.VideoPlayActivity

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.imageload.ImageUtil
import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * _list is kept as a property so the click handler can gather every image in the record, not only
 * the bound one.
 */
class GardenStandInfoPicAdpater(val _context : Context , val _list : ArrayList<GardenStandInfoModel.MsgModel.ObjModel.PicListModel>,
                                _layout : Int
) : BaseRecyclerNoAutoAdapter<GardenStandInfoModel.MsgModel.ObjModel.PicListModel>(_list , _layout){

    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: GardenStandInfoModel.MsgModel.ObjModel.PicListModel?, _index: Int) {
        // Entries with no file_type get no image and no click listener.
        if (_model == null || _model.file_type == null || _holder == null){
            return
        }
        val _image = _holder.itemView.findViewById<View>(R.id._chip_info_video_float) as ImageView
        // The match is a substring test, so a type like "image/jpeg" counts as an image, and every
        // other type is treated as video.
        if (_model.file_type.contains(Regex("image"))){
            _image.visibility = View.GONE
            ImageUtil.getIns()._load_http_image_none(_model.file_path + "?imageView2/2/w/480/h/480" , _holder.itemView?.findViewById<ImageView>(R.id._chip_info_pic_list_item) as ImageView)
        }else{
            _image.visibility = View.VISIBLE
            ImageUtil.getIns()._load_http_image_none(_model.file_path + "?vframe/jpg/offset/0" , _holder.itemView?.findViewById<ImageView>(R.id._chip_info_pic_list_item) as ImageView)
        }
        _holder.itemView.setOnClickListener {
            if (_model.file_type.contains(Regex("image"))){
                // Collects image paths in list order and skips entries with no type, so the
                // preview pages only through images: for [image a, video v, image b] it builds [a,
                // b].
                val _pic_list_image = ArrayList<String>()
                for (i in 0 until  _list.size){
                    if (_list[i].file_type == null){
                        continue
                    }
                    if (_list[i].file_type.contains(Regex("image"))){
                        _pic_list_image.add(_list[i].file_path)
                    }
                }

                // The position is the tapped path's index among the images only, so tapping b in
                // the example above opens the preview at 1.
                var _position = 0
                for (i in 0 until _list.size){
                    if (_pic_list_image[i] == _model.file_path){
                        _position = i
                        break
                    }
                }
                _start_image_preview(_position ,  _pic_list_image.toTypedArray())
                return@setOnClickListener
            }

            _start_video_view(_model.file_path)
        }
    }



    /**
     * FLAG_ACTIVITY_NEW_TASK lets the start work even when _context is not an Activity.
     */
    fun _start_image_preview(_postion : Int  , _pic_list : Array<String>){
        val _intent = Intent(_context , PreImageViewActivity::class.java)
        _intent.putExtra(PreImageViewActivity._POSITION_NAME , _postion)
        _intent.putExtra(PreImageViewActivity._ARRAY_NAME  , _pic_list)
        _intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
       _context.startActivity(_intent)
    }

    /**
     * The player gets the remote file_path itself under "_video_path", not the suffixed address
     * used for the cell.
     */
    fun _start_video_view(_video_path : String){
        _context.startActivity<VideoPlayActivity>("_video_path" to _video_path)
    }
}
