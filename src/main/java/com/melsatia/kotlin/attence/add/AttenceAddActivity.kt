/*
 * Makes a punch with a photo in four steps. _load shows the punch time as the hint, plus a button
 * that opens the camera. onActivityResult uploads the first photo. _get_base_upload_result sends
 * the first uploaded file's URL, with the _sa_id and _commuter_time extras, to
 * _insert_attence_photo_info. On success, _get_base_result toasts, broadcasts _hz_attence_list and
 * closes. A failure at either the upload or the punch shows the error and leaves the screen open,
 * so the user can try again.
 */
package com.melsatia.kotlin.attence.add

import android.content.Intent
import android.view.View
import android.widget.Button

import com.melsatia.kotlin.attence.AttenceRowListActivity
import com.melsatia.org.R

import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_attence_result
import hzkj.hzkj_data_library.base.global._presenter_upload
import hzkj.hzkj_data_library.data.entity.ekinder.upload.FileModel
import hzkj.hzkj_data_library.data.entity.ekinder.upload.InsertFileModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ViewBaseUploadInterface
import hzkj.hzkj_data_library.ui.camera.CameraUtil

/**
 * Photo punch for the shift punch "_sa_id" at "_commuter_time" (when the kindergarten's Wi-Fi is
 * not found): a photo from the camera is uploaded and the punch made with it; the clock-in list
 * is refreshed ("_hz_attence_list") and the screen closes.
 */
class AttenceAddActivity : AttenceRowListActivity(), ViewBaseUploadInterface, ViewBaseResultInterface {

    override val _activity_title = "拍照打卡"

    override fun _load() {
        _show_hint(intent.getStringExtra("_commuter_time"))
        findViewById<Button>(R.id._attence_row_list_btn).apply {
            visibility = View.VISIBLE
            setText(R.string.attence_add_punch)
            setOnClickListener { CameraUtil()._get_image_only_camera(this@AttenceAddActivity, 1, 1) }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // When _get_result gives null or an empty list, nothing is uploaded.
        val _photo = CameraUtil()._get_result(data)?.firstOrNull() ?: return
        // The compressed path is used first, then the real path, then path. Only this one file is
        // uploaded.
        _presenter_upload(this)._upload_file(listOf(_photo.compressPath ?: _photo.realPath ?: _photo.path))
    }

    override fun _get_base_upload_result(_result: Boolean, _success_file_path: ArrayList<FileModel>, _error: String?) {
        if (_result && _success_file_path.isNotEmpty()) {
            // Only the first file's URL goes with the punch. A false result or an empty file list
            // shows _error instead.
            _presenter_attence_result(this)._insert_attence_photo_info(intent.getStringExtra("_sa_id"),
                    intent.getStringExtra("_commuter_time"), _success_file_path[0]._file_url)
        } else {
            _hzkj_toast_error(this, _error)
        }
    }

    override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any>?) {
        if (_result) {
            _hzkj_toast(this, "打卡成功")
            sendBroadcast(Intent("_hz_attence_list"))
            finish()
        } else {
            _hzkj_toast_error(this, _message)
        }
    }

    /**
     * This screen does not use upload progress or insert-upload results.
     */
    override fun _get_base_insert_upload_result(_result: Boolean, _file_model: InsertFileModel?, _error: String?) {
    }

    override fun _get_base_upload_param(_index: Int, _progress: Int) {
    }
}
