/*
 * A web screen whose page adds attachments. The page first sets its kind and limits through the
 * setters, then opens a picker. onActivityResult collects the chosen media from the camera, album
 * or system file pickers and checks them against the count and size limits. _add_attach then
 * pre-creates the attachments on the server and queues each one on the upload thread. The page
 * hears addAttachEvent at once, and updateFilePathEvent from each file's callback as its upload
 * finishes. The page can also ask to be reloaded when a named broadcast arrives; the receiver is
 * unregistered once, in finish or onDestroy, whichever runs first.
 */
package com.melsatia.kotlin.web

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.luck.picture.lib.entity.LocalMedia
import com.melsatia.kotlin.upload.GlobalUploadThread
import com.melsatia.kotlin.util.dialog.PickFileDialog
import com.melsatia.org.util.BroadCastUtil

import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global.get_app_context
import hzkj.hzkj_data_library.base.properties._get_hz_kinder_domain_url
import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.base.user.get_kinder_domain_qn_space_name
import hzkj.hzkj_data_library.base.user.get_user_id
import hzkj.hzkj_data_library.data.entity.ekinder.upload.InsertFileModel
import hzkj.hzkj_data_library.data.entity.ekinder.upload.SelectFileCallBack
import hzkj.hzkj_data_library.data.presenter.base._request
import hzkj.hzkj_data_library.ui.camera.CameraUtil
import hzkj.hzkj_data_library.ui.file.FileUriUtil
import hzkj.hzkj_data_library.ui.intent.IntentUtil
import hzkj.hzkj_data_library.ui.pick.PickImageDialog
import hzkj.hzkj_data_library.ui.pick.PickResConvertUtil
import hzkj.hzkj_data_library.ui.uuid.UUIDUtil

import java.io.File

import org.json.JSONArray
import org.json.JSONObject

import qqkj.qqkj_library.network.parser.json.JsonUtil

/**
 * A web screen of the evaluation pages whose page adds attachments, as AddDailyEvalActivity and
 * EvalCaseWebActivity do: the page names its attachment kind and limits, the picked files are
 * pre-created through `/api/pub/advanceCreateAttach` and queued on GlobalUploadThread, and the page
 * hears `addAttachEvent`, then `updateFilePathEvent` for each file uploaded.
 */
abstract class WebPickHostActivity(_activity_title: String, _web_path: String) : WebHostActivity(_activity_title, _web_path) {

    /** Passed back unchanged as the first argument of addAttachEvent. */
    private var _web_type = ""

    /** Files a pick may hold; zero or below is no limit. */
    private var _upload_max = 0

    /** MB a file may hold; zero or below is no limit. */
    private var _upload_length = 0

    /**
     * Kept as given and sent back unchanged in addAttachEvent.
     */
    fun set_web_type(_type: String) {
        _web_type = _type
    }

    /**
     * Read only in onActivityResult, so it has to be set before the pick returns.
     */
    fun set_upload_max(_max: Int) {
        _upload_max = _max
    }

    fun set_upload_length(_length: Int) {
        _upload_length = _length
    }

    /**
     * The camera option records video and the photo option picks images, up to 9 either way; each
     * option closes the dialog.
     */
    fun _pick_image_all() {
        val _dialog = PickImageDialog(this)
        _dialog.show()
        _dialog._set_type_all(object : PickImageDialog.PickImageDialogInterface {
            override fun _camera_click() {
                CameraUtil()._get_video_all(this@WebPickHostActivity, 9)
                _dialog.dismiss()
            }

            override fun _photo_click() {
                CameraUtil()._get_image_all(this@WebPickHostActivity, 9)
                _dialog.dismiss()
            }

            override fun _cancel_click() {
                _dialog.dismiss()
            }
        })
    }

    /**
     * The file types given are passed on to the dialog. Photo and video go through the camera
     * picker, and music, office files and PDFs through system pickers, each with its own request
     * code, which onActivityResult tells apart.
     */
    fun _pick_file_all(vararg _file_type_array: String) {
        val _dialog = PickFileDialog(this)
        _dialog.show()
        _dialog._set_type_all(object : PickFileDialog.PickFileDialogInterface {
            override fun _photo_click() {
                CameraUtil()._get_image_all(this@WebPickHostActivity, 9)
            }

            override fun _video_click() {
                CameraUtil()._get_video_all(this@WebPickHostActivity, 9)
            }

            override fun _music_click() {
                startActivityForResult(IntentUtil()._go_music(), IntentUtil.MUSIC_CODE)
            }

            override fun _office_click() {
                startActivityForResult(IntentUtil()._go_office(), IntentUtil.OFFICE_CODE)
            }

            override fun _pdf_click() {
                startActivityForResult(IntentUtil()._go_pdf(), IntentUtil.PDF_CODE)
            }
        }, _file_type_array)
    }

    private val _br_reload = object : BroadcastReceiver() {
        override fun onReceive(_context: Context?, _intent: Intent?) {
            // Reloads the current page, so it shows the data the other page changed.
            _web_fragment?._web_view?.reload()
        }
    }

    /** Reloads the page whenever the broadcast comes (a page this one opened changed its data). */
    fun _reload_on(_action: String) {
        BroadCastUtil.getIns(this)._get_broadcast(_action, _br_reload)
        // The flag makes the receiver unregister once at most; each call registers _br_reload
        // again.
        _br_registered = true
    }

    private var _br_registered = false

    override fun finish() {
        if (_br_registered) {
            _br_registered = false
            // finish and onDestroy both run this check, and whichever comes first unregisters and
            // clears the flag.
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_reload)
        }
        super.finish()
    }

    override fun onDestroy() {
        if (_br_registered) {
            _br_registered = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_reload)
        }
        super.onDestroy()
    }

    override fun onActivityResult(_req_code: Int, _res_code: Int, _data: Intent?) {
        super.onActivityResult(_req_code, _res_code, _data)
        val _pic_list: List<LocalMedia> = when (_req_code) {
            188 -> CameraUtil()._get_result(_data) ?: listOf()
            // A system-picker result becomes one media entry built from its absolute path; a path
            // that cannot be found yields no entry.
            IntentUtil.OFFICE_CODE, IntentUtil.MUSIC_CODE, IntentUtil.PDF_CODE ->
                FileUriUtil.getFileAbsolutePath(this, _data?.data)?.let { listOf(_get_file_media(it, _req_code)) } ?: listOf()
            else -> listOf()
        }
        if (_pic_list.isEmpty()) return
        // For example, with a limit of 3 and 4 files picked, a toast appears and none of the files
        // are sent.
        if (_upload_max > 0 && _pic_list.size > _upload_max) {
            _hzkj_toast_error(this, "您还可以上传${_upload_max}个文件")
            return
        }
        // Bytes / 1024 against MB * 1024, as the other evaluation pages count.
        if (_upload_length > 0 && _pic_list.any { it.size / 1024 > _upload_length * 1024 }) {
            // For example, with a limit of 5 MB the cap is 5120 KB; a file of 6,000,000 bytes
            // gives 5859 KB and is rejected, along with the whole pick.
            _hzkj_toast_error(this, "文件大小超出限制，单个文件最多上传${_upload_length}M")
            return
        }
        _add_attach(_pic_list)
    }

    /**
     * Builds a media entry for a picked document. The size comes from File.length, which is 0 for
     * a file that does not exist, and the duration is 0.
     */
    private fun _get_file_media(_path: String, _req_code: Int): LocalMedia {
        val _file = File(_path)
        val _media = LocalMedia()
        _media.realPath = _path
        _media.path = _path
        _media.fileName = _file.name
        _media.size = _file.length()
        _media.duration = 0
        // Kinds, not real MIME types, as the other evaluation pages label them.
        _media.mimeType = when (_req_code) {
            IntentUtil.OFFICE_CODE -> "office"
            IntentUtil.MUSIC_CODE -> "medias"
            else -> "pdf"
        }
        return _media
    }

    private fun _add_attach(_pic_list: List<LocalMedia>) {
        val _user_id = get_app_context()?.let { get_user_id(it) }
        val _select_list = PickResConvertUtil._get_local_media_to_select_model(ArrayList(_pic_list))
        val _json_array = JSONArray()
        for (_select_model in _select_list) {
            // Each file gets a callback that passes its id, path and attach type to the page as
            // quoted JavaScript strings; a missing value arrives as "null".
            _select_model._call_back = SelectFileCallBack { _map ->
                _web_fragment?._web_view?.evaluateJavascript("updateFilePathEvent(" + JSONObject.quote(_map?.get("id").toString()) + "," +
                        JSONObject.quote(_map?.get("file_path").toString()) + "," + JSONObject.quote(_map?.get("attach_type").toString()) + ")", null)
            }
            val _json = JSONObject()
            _json.put("name", _select_model._file_name)
            _json.put("uploader", _user_id)
            _json.put("attach_type", _select_model._picture_type)
            _json.put("duration", _select_model.duration)
            // Each upload address is unique: the space name, then /upload/, then the current
            // millisecond, a UUID and the file name.
            _json.put("file_url", "${get_app_context()?.let { get_kinder_domain_qn_space_name(it) }}/upload/${System.currentTimeMillis()}${UUIDUtil._get_uuid()}${_select_model._file_name}")
            _json_array.put(_json)
        }
        val _param = hashMapOf<String, Any?>(
                "attachList" to _json_array,
                "_interface_name" to "/api/pub/advanceCreateAttach",
                "branch_id" to (get_app_context()?.let { get_branch_id(it) } ?: "0"),
                "user_id" to (_user_id ?: "0"),
                "_request_url" to (_get_hz_kinder_domain_url() ?: ""))
        // The server pre-creates one attachment for each entry in attachList and answers with
        // their records.
        _request(this, _param, InsertFileModel()) { _success, _, _, _model ->
            if (_success) {
                val _obj = (_model as? InsertFileModel)?.msg?.obj
                // The answer lists the files in the order they were sent.
                for (i in 0 until (_obj?.size ?: 0)) {
                    val _select_model = _select_list[i]
                    // A record without an id gives the file id 0.
                    _select_model._file_id = _obj!![i]?.id?.toInt() ?: 0
                    _select_model._request_param = _param
                    // The file is queued under its id, with the same request parameters, and its
                    // callback fires once it is uploaded.
                    GlobalUploadThread._get_instance()._add_file(_select_model._file_id.toString(), _select_model)
                }
                GlobalUploadThread._get_instance()._show_upload_dialog(this)
                // Both arguments are quoted JavaScript strings, so the records arrive as JSON text
                // that the page has to parse.
                _web_fragment?._web_view?.evaluateJavascript("addAttachEvent(${JSONObject.quote(_web_type)},${JSONObject.quote("${JsonUtil()._get_object_to_json(_obj)}")})", null)
            } else {
                // When the pre-create request fails, no file is queued and the page hears nothing.
                _hzkj_toast_error(this, "预上传图片失败，请检查您的网络")
            }
        }
    }
}
