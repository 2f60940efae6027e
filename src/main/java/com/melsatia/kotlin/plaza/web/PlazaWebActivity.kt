/*
 * Hosts the kindergarten plaza web page in a WebFragment and handles file attachments for it. On
 * creation it builds the page URL from the stored branch, user and storage-space values, exposes
 * an "hzkj_js" JavaScript bridge, and hides the loading dialog once the page is almost loaded.
 * _pick_file_all opens a chooser whose picks come back through onActivityResult. There they are
 * checked against _upload_max and _upload_length and registered with the server in one request.
 * Each registered file is then queued on GlobalUploadThread, and its callback reports back to the
 * page through androidAddAttachEvent.
 */
package com.melsatia.kotlin.plaza.web

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.MenuItem
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.TextView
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
import hzkj.hzkj_data_library.base.global.GlobalBaseKt
import hzkj.hzkj_data_library.base.properties.GlobalPropertiesKt
import hzkj.hzkj_data_library.base.user.GlobalUserKt
import hzkj.hzkj_data_library.data.entity.ekinder.upload.InsertFileModel
import hzkj.hzkj_data_library.data.entity.ekinder.upload.SelectFileCallBack
import hzkj.hzkj_data_library.data.presenter.base._request
import hzkj.hzkj_data_library.ui.camera.CameraUtil
import hzkj.hzkj_data_library.ui.file.FileUriUtil
import hzkj.hzkj_data_library.ui.intent.IntentUtil
import hzkj.hzkj_data_library.ui.pick.PickResConvertUtil
import hzkj.hzkj_data_library.ui.uuid.UUIDUtil
import java.io.File
import org.json.JSONArray
import org.json.JSONObject

class PlazaWebActivity:
    BaseActivity() {

    //进度条工具
    private var _loading_util:
        LoadingUtil? = null

    //其他url
    private var _url:
        String? = null

    //Fragment
    private var _web_fragment: WebFragment?= null

    //标题
    private val _activity_title = "幼园广场"

    //选择的文件
    private var _pic_list = arrayListOf<LocalMedia>()

    //需要跳转的
    var _web_type = ""

    //允许选择的文件数量
    var _upload_max = 0
    //单个文件允许大小 单位M
    var _upload_length = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_view()
    }

    /** 初始化界面 **/
    private fun _init_view(){
        _init_action(R.layout.activity_plaza_web_layout_kt)
        findViewById<TextView>(R.id._action_title).text = _activity_title
        _init_web()
    }

    /**
     * 初始化Dialog
     */
    private fun _init_dialog(){
        _loading_util = LoadingUtil()
        _loading_util?._get_dialog(this, "loading")
    }

    /**
     * 初始化Web界面
     */
    private fun _init_web(){
        // The cast throws if the layout holds no fragment with this id or it is another type, so
        // _web_fragment is non-null after this line.
        _web_fragment = supportFragmentManager.findFragmentById(R.id._plaza_web_fragment) as WebFragment
        // If the app context is null, the templates insert the text "null" for branch_id and
        // user_id.
        _url = "${GlobalPropertiesKt._get_hz_kinder_domain_url()}/yygc/plaza/#/?branch_id=${GlobalBaseKt.get_app_context()?.let { GlobalUserKt.get_branch_id(it) }}&is_teacher=1&user_id=${GlobalBaseKt.get_app_context()?.let { GlobalUserKt.get_user_id(it) }}&device=android&domain=${GlobalUserKt._get_kinder_domain_qn_space_name(this)}"
        GlobalBaseKt._hzkj_log(_url)
        // The dialog made here is the one the progress callback later dismisses.
        _init_dialog()
        _web_fragment?.set_web_url(_url?:"", null, true, WebFileClient(this,_web_fragment!!), WebDownLoadListener(this, _web_fragment!!))
        _web_fragment?._web_view?.addJavascriptInterface(HzkjJSMethod(this), "hzkj_js")
        // Assigned after set_web_url, so it replaces any chrome client set before this point.
        _web_fragment?._web_view?.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(_web_view: WebView?, newProgress: Int) {
                super.onProgressChanged(_web_view, newProgress)
                // This can fire more than once, for example at 99 and at 100, and each time it
                // posts another dismissal to run 1200 ms later.
                if(newProgress >= 99){
                    Handler(Looper.getMainLooper()).postDelayed({
                        _loading_util?._get_dialog_dismiss()
                    }, 1200)
                }
            }
        }
    }

    /**
     * 打开选择全部文件Dialog
     * @param _file_type_array array string
     */
    fun _pick_file_all(_file_type_array: Array<String>) {
        val _pick_file_dialog = PickFileDialog(this)
        // The dialog is shown before _set_type_all is called, so the entries are configured on a
        // visible dialog.
        _pick_file_dialog.show()
        _pick_file_dialog._set_type_all(object : PickFileDialog.PickFileDialogInterface {
            override fun _photo_click() {
                //开启全部相册
                CameraUtil()._get_image_all(this@PlazaWebActivity, 9)
            }

            override fun _music_click() {
                //开启音乐选择器
                this@PlazaWebActivity.startActivityForResult(IntentUtil()._go_music(), IntentUtil.MUSIC_CODE)
            }

            override fun _video_click() {
                //开启视频选择器
                CameraUtil()._get_video_all(this@PlazaWebActivity, 9)
            }

            override fun _office_click() {
                //开启word选择器
                this@PlazaWebActivity.startActivityForResult(IntentUtil()._go_office(), IntentUtil.OFFICE_CODE)
            }

            override fun _pdf_click() {
                //开启PDF选择器
                this@PlazaWebActivity.startActivityForResult(IntentUtil()._go_pdf(), IntentUtil.PDF_CODE)
            }
        }, _file_type_array)
    }

    /**
     * The result code is never checked; only the request code and the returned data decide what is
     * built.
     */
    override fun onActivityResult(_req_code: Int, _res_code: Int, _data: Intent?) {
        var _list: MutableList<LocalMedia>? = arrayListOf()
        when (_req_code) {
            //相册/相机选择结果
            188 -> {
                _list =  CameraUtil()._get_result(_data)
                if (_list == null) {
                    _list = arrayListOf()
                }
            }
            IntentUtil.OFFICE_CODE,
            IntentUtil.MUSIC_CODE,
            IntentUtil.PDF_CODE -> {
                //word/音乐/PDF
                val _sd_file_uri = _data?.data
                val _sd_file_path = FileUriUtil.getFileAbsolutePath(this, _sd_file_uri)
                // When no path can be resolved, _list stays empty and the method returns without
                // changing _pic_list.
                if (_sd_file_path != null) {
                    val _sd_media = LocalMedia()
                    _sd_media.realPath = _sd_file_path
                    val _sd_file = File(_sd_media.realPath)
                    _sd_media.fileName = _sd_file.name
                    _sd_media.path = _sd_media.realPath
                    _sd_media.size = _sd_file.length()
                    _sd_media.duration = 0
                    // The label depends only on which picker was launched, not on the file's real
                    // type.
                    when(_req_code){
                        IntentUtil.OFFICE_CODE -> {
                            _sd_media.mimeType = "office"
                        }
                        IntentUtil.MUSIC_CODE -> {
                            _sd_media.mimeType = "medias"
                        }
                        IntentUtil.PDF_CODE -> {
                            _sd_media.mimeType = "pdf"
                        }
                    }
                    _list = arrayListOf(_sd_media)
                }
            }
        }
        // Unknown request codes also end here, and this return, like the two checks below, skips
        // super.onActivityResult.
        if(_list.isNullOrEmpty()){
            return
        }
        _pic_list.clear()
        //判断一下文件数量
        if(_upload_max > 0 && _list.size > _upload_max){
            GlobalBaseKt._hzkj_toast_error(
                this,
                "您还可以上传${_upload_max}个文件"
            )
            return
        }
        if(_upload_length > 0){
            for (i in _list.indices){
                GlobalBaseKt._hzkj_log("${_list[i].size / 1000}+sizesize+${_upload_length * 1024}")
                // Integer division applies. With _upload_length 10 the limit is 10240, so a
                // 10,485,760-byte file (10240 KB) passes, while 10,486,784 bytes (10241 KB)
                // rejects the whole batch.
                if(_list[i].size / 1024 > (_upload_length * 1024)){
                    GlobalBaseKt._hzkj_toast_error(
                        this,
                        "文件大小超出限制，单个文件最多上传${_upload_length}M"
                    )
                    return
                }
            }
        }
        _pic_list.addAll(_list)
        val _select_media_list = PickResConvertUtil._get_local_media_to_select_model(_pic_list)
        val _json_array = JSONArray()
        for (i in _select_media_list.indices) {
            // Each item gets its own callback. Missing values reach the page as the quoted text
            // "null", because toString on a null gives "null".
            _select_media_list[i]._call_back = object : SelectFileCallBack {
                override fun _callback(_res: Map<String, String>?) {
                    _web_fragment?._web_view?.loadUrl("javascript:androidAddAttachEvent(${JSONObject.quote(_res?.get("id").toString())},${JSONObject.quote(_res?.get("file_path").toString())},${JSONObject.quote(_res?.get("attach_type").toString())})")
                }
            }
            val _json_object = JSONObject()
            _json_object.put("name", _select_media_list[i]._file_name)
            _json_object.put("uploader", GlobalBaseKt.get_app_context()?.let { GlobalUserKt.get_user_id(it) })
            _json_object.put("attach_type", _select_media_list[i]._picture_type)
            _json_object.put("duration", _select_media_list[i].duration)
            // Built from the storage space name, "/upload/", the current milliseconds, a UUID and
            // the file name, so two files with the same name in one batch still get different
            // paths.
            _json_object.put("file_url", "${GlobalBaseKt.get_app_context()?.let { GlobalUserKt.get_kinder_domain_qn_space_name(it) }}/upload/${System.currentTimeMillis()}${UUIDUtil._get_uuid()}${_select_media_list[i]._file_name}")
            _json_array.put(_json_object)
        }
        val _param = hashMapOf<String, Any?>()
        _param["attachList"] = _json_array
        _param["_interface_name"] =
            "/api/pub/advanceCreateAttach"
        // Falls back to "0" when no app context is available, and user_id below does the same.
        val _branch_id = GlobalBaseKt.get_app_context()?.let { GlobalUserKt.get_branch_id(it) } ?: "0"
        val _user_id = GlobalBaseKt.get_app_context()?.let { GlobalUserKt.get_user_id(it) } ?: "0"
        _param["branch_id"] = _branch_id
        _param["user_id"] = _user_id
        val _request_url = GlobalPropertiesKt._get_hz_kinder_domain_url() ?: ""
        _param["_request_url"] = _request_url
        // All files are registered in one request, and the same _param map is later attached to
        // every uploaded item.
        _request(this, _param, InsertFileModel()){ _call_back, _msg, _code, _obj ->
            if (_call_back) {
                val _insert_model = _obj as? InsertFileModel
                // Server entries are paired with the selected items by position. The loop runs
                // once per returned entry, and an entry with a null id gets file id 0.
                for (i in 0 until (_insert_model?.msg?.obj?.size ?: 0)) {
                    _select_media_list[i]._file_id =
                        _insert_model!!.msg!!.obj!![i]?.id?.toInt() ?: 0
                    _select_media_list[i]._request_param = _param
                    GlobalUploadThread._get_instance()._add_file(
                        _select_media_list[i]._file_id.toString(),
                        _select_media_list[i]
                    )
                }
                // Shown even when the response listed no files and nothing was queued.
                GlobalUploadThread._get_instance()._show_upload_dialog(this@PlazaWebActivity)

            } else {
                GlobalBaseKt._hzkj_toast_error(
                    this@PlazaWebActivity,
                    "预上传图片失败，请检查您的网络"
                )
            }
        }
        // Reached only when the selection passed both checks and the request was issued.
        super.onActivityResult(_req_code, _res_code, _data)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when(item.itemId){
            // The toolbar home button goes through the same web back navigation as the hardware
            // back key and consumes the event.
            android.R.id.home -> {
                _web_fragment?.set_go_back()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returning true consumes every back press, so this method never passes it on to the
        // activity's default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            _web_fragment?.set_go_back()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun _get_user_permission() {

    }

    /**
     * Returns an empty array, so this activity lists no permissions of its own.
     */
    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }
}
