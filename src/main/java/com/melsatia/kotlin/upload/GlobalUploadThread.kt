/*
 * Runs one background worker that uploads queued files, keeps the queue in local storage, and
 * shows progress in a dialog or a bottom bar. Entries enter the shared map through _add_file or
 * _get_local. The loop started by _start_task takes entries in state 0 or 99, marks them 1 and
 * gives each its own presenter. Progress and result callbacks update the entry, and on success
 * _update_pic sends the remote URL to the server and removes the entry. Each call to _add_file or
 * _remove_file rewrites the stored JSON, and once the map is empty the dialog, bar, padding and
 * remembered activity are cleared.
 */
package com.melsatia.kotlin.upload

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup

import com.melsatia.kotlin.util.dialog.UploadProgressDialog
import com.nispok.snackbar.Snackbar
import com.nispok.snackbar.listeners.ActionClickListener
import com.pdog.dimension.dp
import com.pdog.dimension.sp

import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global.get_hzkj_local_data
import hzkj.hzkj_data_library.data.entity.ekinder.upload.FileModel
import hzkj.hzkj_data_library.data.entity.ekinder.upload.InsertFileModel
import hzkj.hzkj_data_library.data.entity.ekinder.upload.LocalFileModel
import hzkj.hzkj_data_library.data.entity.ekinder.upload.SelectFileModel
import hzkj.hzkj_data_library.data.entity.result.ResultModel
import hzkj.hzkj_data_library.data.presenter.base._request
import hzkj.hzkj_data_library.data.presenter.upload.PresenterHzUploadImpl
import hzkj.hzkj_data_library.data.view.ViewBaseUploadInterface

import java.io.File
import java.util.concurrent.ConcurrentHashMap

import org.jetbrains.anko.doAsync
import org.json.JSONArray

import qqkj.qqkj_library.network.parser.json.JsonUtil

/*
*
*    GlobalUploadThread 类
*
*    初次启动App的时候，会去获取本地的upload数据就开启线程死循环去判别upload文件_list是否为空
*
*    如果不为空，就会根据进度情况去上传文件，完成之后移除
*
* */
class GlobalUploadThread {

    /**
     * Upload queue keyed by file id, read by the worker thread and changed from main-thread
     * callbacks, which is why a concurrent map is used.
     */
    var _upload_map:ConcurrentHashMap<String,SelectFileModel> = ConcurrentHashMap()
    /**
     * The worker loop runs only while this is non-null, and _get_local and _save_local do nothing
     * without it, so it must be set before _start_task.
     */
    var _app_context:Context? = null//需要赋值，否则无法使用本地文件
    var _snack_bar: Snackbar? = null
    var _progress_dialog:UploadProgressDialog? = null
    /**
     * Activity whose content view gets bottom padding for the bar; it is cleared when the queue
     * empties.
     */
    var _temp_activity:Activity? = null


    /**
     * Loads the saved queue first, then starts the loop on a background thread through doAsync.
     */
    fun _start_task(){//是否需要在推出app的时候销毁这个任务

        _get_local()

        doAsync {

            while (_app_context!=null) {

                // With nothing queued the worker sleeps one second per pass; with entries queued
                // it starts the next pass immediately.
                if (_upload_map.isEmpty()) {
                    Thread.sleep(1000)
                    continue
                }


                //start upload file
                //远程服务器保存图片路径

                _upload_map.forEach {
                    //判界文件是否存在
                    if ((it.value.upload_state == 0 || it.value.upload_state == 99) && File(it.value._file_path).exists()) {

                        // Marking the entry 1 before the upload starts stops the next pass, which
                        // follows at once, from starting a second upload of the same file.
                        it.value.upload_state = 1
                        //start upload
                        val temp_presenter = PresenterHzUploadImpl(object : ViewBaseUploadInterface {

                            // Progress 100 sets the success text and lower values set the
                            // percentage text, then the open dialog, if any, redraws.
                            override fun _get_base_upload_param(_index: Int, progress: Int) {

                                it.value.progress = progress

                                if(progress == 100){
                                    it.value.progress_name = "\u4e0a\u4f20\u6210\u529f"
                                }else{
                                    it.value.progress_name = "\u6b63\u5728\u4e0a\u4f20\u4e2d\uff08${progress}%\uff09..."
                                }

                                _progress_dialog?._update_progress()

                            }

                            override fun _get_base_upload_result(_success: Boolean, _success_file_path: ArrayList<FileModel>, _error: String) {

                                if(_success){

                                    // Only the first returned file is used, and the request URL
                                    // comes from _request_param under "_request_url", or is empty
                                    // when that is missing.
                                    _update_pic(it.value,it.value._request_param?.get("_request_url")?.toString()?:"",it.key,_success_file_path[0]?._file_url?:"",_success_file_path[0]?._file_path?:"",_success_file_path[0]?._picture_type?:"")

                                    it.value.upload_state = 100

                                }else{

                                    // A cancelled entry is dropped, while any other failure sets
                                    // 99, which the loop treats like 0, so the upload runs again
                                    // on a later pass.
                                    if(it.value.is_cancel){
                                        _remove_file(it.key)
                                    }else{
                                        it.value.upload_state = 99//标记错误

                                        it.value.progress = 0

                                        it.value.progress_name = "\u4e0a\u4f20\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc"

                                        _progress_dialog?._update_progress()
                                    }



                                }

                            }

                            override fun _get_base_insert_upload_result(_success: Boolean, _model: InsertFileModel?, _error: String) {
                            }

                        })

                        it.value._presenter = temp_presenter

                        // Each presenter uploads a one-item list holding just this entry.
                        temp_presenter._upload_file_model(arrayListOf(it.value))

                    } else if (!File(it.value._file_path).exists() && (it.value.upload_state == 0 || it.value.upload_state == 99)) {
                        // State 1 keeps later passes from posting the same removal again before
                        // the main thread runs it.
                        it.value.upload_state = 1
                        // Removal is posted to the main looper because it also updates the
                        // progress dialog.
                        Handler(Looper.getMainLooper()).post {
                            _remove_file(it.key)
                            if (_upload_map.size == 0) {
                                _progress_dialog?.dismiss()
                                _progress_dialog = null
                                _snack_bar?.dismiss()
                                _show_bottom(false)
                                _snack_bar = null
                                _temp_activity = null
                            }
                        }
                    }
                }

            }

        }

    }

    @Synchronized
    fun _update_pic(_file_model:SelectFileModel,_request_url:String,_id:String,_file_url:String,_file_path:String,_attach_type:String){

        // The remote URL is reported for this id, and on success the model's callback gets the id,
        // local path and attach type.
        _request(this,mapOf("_interface_name" to "/api/pub/updateAttachFilePath","_request_url" to _request_url,"id" to _id,"file_url" to _file_url), ResultModel()){ _result,_,_,_ ->

            if(_result){

                _file_model?._call_back?._callback(mapOf("id" to _id,"file_path" to _file_path,"attach_type" to _attach_type))

            }else{
                _hzkj_toast_error(_app_context,"\u56fe\u7247\u66f4\u65b0\u5931\u8d25\uff0c\u6e05\u8054\u7cfb\u7ba1\u7406\u5458")
            }

        }

        //upload success remove file
        _remove_file(_id)

        // Same teardown as in the worker loop: when the last entry is gone, the dialog and bar are
        // dismissed, the padding is reset and the references are released.
        if(_upload_map.size == 0){
            _progress_dialog?.dismiss()
            _progress_dialog = null

            _snack_bar?.dismiss()
            _show_bottom(false)
            _snack_bar = null
            _temp_activity = null
        }

    }

    fun _show_bottom(_show:Boolean){

        val activity = _temp_activity ?: return

        val root = activity.findViewById<View>(android.R.id.content) as? ViewGroup
        val rootView = root?.getChildAt(0)

        // Padding reserved for the bar: three 14-unit sizes (two in dp, one in sp) plus 3 dp,
        // converted to pixels.
        val height = 14.dp + 14.dp + 14.sp + 3.dp

        if(_show){
            // Only the first child of the content frame is padded, so the bar does not cover the
            // bottom of the layout.
            rootView?.setPadding(0,0,0,height)
        }else{
            rootView?.setPadding(0,0,0,0)
        }

    }

    //获取单例
    companion object {
        var _upload_thread: GlobalUploadThread? = null

        /**
         * Lazily creates the shared instance on first call and returns the same one afterwards.
         */
        fun _get_instance(): GlobalUploadThread {

            if (_upload_thread != null) {
                return _upload_thread!!
            }
            _upload_thread = GlobalUploadThread()
            return _upload_thread!!
        }
    }

    fun _show_upload_dialog(_param_context:Activity){

        // Setting the field to null first means the factory always gets null as its previous
        // dialog.
        _progress_dialog = null

        _progress_dialog = UploadProgressDialog._get_instace(_param_context,_progress_dialog)?._set_param(object : UploadProgressDialog.DialogButtonClick{
            override fun _click_cancel(_view: View) {

                // After cancel, the bar is shown again 500 ms later on the main thread, pointing
                // back at the same activity.
                Handler(Looper.getMainLooper()).postDelayed({
                    //call _show_snack method
                    _show_snack(_param_context)
                },500L)

            }
        })

        // Fills the new dialog with every entry queued at this moment.
        _upload_map.forEach {
            _progress_dialog?._add_file(it.value)
        }

    }

    fun _show_snack(_activity:Activity){

        //set last activity
        _temp_activity = _activity

        // With an empty queue nothing is shown, but the activity is still remembered.
        if(_upload_map.size > 0){

            //reset
            _snack_bar?.dismiss()
            _snack_bar = null

            // Any earlier bar is dismissed first, so only one bar is shown at a time; this one
            // stays until it is dismissed.
            _snack_bar = Snackbar.with(_app_context)
                    ?.text("\u60a8\u6709\u6587\u4ef6\u6b63\u5728\u4e0a\u4f20\u4e2d...\u8bf7\u52ff\u9000\u51faAPP")
                    ?.color(Color.parseColor("#D81B60"))
                    ?.textColor(Color.parseColor("#ffffff"))
                    ?.duration(Snackbar.SnackbarDuration.LENGTH_INDEFINITE)
                    ?.actionLabel("\u70b9\u51fb\u67e5\u770b")
                    ?.position(Snackbar.SnackbarPosition.BOTTOM)
                    ?.actionColor(Color.parseColor("#ffffff"))

            // Tapping the action swaps the bar for the progress dialog and removes the padding.
            _snack_bar?.actionListener(object : ActionClickListener{
                override fun onActionClicked(snackbar: Snackbar?) {

                    _snack_bar?.dismiss()
                    _snack_bar = null
                    _show_bottom(false)

                    _show_upload_dialog(_activity)

                }
            })

            // Padding is added before the bar is shown.
            _show_bottom(true)

            _snack_bar?.show(_activity)

        }

    }

    /**
     * An existing id is replaced, and the whole queue is saved again.
     */
    fun _add_file(_file_id:String,_file_model:SelectFileModel){
        _upload_map.put(_file_id,_file_model)
        _save_local()
    }

    /**
     * Removes the entry from the map and the dialog, then saves the smaller queue.
     */
    fun _remove_file(_file_id: String){
        _upload_map.remove(_file_id)
        _progress_dialog?._remove_file(_file_id)
        _save_local()
    }

    fun _get_local(){

        // Reads the stored JSON array; a missing context or missing value gives an empty string,
        // and the method returns early.
        val temp_string = (_app_context?.get_hzkj_local_data()?._get_object("_hz", "upload") as? String) ?: ""

        if(temp_string.isEmpty()){return}

        val temp_json = JSONArray(temp_string)



        for (index in 0 until temp_json.length()){

            // Each array element is parsed as a LocalFileModel and copied field by field into a
            // fresh SelectFileModel.
            val _model = JsonUtil.ins._get_json_to_object(temp_json.get(index).toString(), LocalFileModel()) as LocalFileModel

            val _select_model = SelectFileModel()

            _select_model._file_id = _model._file_id
            _select_model._picture_type = _model._picture_type
            _select_model.duration = _model.duration
            _select_model._file_path = _model._file_path
            // Upload state is not restored from storage; a reloaded entry keeps whatever state a
            // new SelectFileModel starts with.
            _select_model.progress_name = "\u7b49\u5f85\u4e0a\u4f20"
            _select_model._request_param = _model._request_param

            // Each reloaded entry goes through _add_file, so storage is rewritten once per
            // element.
            _add_file(_select_model._file_id.toString(),_select_model)


        }


    }

    /**
     * Serialises the whole map into one JSON array that replaces the stored value.
     */
    fun _save_local(){

        val temp_array = JSONArray()

        _upload_map.forEach {

            val temp_model = LocalFileModel()
            temp_model._file_id = it.value._file_id
            temp_model._picture_type = it.value._picture_type
            temp_model.duration = it.value.duration
            temp_model._file_path = it.value._file_path
            // Only id, type, duration, path, label and request parameters are stored, and the
            // label is always reset to the waiting text.
            temp_model.progress_name = "\u7b49\u5f85\u4e0a\u4f20"
            temp_model._request_param = it.value._request_param

            temp_array.put(JsonUtil.ins._get_object_to_json(temp_model))
        }

        _app_context?.get_hzkj_local_data()
                ?._save_object(temp_array.toString(),"_hz", "upload")

    }

}
