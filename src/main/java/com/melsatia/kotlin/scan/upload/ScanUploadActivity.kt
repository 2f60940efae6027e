/*
 * Shows an upload web page in a WebFragment and connects it to the device's file pickers and a
 * shared background upload queue. The page reaches this activity through the hzkj_js bridge, and
 * _pick_file_all opens a picker. onActivityResult turns the picked items into LocalMedia, checks
 * them against _upload_max and _upload_length, and pre-registers them with the server through
 * /api/pub/advanceCreateAttach. It then gives them the ids the server returned, queues them on
 * GlobalUploadThread and reports back to the page through addAttachEvent and updateFilePathEvent.
 * Leaving the screen goes through _fininsh_add_activity, which may offer to delete a draft when
 * _oe_id names one.
 */
package com.melsatia.kotlin.scan.upload

import android.Manifest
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

import androidx.appcompat.app.AlertDialog

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.upload.GlobalUploadThread
import com.melsatia.kotlin.util.dialog.PickFileDialog
import com.melsatia.kotlin.util.web.WebDownLoadListener
import com.melsatia.kotlin.util.web.WebFileClient
import com.melsatia.kotlin.util.web.WebFragment
import com.melsatia.org.R
import com.melsatia.org.util.dialog.LoadingUtil
import com.melsatia.org.util.jskit.HzkjJSMethod
import com.luck.picture.lib.entity.LocalMedia

import hzkj.hzkj_data_library.base.global.*
import hzkj.hzkj_data_library.base.properties.*
import hzkj.hzkj_data_library.base.user.*
import hzkj.hzkj_data_library.data.entity.ekinder.upload.InsertFileModel
import hzkj.hzkj_data_library.data.entity.ekinder.upload.SelectFileCallBack
import hzkj.hzkj_data_library.data.entity.ekinder.upload.SelectFileModel
import hzkj.hzkj_data_library.data.presenter.base.*
import hzkj.hzkj_data_library.data.presenter.ekinder.observeevaluate.result.PresenterObserveEvaResultInterface
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.ui.camera.CameraUtil
import hzkj.hzkj_data_library.ui.file.FileUriUtil
import hzkj.hzkj_data_library.ui.intent.IntentUtil
import hzkj.hzkj_data_library.ui.pick.PickResConvertUtil
import hzkj.hzkj_data_library.ui.uuid.UUIDUtil

import java.io.File

import org.json.JSONArray
import org.json.JSONObject

import qqkj.qqkj_library.network.parser.json.JsonUtil
import qqkj.qqkj_library.view.dialog.DialogUtil

class ScanUploadActivity : BaseActivity() {

    private val _activity_title: String = "扫码上传"
    private var _web_fragment: WebFragment? = null
    private var _url: String? = null
    private var _br_tag: Boolean = true
    /**
     * Holds only the newest accepted selection; it is cleared before the limit checks, so a
     * rejected batch leaves it empty.
     */
    private val _pic_list = ArrayList<LocalMedia>()
    private var _loading_util: LoadingUtil? = null
    var _web_type: String = ""
    /**
     * "0", null or empty means there is no draft record, so leaving the screen skips the
     * save-draft dialog.
     */
    var _oe_id: String? = "0"
    var _group_id: String? = ""
    /**
     * Highest number of files allowed in one pick; zero or less turns the count check off.
     */
    var _upload_max: Int = 0
    /**
     * Size limit per file, counted in units of 1024 KiB; zero or less turns the size check off.
     */
    var _upload_length: Int = 0

    //权限申请
    override fun _set_user_permission(): Array<String> = arrayOf(
        Manifest.permission.FOREGROUND_SERVICE
    )

    override fun _get_user_permission() {

    }

    /**
     * Returns true without inflating any items, so the options menu shows but is empty.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        return true
    }

    /**
     * The toolbar home button runs the same exit flow as the back key.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            _fininsh_add_activity()
        }
        return false
    }

    /**
     * Back runs the exit flow in place of default handling; other keys pass through.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            _fininsh_add_activity()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }


    override fun finish() {
        if (_br_tag) {
            _br_tag = false
        }
        super.finish()
    }

    fun _back_list() {
        finish()
    }

    /**
     * With no draft id this finishes at once; otherwise the dialog's button listeners decide
     * whether the draft is deleted before finishing.
     */
    fun _fininsh_add_activity() {
        if (_oe_id == "0" || _oe_id.isNullOrEmpty()) {
            finish()
        } else {
            // "Save as draft" only finishes and keeps the record, while "Don't save" deletes it
            // and finishes in the result callback whether or not the delete succeeded.
            val dialog: AlertDialog? = DialogUtil.getIns(this).
                    _get_dialog_two_btn("提示", "是否保存为草稿?", "存为草稿", "不保存",
                DialogInterface.OnClickListener { _, _ ->
                    finish()
                }, DialogInterface.OnClickListener { _, _ ->
                    //删除草稿
                    val poeri: PresenterObserveEvaResultInterface =
                            _presenter_daily_observe_eva_result(object : ViewBaseResultInterface {
                                override fun _get_base_result(
                                    _result: Boolean,
                                    _interface_name: String,
                                    _message: String?,
                                    _other: HashMap<String, Any>?
                                ) {
                                    if (_result) {
                                        // The list-refresh broadcast is sent only when the server
                                        // confirms the delete.
                                        sendBroadcast(Intent("_refresh_eva_list"))
                                    }
                                    finish()
                                }
                            })
                    poeri._delete_daily_observe_eva_info_complete(_oe_id ?: "")
                })
            // Both dialog buttons are recolored after the dialog object has been built by
            // _get_dialog_two_btn.
            DialogUtil.getIns(this)._get_dialog_button_positive(dialog).setTextColor(
                Color.parseColor("#148f70"))
            DialogUtil.getIns(this)._get_dialog_button_negative(dialog).setTextColor(
                Color.parseColor("#148f70"))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //初始化界面
        _init_view()
        //初始化Web
        _init_web()
    }

    private fun _init_view() {
        _init_action(R.layout.activity_scan_upload_layout_kt)
        // This lookup runs after _init_action receives the layout, so the title view is searched
        // for in that layout.
        val title: TextView = findViewById(R.id._action_title)
        title.text = _activity_title
    }

    private fun _init_dialog(){
        _loading_util = LoadingUtil()
        _loading_util?._get_dialog(this,"loading")
    }

    private fun _init_web() {
        // The cast throws if the layout has no WebFragment under this id.
        _web_fragment = supportFragmentManager.
                findFragmentById(R.id._scan_upload_web_fragment) as WebFragment

        // Gives base + "/documentLibrary/uploadQrcode?branch_id=B&user_id=U&token=T";
        // StringBuilder appends any null value, such as a missing "_token" extra, as the text
        // null.
        _url = StringBuilder().append(_get_kinder_url()).
                append("/documentLibrary/uploadQrcode?").
                append("branch_id=").
                append(get_app_context()?.let { get_branch_id(it) }).
                append("&user_id=").
                append(get_app_context()?.let { get_user_id(it) }).
                append("&").
                append("token=").
                append(intent.getStringExtra("_token")).toString()

        // The loading dialog is created before the page starts loading.
        _init_dialog()

        // The `!!` calls need _web_fragment to be non-null, which the cast above ensures.
        _web_fragment?.set_web_url(_url?:"", null, true, WebFileClient(this, _web_fragment!!),
            WebDownLoadListener(this,_web_fragment!!))

        //填充js绑定
        _web_fragment?._web_view?.addJavascriptInterface(HzkjJSMethod(this),"hzkj_js")

        //设置WebChromeClient
        _web_fragment?._web_view?.webChromeClient = object : WebChromeClient() {
        }
    }

    /**
     * The photo and video choices allow up to 9 items through CameraUtil, while the other three
     * start system pickers whose request codes onActivityResult handles.
     */
    fun _pick_file_all(_file_type_array: Array<String>) {
        val pfd = PickFileDialog(this)
        pfd.show()
        pfd._set_type_all(object :PickFileDialog.PickFileDialogInterface{
            override fun _photo_click() {
                CameraUtil()._get_image_all(this@ScanUploadActivity,9)
            }

            override fun _video_click() {
                CameraUtil()._get_video_all(this@ScanUploadActivity,9)
            }

            override fun _music_click() {
                startActivityForResult(IntentUtil()._go_music(), IntentUtil.MUSIC_CODE)
            }

            override fun _pdf_click() {
                startActivityForResult(IntentUtil()._go_pdf(),IntentUtil.PDF_CODE)
            }

            override fun _office_click() {
                startActivityForResult(IntentUtil()._go_office(),IntentUtil.OFFICE_CODE)
            }
        },_file_type_array)
    }

    override fun onActivityResult(
        _req_code: Int,
        _res_code: Int,
        _data: Intent?
    ) {
        var list: List<LocalMedia>? = ArrayList()
        // Request code 188 is read as a CameraUtil media result; a null result becomes an empty
        // list.
        if (_req_code == 188) {
            list = CameraUtil()._get_result(_data)
            if (list == null){
                list = ArrayList()
            }
        }else if(_req_code == IntentUtil.OFFICE_CODE||
            _req_code == IntentUtil.MUSIC_CODE||
            _req_code == IntentUtil.PDF_CODE){
            //File uri path
            val uri = _data?.data
            // If the path cannot be resolved, list stays empty and the method returns at the
            // emptiness check below.
            val path = FileUriUtil.getFileAbsolutePath(this,uri)
            if (path != null) {
                val localMedia = LocalMedia()
                localMedia.realPath = path
                val file = File(localMedia.realPath)
                localMedia.fileName = file.name
                localMedia.path = localMedia.realPath
                localMedia.size = file.length()
                localMedia.duration = 0L
                // The request code sets the attachment category that is later sent as attach_type.
                if (_req_code == IntentUtil.OFFICE_CODE){
                    localMedia.mimeType = "office"
                }else if(_req_code == IntentUtil.MUSIC_CODE){
                    localMedia.mimeType = "medias"
                }else if(_req_code == IntentUtil.PDF_CODE){
                    localMedia.mimeType = "pdf"
                }
                list = arrayListOf(localMedia)
            }
        }

        // A cancelled or empty pick returns here, before _pic_list is cleared and before
        // super.onActivityResult, so the previous selection is kept.
        if (list.isNullOrEmpty()){
            return
        }
        _pic_list.clear()
        if (_upload_max > 0){
            // For example, with _upload_max = 3 a pick of 4 files shows a toast and nothing is
            // uploaded.
            if (list.size > _upload_max){
                _hzkj_toast_error(this,"您还可以上传${_upload_max}个文件")
                return
            }
        }

        if (_upload_length > 0){
            for (i in 0 until list.size){
                _hzkj_log("${list[i].size/1000}+sizesize+${_upload_length*1024}")
                // The byte size is divided by 1024 with truncation and compared against
                // _upload_length * 1024. For example, with _upload_length = 2 the limit is 2048,
                // so a 2,100,000-byte file (2050) is rejected and the whole selection is dropped.
                if (list[i].size/1024 > _upload_length*1024){
                    _hzkj_toast_error(this,"文件大小超出限制，单个文件最多上传${_upload_length}M")
                    return
                }
            }
        }

        _pic_list.addAll(list)

        // The models keep the order of _pic_list, and the server response is matched to them by
        // this same position.
        val select_list = PickResConvertUtil.
            _get_local_media_to_select_model(_pic_list)

        //处理
        val attachList = JSONArray()
        for (i in 0 until select_list.size) {
            val selectFileModel = select_list[i]
            // Each file's callback sends its id, path and type to the page as quoted JS string
            // arguments.
            selectFileModel._call_back = object :SelectFileCallBack{
                override fun _callback(_m: Map<String, String>?) {
                    _hzkj_log("文件名：${_m?.get("file_path")}")
                    _web_fragment?._web_view?.evaluateJavascript("updateFilePathEvent(" +
                            "${_js_string(_m?.get("id"))},${_js_string(_m?.get("file_path"))}," +
                            "${_js_string(_m?.get("attach_type"))})", null)
                }
            }
            val jsonObject = JSONObject()
            jsonObject.put("name", selectFileModel._file_name)
            jsonObject.put("uploader", get_app_context()?.let { get_user_id(it) })
            jsonObject.put("attach_type", selectFileModel._picture_type)
            jsonObject.put("duration", selectFileModel.duration)
            // Joins the storage space name, "/upload/", the current milliseconds, a UUID and the
            // file name with no separators, so two picks of the same file get different URLs.
            jsonObject.put(
                "file_url", StringBuilder().
                append(get_app_context()?.let { get_kinder_domain_qn_space_name(it) }).
                append("/upload/").
                append(System.currentTimeMillis()).
                append(UUIDUtil._get_uuid()).
                append(selectFileModel._file_name).toString()
            )
            attachList.put(jsonObject)
        }

        //请求服务器
        val map = HashMap<String, Any>()
        map["attachList"] = attachList
        map["_interface_name"] = "/api/pub/advanceCreateAttach"
        // Missing branch and user ids are sent as "0".
        map["branch_id"] = get_app_context()?.let { get_branch_id(it) }?:"0"
        map["user_id"] = get_app_context()?.let { get_user_id(it) }?:"0"
        map["_request_url"] = _get_hz_kinder_domain_url()?:""
        // The attachList is sent once for the whole batch; nothing is queued for upload until this
        // request returns success.
        _request(this, map, InsertFileModel()) { result, _, _, _res ->
            if (result) {
                val res_model = _res as? InsertFileModel
                //修正id
                for (i in 0 until (res_model?.msg?.obj?.size ?: 0)) {
                    val oo = res_model!!.msg!!.obj!![i]
                    select_list[i]._file_id = oo?.id?.toInt()?:0
                    select_list[i]._request_param = map
                    GlobalUploadThread._get_instance()._add_file(
                            select_list[i]._file_id.toString(), select_list[i])
                }
                // The upload progress dialog opens once, after every file has been queued.
                GlobalUploadThread._get_instance().
                _show_upload_dialog(this@ScanUploadActivity)
                _hzkj_log("文件名：${JsonUtil()._get_object_to_json(res_model?.msg?.obj)}")
                // The page receives the web type and the server's attachment array as a JSON
                // string, both quoted as JS literals.
                _web_fragment?._web_view?.evaluateJavascript(
                    StringBuilder().
                    append("addAttachEvent(").
                    append(_js_string(_web_type)).
                    append(",").
                    append(_js_string(JsonUtil()._get_object_to_json(res_model?.msg?.obj))).
                    append(")").toString(), null
                )
            }else{
                _hzkj_toast_error(this,"预上传图片失败，请检查您的网络")
            }
        }
        // Only runs when a non-empty pick reaches this point; the early returns above skip it.
        super.onActivityResult(_req_code, _res_code, _data)
    }

    /**
     * JSONObject.quote wraps the text in double quotes and escapes it, so a"b becomes "a\"b"; a
     * null value becomes the literal "null".
     */
    private fun _js_string(value: Any?): String {
        return JSONObject.quote(value.toString())
    }
}
