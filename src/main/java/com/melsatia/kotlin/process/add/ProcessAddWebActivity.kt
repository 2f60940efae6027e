/*
 * Hosts a web page for submitting a process application and bridges it to native pickers and file
 * upload. _init_view loads the page into a WebFragment, registers HzkjJSMethod under the name
 * hzkj_js and installs a WebChromeClient. The client sends the page's file inputs to a system
 * picker, and onActivityResult hands the picked URIs back to whichever callback is waiting. Camera
 * results are gathered in _pic_list, uploaded through _presenter_upload, then inserted. The
 * inserted file model goes back to the page as JSON. The back key and the home button step back
 * through web history instead of closing the screen.
 */
package com.melsatia.kotlin.process.add

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.TextView

import com.google.gson.Gson
import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.process.list.ProcessListWebActivity
import com.melsatia.kotlin.util.web.WebDownLoadListener
import com.melsatia.kotlin.util.web.WebFileClient
import com.melsatia.kotlin.util.web.WebFragment
import com.melsatia.org.R
import com.melsatia.org.util.dialog.LoadingUtil
import com.melsatia.org.util.jskit.HzkjJSMethod
import com.luck.picture.lib.entity.LocalMedia

import hzkj.hzkj_data_library.base.global._get_kinder_url
import hzkj.hzkj_data_library.base.global._hzkj_log
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._hzkj_toast_long
import hzkj.hzkj_data_library.base.global.get_app_context
import hzkj.hzkj_data_library.base.global._presenter_upload
import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.base.user.get_user_id
import hzkj.hzkj_data_library.data.entity.ekinder.upload.FileModel
import hzkj.hzkj_data_library.data.entity.ekinder.upload.InsertFileModel
import hzkj.hzkj_data_library.data.view.ViewBaseUploadInterface
import hzkj.hzkj_data_library.ui.camera.CameraUtil
import hzkj.hzkj_data_library.ui.pick.PickResConvertUtil

import org.jetbrains.anko.startActivity

/**
 * Receives the two-step upload callbacks from _presenter_upload(this): first the file upload, then
 * the insert.
 */
class ProcessAddWebActivity : BaseActivity(), ViewBaseUploadInterface{
    companion object {
        var _lat = 0.0
        var _lng = 0.0
        var _address = ""

        /**
         * Request code for the file picker; onActivityResult and onActivityResultAboveL both match
         * on it.
         */
        val FILE_CHOOSER_RESULT_CODE = 10000

    }

    /**
     * Set up in _init_dialog, and the reference is set to null once the page reports near-complete
     * progress.
     */
    private var _loading_util: LoadingUtil? = null

    /** 图片index */
    private var _upload_upload_index = 0
    /** url */
    private var _url: String? = null
    /** web */
    private var _web_fragment: WebFragment? = null
    /** uri */
    private var uploadMessage:ValueCallback<Uri>? = null
    /** uriL */
    private var uploadMessageAboveL:ValueCallback<Array<Uri>>? = null
    /** 标题 */
    private val _activity_title = "流程申请"
    /** 暂存数据 */
    private var _pic_list = ArrayList<LocalMedia>()
    /** 图片 */
    private val _upload_temp_index = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_view()
    }

    private fun _init_view(){
        //初始化头部
        _init_action(R.layout.activity_process_web_layout_kt)
        // Uses the title passed in the intent extra, or the default title when that extra is
        // missing.
        findViewById<TextView>(R.id._action_title).text=intent.getStringExtra("_activity_title") ?: _activity_title
        //初始化web
        _init_web()
    }

    private fun _init_dialog(){
        _loading_util= LoadingUtil()
        _loading_util?._get_dialog(this,"loading")
    }

    private fun _init_web(){
        // The cast fails if the layout holds no WebFragment under this id, so the fragment must be
        // declared in activity_process_web_layout_kt.
        _web_fragment=supportFragmentManager.findFragmentById(R.id._process_web_fragment) as WebFragment
        //载入url
        _url="${_get_kinder_url()}/app/customizedApply/addCustomizedApplyView?user_id=${get_app_context()?.let { get_user_id(it) }}&branch_id=${get_app_context()?.let { get_branch_id(it) }}&process_id=${intent.getStringExtra("_process_id")}"
        //初始化dialog
        _init_dialog()
        //url
        _web_fragment?.set_web_url(_url ?: "",null,true,WebFileClient(this,_web_fragment!!), WebDownLoadListener(this, _web_fragment!!))
        //js暴露
        _web_fragment?._web_view?.addJavascriptInterface(HzkjJSMethod(this),"hzkj_js")
        //web监听加载进度
        _web_fragment?._web_view?.webChromeClient=object : WebChromeClient(){
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                //发送一个延迟操作
                if (newProgress>=99){
                    // Every progress callback at 99 or above posts another delayed task, so
                    // several can run; each only sets the reference to null after 1200 ms.
                    Handler(Looper.getMainLooper()).postDelayed({ _loading_util = null },1200)
                }
            }
            //android 版本
            fun openFileChooser(valueCallback:ValueCallback<Uri>) {
                // Only one callback of each kind is kept, so a second request made before a result
                // arrives replaces the first.
                uploadMessage=valueCallback
                openImageChooserActivity()
            }

            fun openFileChooser(valueCallback:ValueCallback<Uri>, acceptType:String) {
                uploadMessage=valueCallback
                openImageChooserActivity()
            }

            override fun openFileChooser(valueCallback:ValueCallback<Uri>, acceptType:String, capture:String) {
                uploadMessage=valueCallback
                openImageChooserActivity()
            }

            // Returning true means the WebView waits on filePathCallback, so
            // onActivityResultAboveL must always call it, with null on cancel, or later file
            // inputs stop opening.
            override fun onShowFileChooser(webView: WebView, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: FileChooserParams):Boolean {
                uploadMessageAboveL = filePathCallback
                openImageChooserActivity()
                return true
            }
        }
    }

    internal fun openImageChooserActivity() {
        val i = Intent(Intent.ACTION_CHOOSER)
        val intent:Intent = Intent(Intent.ACTION_PICK, null)
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "*/*")
        i.putExtra(Intent.EXTRA_INTENT, intent)
        startActivityForResult(i, FILE_CHOOSER_RESULT_CODE)
    }

    override fun onActivityResult(requestCode:Int, resultCode:Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        //low
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            // Ignores a picker result when no web callback is waiting, for example after one has
            // already been answered.
            if(uploadMessage==null&&uploadMessageAboveL==null){
                return
            }
            // Stays null on cancel or when no data comes back, and null tells the page that
            // nothing was chosen.
            var result= null as Uri?
            if (intent != null && resultCode == RESULT_OK) {
                result=intent?.data
            }
            //高版本
            if(uploadMessageAboveL!=null){
                // The array-based callback wins when both callbacks are set, and the single-URI
                // one is then left untouched.
                onActivityResultAboveL(requestCode, resultCode, intent)
            }
            //低版本
            else if(uploadMessage!=null){
                uploadMessage!!.onReceiveValue(result)
                uploadMessage = null
            }
        }
        //设置图片
        if (requestCode==188){
            // Results for request code 188 are parsed by CameraUtil._get_result and added to
            // _pic_list. The whole list is then sent for upload, including entries from earlier
            // picks that were never cleared.
            var _temp_list= CameraUtil()._get_result(intent)
            if (_temp_list!=null&&!_temp_list!!.isEmpty()){
                _pic_list.addAll(_temp_list)
                //提示
                _hzkj_toast_long(this,"图片上传中，请耐心等待.")
                //presenter-上传
                _presenter_upload(this)._upload_file(PickResConvertUtil._get_local_media_to_path(_pic_list))
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun onActivityResultAboveL(requestCode: Int, resultCode: Int, intent: Intent?) {
        if (requestCode!=FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL==null){
            return
        }
        // Multi-select results arrive in clipData, and a single result in dataString. When both
        // exist, dataString replaces the array: three clip items plus a dataString give an array
        // of one.
        val results = if (resultCode==RESULT_OK && intent!=null) {
            val dataString = intent?.dataString
            val clipData = intent?.clipData
            var results:Array<Uri?> ?= null
            if (clipData != null) {
                val count=clipData?.itemCount ?: 0
                results = arrayOfNulls<Uri>(count)
                for (i in 0 until count){
                    val item = clipData?.getItemAt(i)
                    results[i]=item?.uri
                }
            }
            if (dataString != null) {
                results= arrayOfNulls(1)
                results[0] =Uri.parse(dataString)
            }
            results
        } else null
        // Delivers null when the result was not OK or had no intent.
        uploadMessageAboveL?.onReceiveValue(results as Array<Uri>?)
        // Cleared so the next file input starts with a fresh callback.
        uploadMessageAboveL = null
    }

    fun _get_gps_info() {}

    /**
     * Opens the picker from CameraUtil with this activity as the host.
     */
    fun _get_camera(){
        CameraUtil()._get_image_all(this,5)
    }

    /********************************上传文件*************************/
    override fun _get_base_upload_param(_index: Int, _progress: Int) {

    }

    /**
     * On success, the returned file models go to _insert_file as the second step. On failure, the
     * pending images are dropped so they are not uploaded again next time.
     */
    override fun _get_base_upload_result(_result: Boolean, _success_file_path: ArrayList<FileModel>, _error: String) {
        if (_result){
            _presenter_upload(this)._insert_file(_success_file_path)
        }else{
            _pic_list.clear()
            _hzkj_toast_error(this,"文件上传失败")
        }
    }

    /**
     * On success, serializes the InsertFileModel to JSON and calls the page function
     * _get_camrea_path with it, wrapped in single quotes, through evaluateJavascript.
     */
    override fun _get_base_insert_upload_result(_result: Boolean, _file_model: InsertFileModel?, _error: String) {
        //先清空
        _pic_list.clear()
        if (!_result || _file_model == null) {
            _hzkj_toast_error(this, "文件保存失败")
            return
        }
        //返回到web
        var _result_str = "javascript:_get_camrea_path('" + Gson().toJson(_file_model).toString() + "');"
        //日志
        _hzkj_log(_result_str)
        //设置
        _web_fragment?._web_view?.evaluateJavascript("javascript:_get_camrea_path('" + Gson().toJson(_file_model).toString() + "');",null)
    }

    /********************************menu*************************/
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Inflates maintain_add_menu, which holds the action_list item handled in
        // onOptionsItemSelected.
        menuInflater.inflate(R.menu.maintain_add_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        // The toolbar home button moves back in the web page through set_go_back instead of
        // finishing the activity.
        if (id == android.R.id.home) {
            //返回
            _web_fragment?.set_go_back()
            return true
        }
        if (id == R.id.action_list) {
            // Opens the list screen for the same process id that this screen received.
            this@ProcessAddWebActivity.startActivity<ProcessListWebActivity>("_process_id" to intent.getStringExtra("_process_id"))
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key is always consumed here, so leaving the screen depends on how set_go_back
        // handles it.
        if (keyCode==KeyEvent.KEYCODE_BACK){
            //返回
            _web_fragment?.set_go_back()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun finish() {
        super.finish()
    }

    /*************************权限*******************************/
    override fun _get_user_permission() {
    }

    /**
     * Returns an empty array.
     */
    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }
}
