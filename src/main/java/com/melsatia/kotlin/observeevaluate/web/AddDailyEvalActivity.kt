/*
 * Hosts a web page for writing or editing a daily observation evaluation and connects it to native
 * file picking and uploading. onCreate builds the page URL from intent extras and the stored user
 * and branch, loads it into the WebFragment and exposes HzkjJSMethod to the page as "hzkj_js".
 * Files chosen through _pick_image_all or _pick_file_all come back in onActivityResult, which
 * checks count and size, sends a pre-upload request, queues each file on GlobalUploadThread and
 * calls addAttachEvent in the page. finish and onDestroy share _br_tag so the reload receiver is
 * unregistered once, and finish broadcasts list refreshes.
 */
package com.melsatia.kotlin.observeevaluate.web

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.webkit.WebChromeClient
import android.widget.TextView

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.upload.GlobalUploadThread
import com.melsatia.kotlin.util.dialog.PickFileDialog
import com.melsatia.kotlin.util.web.WebDownLoadListener
import com.melsatia.kotlin.util.web.WebFileClient
import com.melsatia.kotlin.util.web.WebFragment
import com.melsatia.org.util.BroadCastUtil
import com.melsatia.org.util.dialog.LoadingUtil
import com.melsatia.org.util.jskit.HzkjJSMethod
import com.luck.picture.lib.entity.LocalMedia

import hzkj.hzkj_data_library.base.global._get_kinder_url
import hzkj.hzkj_data_library.base.global.get_app_context
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.properties._get_hz_kinder_domain_url
import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.base.user.get_user_id
import hzkj.hzkj_data_library.base.user.get_kinder_domain_qn_space_name
import hzkj.hzkj_data_library.data.entity.ekinder.upload.InsertFileModel
import hzkj.hzkj_data_library.data.entity.ekinder.upload.SelectFileCallBack
import hzkj.hzkj_data_library.data.entity.ekinder.upload.SelectFileModel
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
import qqkj.qqkj_library.view.dialog.DialogUtil

class AddDailyEvalActivity : BaseActivity() {

    private var _loading_util: LoadingUtil? = null

    /**
     * Per-file size limit in MB, checked in onActivityResult; zero or less turns the check off.
     */
    var _upload_length = 0

    /**
     * Largest number of files accepted from one pick; zero or less turns the count check off.
     */
    var _upload_max = 0

    /**
     * Rebuilt every time _init_web runs, including reloads triggered by the broadcast.
     */
    private var _url: String? = null

    private var _web_fragment: WebFragment? = null

    private val _activity_title = "写观察"

    // 广播判断
    private var _br_tag = true

    // 已经选中的图片列表
    private var _pic_list = ArrayList<LocalMedia>()

    /**
     * Passed back unchanged as the first argument of the page's addAttachEvent.
     */
    var _web_type = ""

    /**
     * "0" or empty marks a new record, so _fininsh_add_activity closes without a prompt; the value
     * is also sent as id in the page URL.
     */
    var _oe_id: String? = "0"

    /**
     * Replaced in onCreate by the "_group_id" extra or "0", and sent as collect_id in the page
     * URL.
     */
    var _group_id: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _group_id = intent?.getStringExtra("_group_id") ?: "0"
        _init_view()

        // Registered before the page loads so reload requests are caught. finish() or onDestroy()
        // unregisters it.
        BroadCastUtil.getIns(this)._get_broadcast("_reload_add_edit_eva_infant_web", _br_add_edit_eva_web)

        _init_web(intent?.getStringExtra("_term_id").toString())
    }

    private fun _init_view() {
        _init_action(com.melsatia.org.R.layout.activity_add_daily_eval)

        var activity_title = findViewById<TextView>(com.melsatia.org.R.id._action_title)
        activity_title.text = _activity_title
    }

    private fun _init_dialog() {
        // A new LoadingUtil is created on each _init_web call, so a broadcast reload replaces the
        // previous one.
        _loading_util = LoadingUtil()
        _loading_util?._get_dialog(this, "loading")
    }

    /**
     * 加载webview
     */
    private fun _init_web(_term_id: String) {

        // The as cast throws if the layout has no WebFragment with this id, so the !! uses below
        // cannot meet null.
        _web_fragment = supportFragmentManager.findFragmentById(com.melsatia.org.R.id._add_daily_eval_web_fragment) as WebFragment
        // Values come from user state, intent extras and the fields above; a null value is written
        // by the string template as the text null, and _oe_id "0" gives id=0.
        _url = "${_get_kinder_url()}/app/obsereval/editDailyEvalDetailWin?branch_id=${get_app_context()?.let { get_branch_id(it) }}&user_id=${get_app_context()?.let { get_user_id(it) }}&term_id=${_term_id}&class_id=${intent?.getStringExtra("_class_id")}&class_name=${intent?.getStringExtra("_class_name")}&collect_id=${_group_id}&id=${_oe_id}"

        _init_dialog()

        _web_fragment?.set_web_url(_url ?: "", null, true, WebFileClient(this, _web_fragment!!), WebDownLoadListener(this, _web_fragment!!))

        // 添加js对象
        _web_fragment?._web_view?.addJavascriptInterface(HzkjJSMethod(this), "hzkj_js")


        // The client has no overrides, so default WebChromeClient behavior applies.
        _web_fragment?._web_view?.webChromeClient = object : WebChromeClient() {
        }
    }

    /**
     * 打开选择照片窗口
     */
    fun _pick_image_all(){
        val _pick_image_dialog = PickImageDialog(this)
        _pick_image_dialog.show()
        // Camera and photo each allow up to nine items and close the dialog; the chosen items
        // arrive in onActivityResult.
        _pick_image_dialog._set_type_all(object : PickImageDialog.PickImageDialogInterface {
            override fun _camera_click() {
                CameraUtil()._get_video_all(this@AddDailyEvalActivity, 9)

                _pick_image_dialog?.dismiss()
            }

            override fun _cancel_click() {
                _pick_image_dialog?.dismiss()
            }

            override fun _photo_click() {
                CameraUtil()._get_image_all(this@AddDailyEvalActivity, 9)

                _pick_image_dialog?.dismiss()
            }
        })
    }
    /**
     * Music, office and PDF open system pickers under IntentUtil request codes, while photo and
     * video go through CameraUtil with a limit of nine; all results are handled in
     * onActivityResult.
     */
    fun _pick_file_all(_file_type_array: Array<String>) {
        val _pick_image_dialog = PickFileDialog(this)
        _pick_image_dialog.show()
        _pick_image_dialog._set_type_all(object : PickFileDialog.PickFileDialogInterface {
            override fun _music_click() {
                startActivityForResult(IntentUtil()._go_music(), IntentUtil.MUSIC_CODE)
            }

            override fun _office_click() {
                startActivityForResult(IntentUtil()._go_office(), IntentUtil.OFFICE_CODE)
            }

            override fun _pdf_click() {
                startActivityForResult(IntentUtil()._go_pdf(), IntentUtil.PDF_CODE)
            }

            override fun _photo_click() {
                CameraUtil()._get_image_all(this@AddDailyEvalActivity, 9)
            }

            override fun _video_click() {
                CameraUtil()._get_video_all(this@AddDailyEvalActivity, 9)
            }

        }, _file_type_array)
    }

    override fun onActivityResult(_req_code: Int, _res_code: Int, _data: Intent?) {
        // Starts empty, so an unrecognised request code ends at the empty check below.
        var _result: List<LocalMedia>? = ArrayList<LocalMedia>()

        // Results under request code 188 are read through CameraUtil; a null result becomes an
        // empty list.
        if (_req_code == 188) {
            _result = CameraUtil()._get_result(_data)

            if (_result == null){
                _result = ArrayList<LocalMedia>()
            }
        } else if (_req_code == IntentUtil.OFFICE_CODE || _req_code == IntentUtil.MUSIC_CODE || _req_code == IntentUtil.PDF_CODE) {
            var _file = _data?.data
            // The returned URI is resolved to a path; if that fails, _result stays empty and the
            // pick is dropped.
            var _file_path = FileUriUtil.getFileAbsolutePath(this, _file)

            if (_file_path != null) {
                var _media = LocalMedia()
                _media.realPath = _file_path
                var _file_obj = File(_media.realPath)
                _media.fileName = _file_obj.name
                _media.path = _media.realPath
                _media.size = _file_obj.length()
                _media.duration = 0

                // The type label depends on the request code, for example PDF_CODE gives "pdf".
                if (_req_code == IntentUtil.OFFICE_CODE) {
                    _media.mimeType = "office"
                } else if (_req_code == IntentUtil.MUSIC_CODE) {
                    _media.mimeType = "medias"
                } else if (_req_code == IntentUtil.PDF_CODE) {
                    _media.mimeType = "pdf"
                }

                _result = arrayListOf<LocalMedia>(_media)
            }
        }

        if (_result == null || _result.isEmpty()) {
            return
        }

        // Cleared before the checks, so a rejected pick leaves the list empty and only the current
        // batch is ever sent.
        _pic_list.clear()

        // With _upload_max 3 and five files picked, the user sees a toast and nothing is uploaded.
        if (_upload_max > 0 && _result.size > _upload_max) {
            _hzkj_toast_error(this, "您还可以上传${_upload_max}个文件")

            return
        }

        if (_upload_length > 0) {
            for (_media in _result) {
                // Size is in bytes and the limit in MB. Dividing by 1024 and comparing with MB ×
                // 1024 gives a KB-scale test: with _upload_length = 5 the bound is 5120, so a
                // 5,300,000-byte file (5175) is rejected. A value of 0 or less skips the check,
                // and one oversized file rejects the whole batch.
                if ((_media.size / 1024) > (_upload_length * 1024)) {
                    _hzkj_toast_error(this, "文件大小超出限制，单个文件最多上传${_upload_length}M")

                    return
                }
            }

        }

        _pic_list.addAll(_result)

        // 本地资源转换成需要的选择图片模型
        var _send_array = PickResConvertUtil._get_local_media_to_select_model(_pic_list)

        var _json_array = JSONArray()

        for (i in 0 until _send_array.size) {

            // Each converted item is expected to be a SelectFileModel.
            var _select_res = _send_array[i] as SelectFileModel

            // Fired per file with its id, path and attach type, which are forwarded to the page's
            // updateFilePathEvent as quoted strings.
            _select_res._call_back = object : SelectFileCallBack {
                override fun _callback(map: Map<String, String?>?) {
                    _web_fragment?._web_view?.loadUrl("javascript:updateFilePathEvent(${_js_str(map?.get("id"))},${_js_str(map?.get("file_path"))},${_js_str(map?.get("attach_type"))})")
                }
            }

            var _json_item = JSONObject()
            _json_item.put("name", _select_res._file_name)

            val _user_id = get_app_context()?.let { get_user_id(it) }
            _json_item.put("uploader", _user_id)
            _json_item.put("attach_type", _select_res._picture_type)
            _json_item.put("duration", _select_res.duration)
            // The key joins the storage space name, /upload/, the current milliseconds, a UUID and
            // the file name, so two files with the same name get different keys.
            _json_item.put("file_url", "${get_app_context()?.let { get_kinder_domain_qn_space_name(it) }}/upload/${System.currentTimeMillis()}${UUIDUtil._get_uuid()}${_select_res._file_name}")

            _json_array.put(_json_item)
        }

        // Missing context or IDs fall back to "0".
        var br_id = get_app_context()?.let { get_branch_id(it) } ?: "0"
        var user_id = get_app_context()?.let { get_user_id(it) } ?: "0"

        // The map carries the request body plus the _interface_name and _request_url keys used by
        // _request; the same map is later stored on each SelectFileModel.
        val _param = hashMapOf(
                "attachList" to _json_array,
                "_interface_name" to "/api/pub/advanceCreateAttach",
                "branch_id" to br_id,
                "user_id" to user_id,
                "_request_url" to _get_hz_kinder_domain_url().orEmpty()
        )

        /**
         * 第一步预上传文件
         */
        _request(this, _param, InsertFileModel()) { _success, _code, _message, _data ->
            if (_success) {
                var _file_result = _data as? InsertFileModel

                // Response items are paired with _send_array by index, so the server must return
                // them in attachList order; the loop count comes from the response.
                for (i in 0 until (_file_result?.msg?.obj?.size ?: 0)) {
                    val _obj_item = _file_result!!.msg!!.obj!![i]
                    var _select_res = _send_array[i] as SelectFileModel
                    // A missing id gives 0, while a non-numeric id makes parseInt throw.
                    _select_res._file_id = _obj_item?.id?.let { Integer.parseInt(it) } ?: 0
                    _select_res._request_param = _param

                    // 添加到全局上传线程
                    GlobalUploadThread._get_instance()._add_file(_select_res._file_id.toString(), _select_res)
                }

                // 展示上传文件框
                GlobalUploadThread._get_instance()._show_upload_dialog(this)

                // 通知网页已添加附件
                _web_fragment?._web_view?.loadUrl("javascript:addAttachEvent(${_js_str(_web_type)},${_js_str(JsonUtil()._get_object_to_json(_file_result?.msg?.obj))})")
            } else {
                _hzkj_toast_error(this, "预上传图片失败，请检查您的网络")
            }
        }

        // Runs right after the request is sent, before its callback; the early returns above skip
        // it.
        super.onActivityResult(_req_code, _res_code, _data)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                _fininsh_add_activity()
            }
        }

        // Returns false in every case, home included.
        return false
    }

    /**
     * 结束activity
     */
    fun _fininsh_add_activity() {
        // 判断是否有值进行编辑
        if (_oe_id == "0" || _oe_id.isNullOrEmpty()) {
            finish()
        } else {
            val _dialog = DialogUtil.getIns(this)._get_dialog_two_btn("提示", "是否保存为草稿?", "存为草稿", "不保存", object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface?, which: Int) {
                    this@AddDailyEvalActivity.finish()
                }
            }, object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface?, which: Int) {
                    this@AddDailyEvalActivity.finish()
                }
            })
            // Button colors are set after the dialog is built, through DialogUtil's button
            // getters.
            DialogUtil.getIns(this)._get_dialog_button_positive(_dialog).setTextColor(Color.parseColor("#148f70"))
            DialogUtil.getIns(this)._get_dialog_button_negative(_dialog).setTextColor(Color.parseColor("#148f70"))
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key goes through _fininsh_add_activity; other keys get default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            _fininsh_add_activity()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun _set_user_permission(): Array<String> {
        // FOREGROUND_SERVICE is the only permission this activity asks BaseActivity for.
        return arrayOf(Manifest.permission.FOREGROUND_SERVICE)
    }

    /**
     * Goes through the overridden finish, so the refresh broadcasts still go out.
     */
    fun _back_list() {
        finish()
    }

    override fun _get_user_permission() {

    }

    /**
     * 广播重新加载网页
     */
    private val _br_add_edit_eva_web = object : BroadcastReceiver() {
        // Uses the activity's intent, not _intent, so the reload keeps the original term id.
        override fun onReceive(_context: Context?, _intent: Intent?) {
            _init_web(intent?.getStringExtra("_term_id").toString())
        }
    }

    /**
     * 广播取消注册 设置false
     */
    override fun finish() {
        // The shared flag makes sure the receiver is unregistered only once, whether finish or
        // onDestroy runs first.
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_add_edit_eva_web)
        }

        // 刷新列表
        this.sendBroadcast(Intent("_refresh_eva_list"))

        // 刷新群体点评列表
        this.sendBroadcast(Intent("_refresh_eva_group_child_list"))

        super.finish()
    }

    override fun onDestroy() {
        // Skipped when finish has already unregistered the receiver.
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_add_edit_eva_web)
        }
        super.onDestroy()
    }

    private fun _js_str(_value: Any?): String {
        // toString then quote gives a valid JavaScript string literal; null becomes the quoted
        // text "null".
        return JSONObject.quote(_value.toString())
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Returns true without inflating any menu items.
        return true
    }
}
