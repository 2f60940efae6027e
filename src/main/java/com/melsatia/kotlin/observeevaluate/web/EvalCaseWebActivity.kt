/*
 * Hosts a web page for case evaluation in a WebFragment and links it to native file picking and
 * uploading. The page URL carries branch, user and Intent extras. A JavaScript bridge named
 * hzkj_js lets the page call into the app, and the loading dialog closes once the page reaches
 * full progress. Picked media or documents return through onActivityResult. There they are checked
 * against the count and size limits, registered with the server in one request and queued on
 * GlobalUploadThread. The page is then told through addAttachEvent and, per file,
 * updateFilePathEvent. A receiver reloads the page on "_reload_eva_case_web" until finish() or
 * onDestroy() unregisters it.
 */
package com.melsatia.kotlin.observeevaluate.web

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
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
import com.melsatia.org.util.BroadCastUtil
import com.melsatia.org.util.dialog.LoadingUtil
import com.melsatia.org.util.jskit.HzkjJSMethod
import com.luck.picture.lib.entity.LocalMedia
import hzkj.hzkj_data_library.base.global._get_kinder_url
import hzkj.hzkj_data_library.base.global._hzkj_log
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

class EvalCaseWebActivity : BaseActivity(), View.OnClickListener {
    /**
     * The finish button broadcasts the refresh action before closing. The clear button runs the
     * page's deleteAllInst() and ignores its result.
     */
    override fun onClick(_view: View?) {
        when (_view?.id) {
            R.id._action_finish -> {
                sendBroadcast(Intent("_reload_eva_case_web"))// 刷新列表
                finish()
            }
            R.id._action_clear -> _web_fragment?._web_view?.evaluateJavascript("javascript:deleteAllInst();", null)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_view()

        // Unregistered once in finish() or onDestroy(), guarded by _br_tag.
        BroadCastUtil.getIns(this)._get_broadcast("_reload_eva_case_web", _br_add_edit_eva_web)
    }

    /**
     * Sends the refresh broadcast only when the back key is pressed.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) sendBroadcast(Intent("_reload_eva_case_web"))// 刷新列表
        return super.onKeyDown(keyCode, event)
    }

    /**
     * The layout must be set first, because the title lookup and the fragment lookup in _init_web
     * both read views from it.
     */
    private fun _init_view() {
        _init_action(R.layout.activity_eval_infant_web)
        findViewById<TextView>(R.id._fragment_main_home_title).text = _activity_title
        _init_web()
        _init_dialog()
    }

    /**
     * Requests no runtime permissions: an empty array, and _get_user_permission does nothing.
     */
    override fun _set_user_permission(): Array<String?> = arrayOfNulls(0)

    override fun _get_user_permission() {

    }

    private var _url: String? = null
    private val _activity_title = "案例评价"
    private var _web_fragment: WebFragment? = null
    private fun _init_web() {
        // This is a hard cast, so a missing or different fragment throws here; the `!!` uses below
        // rely on this having succeeded.
        _web_fragment = supportFragmentManager.findFragmentById(R.id._eval_infant_web_fragment) as WebFragment
        // A null extra or a null context is written into the query as the text "null". For
        // example, branch 5, user 7 and id "a" give
        // ".../editEvalCaseInst?branch_id=5&user_id=7&id=a&term_id=...&item_uuid=...".
        _url = "${_get_kinder_url()}/app/obsereval/editEvalCaseInst?branch_id=${get_app_context()?.let { get_branch_id(it) }}&user_id=${get_app_context()?.let { get_user_id(it) }}&id=${intent?.getStringExtra("_id")}" +
                "&term_id=${intent?.getStringExtra("_term_id")}&item_uuid=${intent?.getStringExtra("_item_uuid")}"
        _web_fragment?.set_web_url(_url ?: "", null, true, WebFileClient(this, _web_fragment!!), WebDownLoadListener(this, _web_fragment!!))
        // 设置跟浏览器交互的Java对象
        _web_fragment?._web_view?.addJavascriptInterface(HzkjJSMethod(this), "hzkj_js")
        // Progress is reported many times while loading, and only the value 100 dismisses the
        // dialog. If that happens before _init_dialog runs, the ?. call inside DismissLoadingTask
        // does nothing.
        _web_fragment?._web_view?.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // 页面加载完成后关闭加载框
                if (newProgress == 100) {
                    runOnUiThread(DismissLoadingTask(this@EvalCaseWebActivity))
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar home button navigates back within the web history through set_go_back
        // instead of closing the activity.
        if (item.itemId == android.R.id.home) {
            _web_fragment?.set_go_back()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        // _br_tag makes sure the receiver is unregistered only once, whichever of finish() and
        // onDestroy() runs first.
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_add_edit_eva_web)
        }
        super.onDestroy()
        // These three refresh actions go out on every destroy, whatever way the screen was closed.
        sendBroadcast(Intent("_reload_eva_infant_web"))// 刷新列表
        sendBroadcast(Intent("_reload_add_edit_eva_infant_web"))// 刷新列表
        sendBroadcast(Intent("_refresh_eva_list"))// 刷新列表
    }

    /**
     * Returns true without inflating anything, so the options menu has no items.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        return true
    }

    /**
     * Left public so that DismissLoadingTask can reach it.
     */
    var _loading_util: LoadingUtil? = null
    private fun _init_dialog() {
        _loading_util = LoadingUtil()
        _loading_util?._get_dialog(this, "loading")
    }

    /**
     * Both choices ask CameraUtil for up to 9 items, and the dialog is dismissed after each
     * choice. The picked items arrive in onActivityResult.
     */
    fun _pick_image_all() {
        val _dialog = PickImageDialog(this)
        _dialog.show()
        _dialog._set_type_all(object : PickImageDialog.PickImageDialogInterface {
            override fun _camera_click() {
                CameraUtil()._get_video_all(this@EvalCaseWebActivity, 9)
                _dialog?.dismiss()
            }

            override fun _photo_click() {
                CameraUtil()._get_image_all(this@EvalCaseWebActivity, 9)
                _dialog?.dismiss()
            }

            override fun _cancel_click() {
                _dialog?.dismiss()
            }
        })
    }

    /**
     * _file_type_array is passed on to the dialog. The music, office and pdf options start an
     * activity with the IntentUtil request codes that onActivityResult turns into single files.
     * None of these callbacks dismisses the dialog here.
     */
    fun _pick_file_all(_file_type_array: Array<String>) {
        val _dialog = PickFileDialog(this)
        _dialog.show()
        _dialog._set_type_all(object : PickFileDialog.PickFileDialogInterface {
            override fun _photo_click() {
                CameraUtil()._get_image_all(this@EvalCaseWebActivity, 9)
            }

            override fun _video_click() {
                CameraUtil()._get_video_all(this@EvalCaseWebActivity, 9)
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

    /**
     * Reloads the whole page whenever "_reload_eva_case_web" is received.
     */
    private val _br_add_edit_eva_web = object : BroadcastReceiver() {
        override fun onReceive(_context: Context?, _intent: Intent?) {
            _web_fragment?._web_view?.reload()
        }
    }

    private var _br_tag = true
    override fun finish() {
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_add_edit_eva_web)
        }
        super.finish()
    }

    /**
     * Holds only the files accepted from the latest result; it is cleared before each check.
     */
    private var _pic_list: ArrayList<LocalMedia> = arrayListOf()
    /**
     * _upload_length is the per-file limit in MB and _upload_max is the per-result file count; a
     * value of 0 or below turns that check off.
     */
    var _upload_length = 0
    var _upload_max = 0
    /**
     * Passed back to the page as the first argument of addAttachEvent.
     */
    var _web_type = ""
    override fun onActivityResult(_req_code: Int, _res_code: Int, _data: Intent?) {
        // Starts empty, so any other request code reaches the early return below.
        var _tmp_pic_list: List<LocalMedia>? = arrayListOf()
        if (_req_code == 188) {
            _tmp_pic_list = CameraUtil()._get_result(_data)
            if (_tmp_pic_list == null) _tmp_pic_list = ArrayList()
        } else if (_req_code == IntentUtil.OFFICE_CODE || _req_code == IntentUtil.MUSIC_CODE || _req_code == IntentUtil.PDF_CODE) {
            // If the path cannot be resolved, the list stays empty and nothing is uploaded.
            val _uri = _data?.data
            val _true_path = FileUriUtil.getFileAbsolutePath(this, _uri)
            if (_true_path != null) {
                val _local_media = LocalMedia()
                _local_media.realPath = _true_path
                val _file = File(_local_media.realPath)
                _local_media.fileName = _file.name
                _local_media.path = _local_media.realPath
                _local_media.size = _file.length()
                _local_media.duration = 0
                // These mimeType strings mark the document kind for the conversion below.
                when (_req_code) {
                    IntentUtil.OFFICE_CODE -> _local_media.mimeType = "office"
                    IntentUtil.MUSIC_CODE -> _local_media.mimeType = "medias"
                    IntentUtil.PDF_CODE -> _local_media.mimeType = "pdf"
                }
                _tmp_pic_list = arrayListOf(_local_media)
            }
        }
        // Returning here, or on a failed check, skips the super.onActivityResult call at the end.
        if (_tmp_pic_list.isNullOrEmpty()) return

        // Cleared before the checks, so a rejected result leaves the list empty.
        _pic_list.clear()

        // With _upload_max = 3, picking 4 files shows the "can still upload 3" toast and stops.
        if (!(_upload_max <= 0 || _tmp_pic_list!!.size <= _upload_max)) {
            _hzkj_toast_error(this, "您还可以上传${_upload_max}张图片/视频")
            return
        }

        // 判断文件大小
        if (!((_upload_length <= 0) || _tmp_pic_list!!.none {
                    _hzkj_log("${it.size!! / 1000}+sizesize+${(_upload_length * 1024)}")
                    // Compares the size in KB (bytes / 1024) with the limit in MB × 1024. With
                    // _upload_length = 2, the limit is 2048 KB, so a 3,000,000-byte file (2929 KB)
                    // rejects the whole batch.
                    it.size!! / 1024 > (_upload_length * 1024)
                })) {
            _hzkj_toast_error(this, "图片/视频大小超出限制，单个文件最多上传${_upload_length}M")
            return
        }

        _pic_list.addAll(_tmp_pic_list)

        // 转换内容
        val _select_list = PickResConvertUtil._get_local_media_to_select_model(_pic_list)
        // Builds one attachment entry per converted file, in the same order as _select_list.
        val _json_array = JSONArray()
        for (i in _select_list.indices) {
            val _select_model = _select_list[i]
            // When called, it passes id, file_path and attach_type to updateFilePathEvent, each
            // quoted as a JS string. A missing key becomes the text "null" through toString().
            _select_model._call_back = object : SelectFileCallBack {
                override fun _callback(_data: Map<String?, String?>?) {
                    _web_fragment?._web_view?.evaluateJavascript("updateFilePathEvent(" + JSONObject.quote(_data?.get("id").toString()) + "," +// id
                            JSONObject.quote(_data?.get("file_path").toString()) + "," + JSONObject.quote(_data?.get("attach_type").toString()) + ")", null)// 文件地址 、类型
                }
            }
            val _json = JSONObject()
            _json.put("name", _select_model._file_name)
            _json.put("uploader", get_app_context()?.let { get_user_id(it) })// 上传者
            _json.put("attach_type", _select_model._picture_type)// 文件类型
            _json.put("duration", _select_model.duration)// 时长
            // For example, space "sp", time 1700 and uuid "u" with file "a.jpg" give
            // "sp/upload/1700ua.jpg". The time and uuid prefix keeps equal file names apart.
            _json.put("file_url", "${get_app_context()?.let { get_kinder_domain_qn_space_name(it) }}/upload/${System.currentTimeMillis()}${UUIDUtil._get_uuid()}${_select_model._file_name}")// 地址
            _json_array.put(_json)
        }

        // Branch and user fall back to "0" when the context or the lookup gives null. The same map
        // is later attached to each queued item.
        val _request_param = hashMapOf("attachList" to _json_array, "branch_id" to "${get_app_context()?.let { get_branch_id(it) }
                ?: "0"}", "_interface_name" to "/api/pub/advanceCreateAttach", "user_id" to "${get_app_context()?.let { get_user_id(it) } ?: "0"}", "_request_url" to "${_get_hz_kinder_domain_url()
                ?: ""}")
        // On success the server's returned objects are queued and sent to the page; on failure
        // only an error toast is shown.
        _request(this, _request_param, InsertFileModel()) { _state, _, _, _data ->
            if (_state) {
                val _model = _data as? InsertFileModel
                // Pairs each returned object with _select_list by position, so this relies on the
                // server keeping the request's order.
                for (i in 0 until (_model?.msg?.obj?.size ?: 0)) {
                    val _item = _model!!.msg!!.obj!![i]
                    val _select_item = _select_list[i]
                    // A missing item or id gives file id 0, which then becomes the queue key "0".
                    _select_item._file_id = if (_item != null && _item.id != null) _item.id!!.toInt() else 0
                    _select_item._request_param = _request_param
                    // 添加上传队列
                    GlobalUploadThread._get_instance()._add_file(_select_item._file_id.toString(), _select_item)
                }
                // 展示提示
                GlobalUploadThread._get_instance()._show_upload_dialog(this)
                // 组合返回数据
                _web_fragment?._web_view?.evaluateJavascript("addAttachEvent(${JSONObject.quote(_web_type)},${JSONObject.quote("${JsonUtil()._get_object_to_json(_model?.msg?.obj)}")})", null)// 文件地址 、类型
            } else _hzkj_toast_error(this, "预上传图片失败，请检查您的网络")
        }
        // Reached only when a non-empty result passed both checks. The upload request's callback
        // may run after this.
        super.onActivityResult(_req_code, _res_code, _data)
    }
}
