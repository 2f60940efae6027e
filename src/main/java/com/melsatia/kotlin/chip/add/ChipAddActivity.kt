/*
 * Creates a new chip from a title, label, remark and one or more picked images or videos. Saving
 * runs as a chain of presenter callbacks: validate input, upload the files, insert the file
 * records, then submit the chip JSON with the returned file ids. Each failing step re-enables the
 * save button and restores its text. Success broadcasts _hz_chip_list and closes the screen. A
 * broadcast receiver removes picked items by position, and the picker grid is rebuilt whenever
 * _pic_list changes.
 */
package com.melsatia.kotlin.chip.add

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Process
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.R
import com.luck.picture.lib.entity.LocalMedia
import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_chip_result
import hzkj.hzkj_data_library.base.global._presenter_upload
import hzkj.hzkj_data_library.base.network.http.speed.NetWorkSpeedUtil
import hzkj.hzkj_data_library.data.entity.ekinder.upload.FileModel
import hzkj.hzkj_data_library.data.entity.ekinder.upload.InsertFileModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ViewBaseUploadInterface
import hzkj.hzkj_data_library.ui.camera.CameraUtil
import hzkj.hzkj_data_library.ui.grid.GridSpacingItemDecoration
import hzkj.hzkj_data_library.ui.keyboard.KeyBoardUtil
import hzkj.hzkj_data_library.ui.pick.PickImageAdpater
import hzkj.hzkj_data_library.ui.pick.PickResConvertUtil
import kotlinx.android.synthetic.main.activity_chip_add_layout_kt.*
import org.json.JSONArray
import org.json.JSONObject
import qqkj.qqkj_library.broadcast.BroadCastUtil

// 碎片新增
class ChipAddActivity : BaseActivity(), ViewBaseResultInterface, ViewBaseUploadInterface, View.OnClickListener {

    private val _activity_title = "新增碎片"
    /**
     * Tracks whether _br is still registered. finish and onDestroy both check it, so the receiver
     * is unregistered at most once.
     */
    private var _br_tag = true
    private var _pic_list: ArrayList<LocalMedia> = ArrayList()
    private var _pick_image_adapter: PickImageAdpater?=null
    private val _upload_temp_index = 1
    private var _upload_upload_index = 0

    private val _br = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent != null) {
                // A missing position extra falls back to 0, which removes the first picked item.
                _pic_list?.removeAt(intent?.getIntExtra("position", 0) ?: 0)
                _update_pic_list()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_bundle()
        _init_view()
        BroadCastUtil.getIns(this)._get_broadcast("_delete_pick_list", _br)
    }


    override fun _set_user_permission(): Array<String> = arrayOf()


    override fun _get_user_permission() {}


    private fun _init_view() {
        _init_action(R.layout.activity_chip_add_layout_kt)
        _action_title.text = _activity_title
        _chip_add_btn.setOnClickListener(this)
        // Four columns, with 10 spacing between items and no spacing on the outer edges.
        _chip_add_pic.layoutManager = GridLayoutManager(this, 4) as RecyclerView.LayoutManager?
        _chip_add_pic.addItemDecoration(GridSpacingItemDecoration(4, 10, false))

        _update_pic_list()
    }


    private fun _init_bundle() {
        // The screen starts with any media passed in the _pic_list extra. Without it, the list
        // starts empty.
        _pic_list = intent?.getParcelableArrayListExtra<LocalMedia>("_pic_list") ?: ArrayList()
    }

    
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id._chip_add_btn -> {
                _insert_chip_info()
            }
        }
    }

    private fun _insert_chip_info() {
        // The button is disabled first to block repeated saves. Each early return below enables it
        // again.
        _chip_add_btn.isClickable = false

        // 是否添加标题
        if (_chip_add_title.text.isEmpty()) {
            _hzkj_toast_error(this, "碎片标题不能为空")
            _chip_add_btn.isClickable = true
            return
        }

        // 是否添加图片
        if (_pic_list.size == 0) {
            _hzkj_toast_error(this, "请至少选择一张图片或视频")
            _chip_add_btn.isClickable = true
            return
        }

        // 关闭键盘
        KeyBoardUtil._close_key_board(this, _chip_add_content)

        // 上传图片/视频
        _chip_add_btn.text = "正在处理中,请稍后..."
        // Upload progress arrives in _get_base_upload_param and the outcome in
        // _get_base_upload_result.
        _presenter_upload(this)._upload_file(PickResConvertUtil._get_local_media_to_path(_pic_list))
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Media from request 188 is appended to the current selection. A null or empty result
        // leaves the selection unchanged.
        if (requestCode == 188) {
            val result = CameraUtil()._get_result(data) ?: return
            if (result.isEmpty()) return
            _pic_list.addAll(result)

            _update_pic_list()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }


    private fun _update_pic_list() {
        // A new adapter is built from the full list each time, instead of updating the old one.
        var data = PickResConvertUtil._get_local_media_to_select_file_model(_pic_list)
        _pick_image_adapter = PickImageAdpater(this, data, R.layout.activity_pick_image_item, PickImageAdpater._pick_image_type_all)
        _chip_add_pic.adapter = _pick_image_adapter
    }


    /**
     * Hides the keyboard and unregisters the receiver before finishing, so onDestroy finds _br_tag
     * false and skips it.
     */
    override fun finish() {
        KeyBoardUtil._close_key_board(this, _chip_add_title)
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br)
        }
        super.finish()
    }


    override fun onDestroy() {
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br)
        }
        super.onDestroy()
    }


    /**
     * This is the last callback of the save chain and reports the chip insert. Success sends the
     * _hz_chip_list broadcast and closes the screen; failure restores the button so the user can
     * retry.
     */
    override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any?>?) {
        if (_result) {
            _hzkj_toast(this, "碎片添加成功")
            sendBroadcast(Intent("_hz_chip_list"))
            finish()
        } else {
            _chip_add_btn.isClickable = true
            _chip_add_btn.text = "保存"
            _hzkj_toast_error(this, "碎片添加失败")
        }
    }


    /**
     * Called after _insert_file. On success, the server's file ids are collected and sent along
     * with the chip fields.
     */
    override fun _get_base_insert_upload_result(_result: Boolean, _file_model: InsertFileModel?, _error: String) {

        // 获取上传到服务器上的文件id
        if (!_result) {
            _chip_add_btn.isClickable = true
            _chip_add_btn.text = "保存"
            _hzkj_toast_error(this, "文件插入失败")
            return
        }

        // 插入完成, 开始插入碎片数据
        // 拼装文件id
        val _title = if (_chip_add_title.text.isNotEmpty()) _chip_add_title.text.toString() else ""
        val _label = if (_chip_add_label.text.isNotEmpty()) _chip_add_label.text.toString() else ""
        val _content = if (_chip_add_content.text.isNotEmpty()) _chip_add_content.text.toString() else ""

        val file_id_list = ArrayList<Int>()
        // An entry with a missing or null id adds 0. For example, ids "12" and "15" become [12,
        // 15] and are posted as "[12,15]".
        for (i in 0 until (_file_model?.msg?.obj?.size ?: 0)) {
            file_id_list.add(_file_model?.msg?.obj?.get(i)?.id?.toInt() ?: 0)
        }

        val post_file_id = JSONArray(file_id_list)
        val data_json = JSONObject(mapOf(
            "name" to _title,
            "flag" to _label,
            "remark" to _content
        ))

        _presenter_chip_result(this)._insert_chip_info(data_json.toString(), post_file_id.toString())
    }

    override fun _get_base_upload_param(_index: Int, _progress: Int) {
        // For example, progress 40 on file 2 shows "正在上传中...(40% / 第2张)". The measured upload
        // speed is only printed to standard output.
        var _str = "正在上传中...(" + _progress + "% / 第" + _index + "张)"
        val data = NetWorkSpeedUtil().getUpSpeedByUid(Process.myUid())
        System.out.println(data.toString() + "KB/S")
        _chip_add_btn.text = _str
    }

    override fun _get_base_upload_result(_result: Boolean, _success_file_path: ArrayList<FileModel>, _error: String) {
        if (_result) {
            // After a successful upload, the uploaded files are inserted, which leads to
            // _get_base_insert_upload_result.
            _presenter_upload(this)._insert_file(_success_file_path)
        } else {
            _chip_add_btn.isClickable = true
            _chip_add_btn.text = "保存"
            _hzkj_toast_error(this, "文件上传失败")
        }
    }
}
