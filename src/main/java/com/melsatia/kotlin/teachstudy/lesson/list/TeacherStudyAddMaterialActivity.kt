/*
 * Lets the user name a material, pick images or videos, upload them and register the result.
 * Pressing the add button checks the title and the picks, then asks for confirmation when Wi-Fi is
 * off. _start_save then uploads the files, and progress is shown on the button. The uploaded files
 * are inserted as file records, their ids are joined, and the material is submitted. Success
 * broadcasts a list refresh and closes the screen. _pic_list is the shared state: picker results,
 * the removal broadcast and mode switches change it, and each change is followed by
 * _update_pic_list.
 */
package com.melsatia.kotlin.teachstudy.lesson.list

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.net.wifi.WifiManager
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melsatia.kotlin.base.BaseNotAutoActivity
import com.melsatia.org.R
import com.melsatia.org.util.dialog.LoadingUtil
import com.luck.picture.lib.entity.LocalMedia

import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_teacher_study_result
import hzkj.hzkj_data_library.base.global._presenter_upload
import hzkj.hzkj_data_library.base.global.get_app_context
import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.base.user.get_user_id
import hzkj.hzkj_data_library.data.entity.ekinder.upload.FileModel
import hzkj.hzkj_data_library.data.entity.ekinder.upload.InsertFileModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ViewBaseUploadInterface
import hzkj.hzkj_data_library.ui.camera.CameraUtil
import hzkj.hzkj_data_library.ui.grid.GridSpacingItemDecoration
import hzkj.hzkj_data_library.ui.pick.PickImageAdpater
import hzkj.hzkj_data_library.ui.pick.PickResConvertUtil

import org.json.JSONObject

import qqkj.qqkj_library.broadcast.BroadCastUtil
import qqkj.qqkj_library.view.dialog.DialogUtil

/**
 * Acts as the click handler and receives the callbacks from both the upload presenter and the
 * result presenter.
 */
class TeacherStudyAddMaterialActivity : BaseNotAutoActivity(), View.OnClickListener, ViewBaseUploadInterface,
    ViewBaseResultInterface {
    /**
     * Picked media in pick order; the "position" extra of the removal broadcast indexes into this
     * list.
     */
    private var _pic_list = ArrayList<LocalMedia>()
    /*************************** Loading  */
    var _loading_util: LoadingUtil? = LoadingUtil()
    /***************************验证广播  */
    private var _br_tag = true

    override fun _get_user_permission() {

    }

    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    /**
     * The "_delete_pick_list" receiver is registered before the views are built, so removals from
     * the grid reach _br from the start.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //取消添加图片
        BroadCastUtil.getIns(this)?._get_broadcast("_delete_pick_list", _br)
        _init_view()
    }

    //初始化view
    private fun _init_view() {
        _init_action(R.layout.activity_teacher_study_add_material)
        //标题
        findViewById<TextView>(R.id._action_title).text = "添加素材"
        findViewById<Button>(R.id._teacher_study_add_btn).setOnClickListener(this)
        findViewById<RecyclerView>(R.id._teacher_study_add_video_recycler).layoutManager = GridLayoutManager(this, 4)
        findViewById<RecyclerView>(R.id._teacher_study_add_video_recycler).addItemDecoration(
            GridSpacingItemDecoration(
                4,
                10, false
            )
        )
        _update_pic_list()
    }


    /**
     * Replaces the grid adapter with a new one built from _pic_list, passing 5 to the conversion.
     * The image checkbox selects the image pick type, and otherwise the video-only type is used.
     * Both branches convert the list the same way.
     */
    private fun _update_pic_list() {
        if (findViewById<CheckBox>(R.id._teacher_study_pick_image_check).isChecked) {
            //图片
            val _select_list = PickResConvertUtil._get_local_media_to_select_file_model_cnt(_pic_list, 5)
            val _pick_type = PickImageAdpater.get_pick_image_type_pic_5()
            val _adpater = PickImageAdpater(this, _select_list, R.layout.activity_pick_image_item, _pick_type)
            findViewById<RecyclerView>(R.id._teacher_study_add_video_recycler).adapter = _adpater
        } else {
            val _select_list = PickResConvertUtil._get_local_media_to_select_file_model_cnt(_pic_list, 5)
            val _pick_type = PickImageAdpater.get_pick_image_type_only_video()
            val _adpater = PickImageAdpater(this, _select_list, R.layout.activity_pick_image_item, _pick_type)
            findViewById<RecyclerView>(R.id._teacher_study_add_video_recycler).adapter = _adpater
        }
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            // Switching mode clears the picks, because they belong to the other media type, and
            // then rebuilds the grid.
            R.id._teacher_study_pick_image_lin -> {
                findViewById<CheckBox>(R.id._teacher_study_pick_video_check).isChecked = false
                findViewById<CheckBox>(R.id._teacher_study_pick_image_check).isChecked = true
                _pic_list?.let {
                    it.clear()
                }
                _update_pic_list()
            }
            R.id._teacher_study_pick_video_lin -> {
                findViewById<CheckBox>(R.id._teacher_study_pick_video_check).isChecked = true
                findViewById<CheckBox>(R.id._teacher_study_pick_image_check).isChecked = false
                _pic_list?.let {
                    it.clear()
                }
                _update_pic_list()
            }
            // Checks run in order: an empty title, then no picks. Either one returns before any
            // upload starts.
            R.id._teacher_study_add_btn -> {
                findViewById<EditText>(R.id._teacher_study_add_title_text).text.let {
                    if (it.length == 0) {
                        _hzkj_toast_error(this, "请输入素材名称")
                        return
                    }
                }
                if (_pic_list.size == 0) {
                    _hzkj_toast_error(this, "请添加素材")
                    return
                }
                val wifiManager = applicationContext?.getSystemService(Context.WIFI_SERVICE) as WifiManager
                // With Wi-Fi on, the upload starts at once. Otherwise a two-button dialog asks
                // first: the positive button calls _start_save and the negative button does
                // nothing.
                if (wifiManager.isWifiEnabled) {
                    _start_save()
                } else {
                    try {
                        val _dialog = DialogUtil.getIns(this)?._get_dialog_two_btn("提示",
                            "当前在非Wi-Fi环境，确定继续上传？",
                            "确定",
                            "取消",
                            DialogInterface.OnClickListener { dialog, which ->
                                _start_save()
                            },
                            DialogInterface.OnClickListener { dialog, which ->

                            })
                        // Both dialog buttons get the same text color.
                        DialogUtil.getIns(this)
                            ?._get_dialog_button_positive(_dialog)
                            ?.setTextColor(Color.parseColor("#148f70"))
                        DialogUtil.getIns(this)
                            ?._get_dialog_button_negative(_dialog)
                            ?.setTextColor(Color.parseColor("#148f70"))
                    } catch (e: Exception) {

                        // If building the dialog throws, the screen closes without uploading.
                        finish()
                    }
                }
            }
        }
    }

    /**
     * Shows the loading dialog, converts the picks and starts the upload. Results come back
     * through _get_base_upload_param and _get_base_upload_result.
     */
    private fun _start_save() {
        _loading_util?._get_dialog(this, "正在上传中...", 1)
        val _presenter = _presenter_upload(this)
        //文件转化 转化
        val _s_list = PickResConvertUtil._get_local_media_to_select_model(_pic_list)
        _presenter?._upload_file_model(_s_list)
    }

    /**
     * Final step after the material insert. Success shows a toast, sends
     * "_hz_teacher_study_material_list" so a listing can refresh, and finishes. Failure resets the
     * button to "保存" and makes it clickable. The loading dialog is dismissed in both cases.
     */
    override fun _get_base_result(
        _result: Boolean,
        _interface_name: String,
        _message: String?,
        _other: HashMap<String, Any?>?
    ) {

        if (_result) {
            _hzkj_toast(this, "添加成功")
            sendBroadcast(Intent("_hz_teacher_study_material_list"))
            finish()
        } else {
            findViewById<Button>(R.id._teacher_study_add_btn).isClickable = true
            findViewById<Button>(R.id._teacher_study_add_btn).text = "保存"
            _hzkj_toast_error(this, "添加失败")
        }
        _loading_util?._get_dialog_dismiss()
    }

    /**
     * Second step, after the file records are inserted. On failure it resets the button, dismisses
     * the loading dialog and stops.
     */
    override fun _get_base_insert_upload_result(_result: Boolean, _file_model: InsertFileModel?, _error: String) {
        if (!_result) {
            findViewById<Button>(R.id._teacher_study_add_btn).isClickable = true
            findViewById<Button>(R.id._teacher_study_add_btn).text = "保存"
            _hzkj_toast_error(this, "文件插入失败")
            _loading_util?._get_dialog_dismiss()
            return
        }
        // The ids are joined with commas, and the trailing comma is cut at the last index. For
        // example, ids 7 and 9 give "7,9," and then "7,9". A null or empty obj leaves the string
        // empty.
        var _ids = ""
        _file_model?.let {
            _file_model?.msg?.obj?.let {
                it.size.let {
                    for (index in 0 until it) {
                        _ids += _file_model?.msg?.obj?.get(index)?.id + ","
                        _file_model?.msg?.obj?.let {
                            if (index + 1 == it.size) {
                                _ids = _ids.substring(0, _ids.length - 1)
                            }
                        }
                    }
                }
            }

        }


        var _presenter = _presenter_teacher_study_result(this)
        // The request body holds the title, the description text, the branch id (with "0" as
        // fallback), fixed content_type and status codes, the joined attachIds and the creator as
        // an Int.
        val _param_json = JSONObject(
            mapOf(
                "title" to findViewById<EditText>(R.id._teacher_study_add_title_text).text.toString(),
                "content" to findViewById<EditText>(R.id._teacher_study_add_declare_text).text.toString(),
                "branch_id" to (get_app_context()?.let { get_branch_id(it) } ?: "0"),
                "content_type" to "Ml",
                "status" to "Pu",
                "attachIds" to _ids,
                "creator" to (get_app_context()?.let { get_user_id(it) } ?: "0").toInt()
            )
        ).toString()

        // The sector id comes from the launching intent and is empty when absent.
        val _sector_id = intent?.getStringExtra("_sector_id") ?: ""
        _presenter?._insert_teacher_study_material_info(_param_json, _sector_id)
    }

    /**
     * A progress of 40 at index 2 shows "正在上传中...(40% / 第2张)" on the button.
     */
    override fun _get_base_upload_param(_index: Int, _progress: Int) {
        val _upload_param_str = "正在上传中...(" + _progress + "% / 第" + _index + "张)"
        findViewById<Button>(R.id._teacher_study_add_btn).text = _upload_param_str
    }

    /**
     * First step result. Success passes the returned FileModels to _insert_file. Failure resets
     * the button and dismisses the loading dialog.
     */
    override fun _get_base_upload_result(_result: Boolean, _success_file_path: ArrayList<FileModel>, _error: String) {

        if (_result) {
            val _presenter = _presenter_upload(this)
            _presenter?._insert_file(_success_file_path)
        } else {
            findViewById<Button>(R.id._teacher_study_add_btn).isClickable = true
            findViewById<Button>(R.id._teacher_study_add_btn).text = "保存"
            _hzkj_toast_error(this, "文件上传失败")
            _loading_util?._get_dialog_dismiss()
        }


    }


    /******************** 活动返回 */
    override fun onActivityResult(_request: Int, _result: Int, _data: Intent?) {
        // Results with request code 188 are read through CameraUtil. A null or empty result leaves
        // the list unchanged and returns before the super call.
        if (_request == 188) {
            val _all_path_list = CameraUtil()?._get_result(_data)
            _all_path_list?.let {
                if (it.isEmpty()) return
            } ?: run {
                return
            }
            // New picks are appended, so repeated picking adds to the earlier selection.
            _pic_list.addAll(_all_path_list!!)
            _update_pic_list()
        }

        super.onActivityResult(_request, _result, _data)
    }

    /**
     * 取消
     */
   private val _br = object :
        BroadcastReceiver() {
        // Removes the entry at the broadcast's "position" (default 0) and rebuilds the grid; for
        // example, position 1 in [a,b,c] leaves [a,c].
        override fun onReceive(context: Context?, intent: Intent?) {

            _pic_list?.let {

                val _position = intent?.getIntExtra("position", 0) ?: 0
                _pic_list.removeAt(_position)
                _update_pic_list()
            }
        }

    }


    override fun finish() {
        // The flag stops onDestroy from unregistering a second time after finish has already done
        // it.
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)?._get_un_broadcast(_br)
        }
        super.finish()
    }

    override fun onDestroy() {
        // Covers teardown that did not go through finish.
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)?._get_un_broadcast(_br)
        }
        super.onDestroy()
    }
}
