/*
 * Shows a dialog listing files being uploaded, each with its own progress row, plus a live
 * upload-speed line. The companion keeps one shared instance. `_get_instace` reuses the dialog
 * passed in, or sets the static `tmpContext` and `layoutId` and builds a new one, then shows it.
 * `_set_param` must be called next: it binds the views, creates the adapter and starts the speed
 * loop, and until then `_add_file`, `_remove_file` and `_update_progress` do nothing. The speed
 * loop runs on a background thread and stops once the shared instance changes or a newer loop
 * starts.
 */
package com.melsatia.kotlin.util.dialog

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Button
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melsatia.org.R
import hzkj.hzkj_data_library.base.network.http.speed.NetWorkSpeedUtil
import hzkj.hzkj_data_library.data.entity.ekinder.upload.SelectFileModel
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class UploadProgressDialog(context: Context, theme: Int = R.style.dialog_untran) :
        RelativeDialogMaxBuilder(context, theme) {
    init {
        init(context!!)
    }


    companion object {
        internal var _instance: UploadProgressDialog? = null

        /*获取当前实例*/
        fun _get_instace(_context: Context, _param_dialog: UploadProgressDialog?): UploadProgressDialog {

            // The passed dialog always replaces the shared one, so passing null builds a new
            // dialog even when one already exists. The old dialog's speed loop then ends, because
            // `_instance` no longer points to it.
            _instance = _param_dialog
            if (_instance == null) {
                // These are set only when a new dialog is built; a reused dialog keeps whatever
                // values were set before.
                tmpContext = _context
                layoutId = R.layout.dialog_upload_progress_layout
                _instance = UploadProgressDialog(_context, R.style.dialog_untran)
            }
            _instance?.show()
            return _instance!!
        }
    }

    var _progress_cancel: Button? = null

    /*实例回调*/
    private var _dialog_btn_click: DialogButtonClick? = null

    /*上传速度TXT*/
    var _speed_txt: AppCompatTextView? = null

    /*进度条列表*/
    var _progress_adapter: UploadProgressAdapter? = null
    var _recycler: RecyclerView? = null

    val _network_speed_util=NetWorkSpeedUtil()

    /*当前测速循环编号*/
    @Volatile
    private var _speed_loop_id = 0

    /**
     * Wires up the views, the adapter and the cancel button, then starts the speed loop. Each call
     * starts a new loop, which ends the one started before.
     */
    fun _set_param(_param_click: DialogButtonClick?): UploadProgressDialog {


        _dialog_btn_click = _param_click

        var button = mDialogView.findViewById(R.id._dialog_upload_progress_btn) as Button
        _recycler=mDialogView.findViewById(R.id._dialog_upload_progress_recycler) as RecyclerView

        _speed_txt=mDialogView.findViewById(R.id._dialog_upload_progress_speed) as AppCompatTextView

        _recycler?.let {
            _it -> _it.layoutManager=LinearLayoutManager(tmpContext)
        }
        _progress_adapter=UploadProgressAdapter(tmpContext, ArrayList<SelectFileModel>(), R.layout.item_dialog_upload_process_layout)
        _recycler?.let {
            _it -> _it.adapter=_progress_adapter
        }

        // Cancel dismisses the dialog, then passes the clicked button view to the callback, and
        // clears the shared instance last.
        button.setOnClickListener() {
            _instance?.dismiss()
            // The shared instance is cleared on cancel, and clearing it is what ends the speed
            // loop.
            _dialog_btn_click?.let { _it ->
                _it._click_cancel(it)
            }
            _instance = null
        }

        _looper_network_speed()

        return this
    }

    /*更新进度条进度*/
    fun _update_progress(){
        // Copies each model's `progress` and `progress_name` into the views that model holds, with
        // a null progress shown as 0; the adapter itself is not notified.
        _progress_adapter?.let { _it ->
            _it.mList?.let {

                for (item in it){
                    item.progress_bar?.let {
                        it.setProgress(item?.progress?:0)
                    }
                    item.progress_state_txt?.let {
                        it.text=item?.progress_name
                    }
                }

            }

        }
    }

    /*触发实时监听网络速度事件*/
    fun _looper_network_speed(){

        // The pre-increment gives every loop its own id. For example, a second `_set_param` makes
        // the id 2, so loop 1 sees 2 ≠ 1 and exits after its current sleep.
        val _loop_id = ++_speed_loop_id
        doAsync {
            // Polls once a second while this dialog is the shared instance and this is its latest
            // loop. Views are touched only inside uiThread.
            while(_instance===this@UploadProgressDialog && _speed_loop_id==_loop_id){
                val _speed=_network_speed_util.getUpSpeedByUid(android.os.Process.myUid()).toInt()
                uiThread {
                    // Integer division gives whole MB: 2560 shows "2 MB/S", while exactly 1024
                    // stays as "1024 KB/S".
                    if (_speed>1024){
                        _speed_txt?.let {
                            it.setText("当前上传速度 ${_speed/1024} MB/S")
                        }
                    }else{
                        _speed_txt?.let {
                            it.setText("当前上传速度 $_speed KB/S")
                        }
                    }
                }
                Thread.sleep(1000)
            }
        }
    }

    /*增加上传文件*/
    fun _add_file(_file_list: SelectFileModel){

        _progress_adapter?.let { _it ->

            _it.mList?.let{
                // The newest file goes first, so the insert is announced at position 0.
                it.add(0,_file_list)
            }

            _it.notifyItemInserted(0)
        }

    }

    /*移除上传文件*/
    fun _remove_file(_file_id: String){

        // Removal runs 1200 ms later on the main thread. The index is looked up when it runs, so
        // it matches the list as it is at that time.
        Handler(Looper.getMainLooper()).postDelayed(object :Runnable{
            override fun run() {
                _progress_adapter?.let {
                    var index: Int = -1
                    for (i in 0 until (it.mList?.size?:0)) {

                        // 相等的项的下标被记录下来
                        if (_file_id==(it.mList?.get(i)?.let { model -> model._file_id.toString() })) {
                            index = i
                            break
                        }
                    }

                    // 只有当该表中有数据时，才能删除
                    if (index >= 0 && it.mList.size > 0) {
                        it.mList?.removeAt(index)
                        it.notifyItemRemoved(index)
                    }
                }
            }
        },1200)

    }

    /*按钮回调*/
    interface DialogButtonClick {
        /*取消*/
        fun _click_cancel(_view: View)
    }

}
