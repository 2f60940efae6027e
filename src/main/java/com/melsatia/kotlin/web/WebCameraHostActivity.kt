/*
 * A web screen whose page can ask for photos. Up to 5 are picked, then uploaded, then recorded as
 * files. The record is passed to the page. Each step starts only after the one before it succeeds,
 * and any failure stops the chain with a toast.
 */
package com.melsatia.kotlin.web

import android.content.Intent

import com.google.gson.Gson

import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._hzkj_toast_long
import hzkj.hzkj_data_library.base.global._presenter_upload
import hzkj.hzkj_data_library.data.entity.ekinder.upload.FileModel
import hzkj.hzkj_data_library.data.entity.ekinder.upload.InsertFileModel
import hzkj.hzkj_data_library.data.view.ViewBaseUploadInterface
import hzkj.hzkj_data_library.ui.camera.CameraUtil
import hzkj.hzkj_data_library.ui.pick.PickResConvertUtil

/**
 * A web screen whose page asks for photos (`_get_camera`), as ProcessAddWebActivity does: up to 5
 * from the camera or album, uploaded, recorded, and handed to the page's `_get_camrea_path`.
 */
abstract class WebCameraHostActivity(_activity_title: String, _web_path: String) : WebHostActivity(_activity_title, _web_path), ViewBaseUploadInterface {

    /**
     * Opens the picker for up to 5 images; the chosen images come back through onActivityResult.
     */
    fun _get_camera() {
        CameraUtil()._get_image_all(this, 5)
    }

    override fun onActivityResult(_req_code: Int, _res_code: Int, _data: Intent?) {
        super.onActivityResult(_req_code, _res_code, _data)
        // Only request code 188 is read as a picker result. Any other result, or an empty pick,
        // starts no upload.
        val _pic_list = if (_req_code == 188) CameraUtil()._get_result(_data) else null
        if (!_pic_list.isNullOrEmpty()) {
            _hzkj_toast_long(this, "图片上传中，请耐心等待.")
            // The picked media are turned into local paths and handed to the upload presenter,
            // which reports back through _get_base_upload_result.
            _presenter_upload(this)._upload_file(PickResConvertUtil._get_local_media_to_path(ArrayList(_pic_list)))
        }
    }

    /**
     * Upload progress is not shown.
     */
    override fun _get_base_upload_param(_index: Int, _progress: Int) {
    }

    override fun _get_base_upload_result(_result: Boolean, _success_file_path: ArrayList<FileModel>, _error: String) {
        if (_result) {
            // The uploaded files are recorded next, and the record comes back in
            // _get_base_insert_upload_result.
            _presenter_upload(this)._insert_file(_success_file_path)
        } else {
            _hzkj_toast_error(this, "文件上传失败")
        }
    }

    override fun _get_base_insert_upload_result(_result: Boolean, _file_model: InsertFileModel?, _error: String) {
        if (!_result || _file_model == null) {
            _hzkj_toast_error(this, "文件保存失败")
            return
        }
        // The record is sent to the page as JSON inside a single-quoted JavaScript string; the
        // function name is spelled as the page spells it.
        _web_fragment?._web_view?.evaluateJavascript("javascript:_get_camrea_path('" + Gson().toJson(_file_model) + "');", null)
    }
}
