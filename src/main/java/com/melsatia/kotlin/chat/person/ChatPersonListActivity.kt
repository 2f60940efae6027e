/*
 * Runs a one-to-one chat screen: it hosts the message list fragment and a bottom bar for text, an
 * emoji panel, a picture, camera and file picker, and a hold-to-talk voice recorder. Text goes
 * straight to _send_message, which posts a JSON record through the chat presenter and, when the
 * chat login status is 101, also sends it through HyChatUtil. Pictures, files and voice clips go
 * first to the upload presenter, then to _insert_file, and _get_base_insert_upload_result then
 * calls _send_message with the returned path. Each send also adds a local ChatModel placeholder to
 * the fragment at once, and _get_base_result refreshes the fragment when the server answers. The
 * fields _base_msg_type, _base_file_path and _send_cache_count are set before each upload and read
 * or changed by the later callbacks, and three broadcast receivers let other code append emoji,
 * close the panels or report voice playback.
 */
package com.melsatia.kotlin.chat.person

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.util.hychat.HyChatUtil
import com.melsatia.org.R
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.permissions.PermissionConfig

import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_chat_face_list
import hzkj.hzkj_data_library.base.global._presenter_chat_person_result
import hzkj.hzkj_data_library.base.global._presenter_upload
import hzkj.hzkj_data_library.base.global.get_app_context
import hzkj.hzkj_data_library.base.user.get_un_id
import hzkj.hzkj_data_library.base.user.get_user_head
import hzkj.hzkj_data_library.base.user.get_user_name
import hzkj.hzkj_data_library.data.entity.ekinder.upload.FileModel
import hzkj.hzkj_data_library.data.entity.ekinder.upload.InsertFileModel
import hzkj.hzkj_data_library.data.entity.face.FaceModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ViewBaseUploadInterface
import hzkj.hzkj_data_library.data.view.ekinder.chat.ViewChatFaceListInterface
import hzkj.hzkj_data_library.ui.camera.CameraUtil
import hzkj.hzkj_data_library.ui.chat.ChatFaceAdpater
import hzkj.hzkj_data_library.ui.chat.ChatModel
import hzkj.hzkj_data_library.ui.chat.ChatMsgType
import hzkj.hzkj_data_library.ui.date.DateFormatUtil
import hzkj.hzkj_data_library.ui.file.FileSystemOpenUtil
import hzkj.hzkj_data_library.ui.file.FileUriUtil
import hzkj.hzkj_data_library.ui.grid.GridSpacingItemDecoration
import hzkj.hzkj_data_library.ui.keyboard.KeyBoardUtil
import hzkj.hzkj_data_library.ui.permission.PermissionUtil
import hzkj.hzkj_data_library.ui.pick.PickResConvertUtil
import hzkj.hzkj_data_library.ui.voice.AudioRecoderDialog
import hzkj.hzkj_data_library.ui.voice.AudioRecoderUtils

import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.listener.OnAdvanceMsgListener
import io.openim.android.sdk.models.Message
import io.openim.android.sdk.models.ReadReceiptInfo

import java.io.File
import java.util.Date

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.find
import org.json.JSONObject

import qqkj.qqkj_library.broadcast.BroadCastUtil
import qqkj.qqkj_library.view.dialog.DialogUtil

/**
 *@activity 消息列表
 */
class ChatPersonListActivity : BaseActivity(), ViewBaseResultInterface,
        ViewChatFaceListInterface, View.OnClickListener, AudioRecoderUtils.OnAudioStatusUpdateListener, ViewBaseUploadInterface {


    //聊天碎片控制器
    private var _chat_list_fragment_model: ChatPersonListFragment? = null

    /**
     * Built only after the emoji list loads successfully in _get_chat_face_list, so it stays null
     * until then.
     */
    private var _adapter_face: ChatFaceAdpater? = null
    /**
     * Type code of the upload in flight, using the 0 to 3 codes listed on _send_message. The
     * insert callback reads it because that callback carries no type, so the type of the most
     * recently started upload is the one sent.
     */
    private var _base_msg_type = 0
    /**
     * Written only by _br_play_voice, from the boolean "_play" extra of that broadcast.
     */
    internal var _play_voice = false

    //录音模块
    private var _recoder_dialog: AudioRecoderDialog? = null
    /**
     * This activity is registered as its status listener in _init_recoder, so onUpdate and onStop
     * arrive here.
     */
    private var _recoder_util: AudioRecoderUtils? = null
    /**
     * Wall-clock milliseconds at the moment the voice button is pressed; onUpdate subtracts it to
     * get the clip length.
     */
    private var _recoder_start_time: Long = 0
    /**
     * Elapsed recording time in milliseconds. It is reset to 0 on each press and raised only by
     * onUpdate, so if no update arrives before onStop, the clip counts as too short.
     */
    private var _recoder_result_time: Long = 0

    /**
     * Count of sends still pending. Each text, picture, file or voice send adds one; a failure
     * removes one at once, and a success removes one 3000 ms later.
     */
    internal var _send_cache_count = 0

    /**
     * Stays true until the receivers are unregistered, so whichever of finish and onDestroy runs
     * second skips the unregister calls.
     */
    private var _br_tag = true

    /**
     * Request code passed to the system file chooser and matched again in onActivityResult.
     */
    private val _reqest_file_result_code = 1234

    /**
     * Local path of the picture, file or voice clip last handed to the upload presenter.
     */
    private var _base_file_path = ""
    private var _base_file_name: String = ""
    /**
     * Voice length in whole seconds, taken from _recoder_result_time / 1000; for example, 3450 ms
     * gives 3.
     */
    private var _base_voice_length: Long = 1

    /**
     * Set to false when an upload starts, and back to true when the upload fails or the insert
     * step returns a model.
     */
    private var _file_upload_result = true

    /**
     * Compared against the request code in onRequestPermissionsResult.
     */
    private val RECORD_AUDIO_CODE = 111

    /**
     * _init_view runs first because it passes the layout to _init_action, and the find calls in
     * _init_chat_bottom_view look up views in that layout. The receivers are registered last,
     * after the views they touch exist.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        this._init_view()
        this._init_chat_bottom_view()
        this._init_recoder()

        // These three receivers are unregistered in finish or onDestroy, whichever runs first.
        BroadCastUtil.getIns(this)._get_broadcast("_close_bottom", this._br_close_bottom)
        BroadCastUtil.getIns(this)._get_broadcast("_GET_CHAT_FACE_NAME", this._br_face)
        BroadCastUtil.getIns(this)._get_broadcast("_play_voice", this._br_play_voice)
    }

    /**
     * 基础视图参数
     */
    private fun _init_view() {

        this._init_action(R.layout.activity_chat_person_list_layout_kt)

        // Title comes from the "_user_name" extra; when the extra is missing, the title is set to
        // null.
        this.findViewById<TextView>(R.id._action_title).text = this.intent.getStringExtra("_user_name")

        // The fragment is declared in the layout. The non-null cast throws if no fragment with
        // that id exists or if it has another type.
        this._chat_list_fragment_model = this.supportFragmentManager.findFragmentById(R.id._chat_list_fragment) as ChatPersonListFragment
        // The "_un_id" extra is the peer id. _send_message reads the same extra as the message
        // recipient.
        this._chat_list_fragment_model?.set_sendee(this.intent.getStringExtra("_un_id"))

        // Asks for the emoji list. The answer comes back through _get_chat_face_list, which fills
        // the emoji grid.
        _presenter_chat_face_list(this, "_kinder")._get_chat_face_list()

        this._get_person_chat_data()
    }

    private fun _get_person_chat_data() {

        // The first refresh is started on a background thread through doAsync, so _get_data runs
        // off the main thread on this path.
        doAsync {

            this@ChatPersonListActivity._get_data()
        }
    }

    /**
     * 刷新数据
     */
    internal fun _get_data() {

        // Refreshing is delegated entirely to the fragment. This method is called from doAsync,
        // from _get_base_result, and from a failed upload.
        this._chat_list_fragment_model?._activity_refresh_data()
    }


    /**
     * 初始化录音函数
     */
    private fun _init_recoder() {

        // The popup shows the recording level and elapsed time while the voice button is held.
        this._recoder_dialog = AudioRecoderDialog(this)

        // Sets the popup's show alpha to 0.98.
        this._recoder_dialog?.setShowAlpha(0.98f)

        this._recoder_util = AudioRecoderUtils()

        this._recoder_util?.setOnAudioStatusUpdateListener(this)
    }

    /**
     * 初始化聊天底部View
     */
    private fun _init_chat_bottom_view() {

        // Every control in the bottom bar routes to onClick, which picks the action by view id.
        find<EditText>(R.id._chat_bottom_input).setOnClickListener(this)
        find<ImageView>(R.id._chat_bottom_face_icon).setOnClickListener(this)
        find<ImageView>(R.id._chat_bottom_add_icon).setOnClickListener(this)
        find<RelativeLayout>(R.id._chat_bottom_picture_layout).setOnClickListener(this)
        find<RelativeLayout>(R.id._chat_bottom_camera_layout).setOnClickListener(this)
        find<RelativeLayout>(R.id._chat_bottom_file_layout).setOnClickListener(this)
        find<ImageView>(R.id._chat_bottom_voice_icon).setOnClickListener(this)
        find<ImageView>(R.id._chat_bottom_keyboard_icon).setOnClickListener(this)
        find<TextView>(R.id._chat_bottom_send).setOnClickListener(this)

        // Hold-to-talk: pressing starts recording and lifting or cancelling stops it. The listener
        // returns true for every event, so it keeps the gesture and receives the later ACTION_UP.
        find<TextView>(R.id._chat_bottom_input_voice).setOnTouchListener { _view, _event ->

            if (_event?.action == MotionEvent.ACTION_UP || _event?.action == MotionEvent.ACTION_CANCEL) {

                // ACTION_UP or ACTION_CANCEL stops the recorder and closes the dialog even when the
                // press never started a recording.
                this._recoder_util?.stopRecord()

                this._recoder_dialog?.dismiss()
            }

            if (_event?.action == MotionEvent.ACTION_DOWN) {

                // Recording starts only when both permission checks return true: first audio, then
                // file storage. If either returns false, the press does nothing.
                if (PermissionUtil._request(this, arrayListOf(Manifest.permission.RECORD_AUDIO), "聊天", "语音")) {

                    if (PermissionUtil._request_file(this, "聊天", "存储")) {

                        this._recoder_start_time = System.currentTimeMillis()
                        this._recoder_result_time = 0
                        // Shows an elapsed time of about zero before any update arrives from the
                        // recorder.
                        this._recoder_dialog?.setTime(System.currentTimeMillis() - this._recoder_start_time)

                        this._recoder_util?.startRecord()

                        // The popup is centred on the window using the pressed view as its anchor.
                        this._recoder_dialog?.showAtLocation(_view, Gravity.CENTER, 0, 0)
                    }
                }
            }
            true
        }

        // Watches the text input so the send button is shown only while the input holds text.
        find<EditText>(R.id._chat_bottom_input).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(_param_text: CharSequence?, start: Int, before: Int, count: Int) {

                // Moves the caret to the end after every change, including text appended by
                // _br_face; a null text puts it at position 0.
                find<EditText>(R.id._chat_bottom_input).setSelection(_param_text?.length ?: 0)

                // A null or empty text hides send; for example, clearing the input after a send
                // hides the button again.
                if (_param_text == null || _param_text.isEmpty()) {
                    find<TextView>(R.id._chat_bottom_send).visibility = View.GONE
                } else {
                    find<TextView>(R.id._chat_bottom_send).visibility = View.VISIBLE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable?) {

            }

        })

    }

    /**
     * 语音播放状态
     */
    private val _br_play_voice = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, _intent: Intent?) {

            // When the intent or the "_play" extra is missing, the flag becomes false.
            this@ChatPersonListActivity._play_voice = _intent?.getBooleanExtra("_play", false) ?: false
        }
    }

    /**
     * 输入表情
     */
    private val _br_face = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, _intent: Intent?) {

            // Appends the emoji text from the "_chat_face_model" extra to the current input. A
            // missing extra appends nothing, and setText fires the watcher, so the send button
            // appears once any text exists.
            find<EditText>(R.id._chat_bottom_input).setText(find<EditText>(R.id._chat_bottom_input).text.toString() + (_intent?.getStringExtra("_chat_face_model")
                    ?: ""))
        }
    }

    /**
     * 关闭表情
     */
    private val _br_close_bottom = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {

            // Closes the keyboard and hides both the emoji panel and the attachment panel, leaving
            // the input row as it is.
            KeyBoardUtil._close_key_board(this@ChatPersonListActivity, find<EditText>(R.id._chat_bottom_input))
            find<RelativeLayout>(R.id._chat_bottom_face_layout).visibility = View.GONE
            find<RelativeLayout>(R.id._chat_bottom_select_layout).visibility = View.GONE
        }
    }

    /**
     * 统一结果接口
     */
    override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any?>?) {

        // On success, the pending count drops only after a 3000 ms delay on the main looper, so
        // both log lines print the same value. The list is refreshed at once. On failure, the
        // count drops immediately and an error toast is shown.
        if (_result) {

            Log.e("_send_cache_count", this._send_cache_count.toString())

            Handler(Looper.getMainLooper()).postDelayed(object : Runnable {
                override fun run() {

                    this@ChatPersonListActivity._send_cache_count -= 1
                }
            }, 3000L)

            Log.e("_send_cache_count", this._send_cache_count.toString())

            this._get_data()

        } else {

            this._send_cache_count -= 1
            this@ChatPersonListActivity._hzkj_toast_error("发送失败")
        }
    }

    /**
     * Upload progress is received here but not shown anywhere.
     */
    override fun _get_base_upload_param(_index: Int, _progress: Int) {


    }

    /**
     * Only a successful upload moves on to _insert_file. A failed one lowers the pending count,
     * shows the error and refreshes the list.
     */
    override fun _get_base_upload_result(_result: Boolean, _success_file_path: ArrayList<FileModel>, _error: String) {

        if (_result) {
            // The successfully uploaded files are registered through _insert_file, and its answer
            // arrives in _get_base_insert_upload_result.
            _presenter_upload(this)._insert_file(_success_file_path)
        } else {
            this._file_upload_result = true
            this._send_cache_count -= 1
            this@ChatPersonListActivity._hzkj_toast_error("发送失败")
            this._get_data()
        }
    }

    /**
     * Acts only when the model, its msg and msg.obj are all non-null. Otherwise nothing happens:
     * no toast, no refresh, and the pending count stays as it is.
     */
    override fun _get_base_insert_upload_result(_result: Boolean, _file_model: InsertFileModel?, _error: String) {

        if (_file_model != null && _file_model.msg != null && _file_model.msg.obj != null) {

            this._file_upload_result = true

            // Sends the path of the first returned entry, or an empty string when that entry or
            // its path is null.
            this._send_message(this._base_msg_type, _file_model.msg.obj.get(0)?.file_path ?: "")
        }
    }

    /**
     * 表情消息
     */
    override fun _get_chat_face_list(_result: Boolean, _interface_name: String, _model: ArrayList<FaceModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any?>?) {

        if (_result) {
            // Seven columns, with GridSpacingItemDecoration built from 7, 15 and true, and the
            // adapter drawing each emoji with activity_chat_face_item_layout.
            this.find<RecyclerView>(R.id._chat_bottom_face_recycle).layoutManager = GridLayoutManager(this, 7)
            this.find<RecyclerView>(R.id._chat_bottom_face_recycle).addItemDecoration(GridSpacingItemDecoration(7, 15, true))
            _adapter_face = ChatFaceAdpater(this, _model, R.layout.activity_chat_face_item_layout)
            this.find<RecyclerView>(R.id._chat_bottom_face_recycle).adapter = this._adapter_face
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results with request code 188 are read through CameraUtil._get_result, and the branch
        // goes on only when it returns a non-empty list.
        if (requestCode == 188) {

            /**
             * 获取返回对象
             */
            with(CameraUtil()._get_result(data)) {

                // This return leaves onActivityResult entirely, so neither the file branch nor the
                // super call runs for an empty pick.
                if (this == null || this.size == 0) return
                this@ChatPersonListActivity._file_upload_result = false
                // The picked items are copied into an ArrayList because PickResConvertUtil takes
                // that type to build the upload paths.
                var _list = ArrayList<LocalMedia>()
                _list.addAll(this)
                this@ChatPersonListActivity._base_msg_type = 1
                // Only the first picked item's path is stored and used for the local placeholder,
                // while the upload is given paths for the whole list.
                this@ChatPersonListActivity._base_file_path = _list[0].path
                this@ChatPersonListActivity._send_cache_count += 1
                _presenter_upload(this@ChatPersonListActivity)._upload_file(PickResConvertUtil._get_local_media_to_path(_list))

                // The placeholder is added right after the upload starts, so the picture shows in
                // the list before the server confirms it.
                _list[0].path._get_image_load_msg()
            }
        }

        if (requestCode == this._reqest_file_result_code) {
            // Turns the returned Uri into an absolute path; a null intent passes a null Uri to
            // FileUriUtil.
            with(FileUriUtil.getFileAbsolutePath(this@ChatPersonListActivity, data?.data)) {
                // return@with leaves only this block, so super.onActivityResult still runs, while
                // the return below for an empty path exits the whole method.
                if (this == null) return@with
                var _file_name = File(this).name
                if (this.isEmpty()) return
                this@ChatPersonListActivity._base_file_path = this
                this@ChatPersonListActivity._base_file_name = _file_name
                this@ChatPersonListActivity._send_cache_count += 1
                this@ChatPersonListActivity._file_upload_result = false
                Log.e("file_path", this)
                this@ChatPersonListActivity._base_msg_type = 3
                _presenter_upload(this@ChatPersonListActivity)._upload_file(arrayListOf(this))
                // Adds a file placeholder built from the same path that was given to the upload.
                this._get_file_load_msg()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onClick(v: View?) {

        // Dispatch for the bottom-bar views registered in _init_chat_bottom_view.
        when (v?.id) {

            R.id._chat_bottom_input -> this._click_input()

            R.id._chat_bottom_face_icon -> this._click_face()

            R.id._chat_bottom_add_icon -> this._click_select()

            R.id._chat_bottom_voice_icon -> this._click_voice()

            R.id._chat_bottom_keyboard_icon -> this._click_keyboard()

            R.id._chat_bottom_picture_layout -> {

                // Opens the picture picker with the arguments 1 and 1; its result returns through
                // onActivityResult.
                CameraUtil()._get_image_picker(this, 1, 1)
            }

            R.id._chat_bottom_camera_layout -> {

                // Opens the camera with the arguments 1 and 1; its result is read through
                // CameraUtil._get_result in onActivityResult.
                CameraUtil()._get_image_camera(this, 1, 1)
            }

            R.id._chat_bottom_file_layout -> {

                // Gets the read permissions for the image mime type and copies them into an
                // ArrayList, the type PermissionUtil._request takes.
                var list = PermissionConfig.getReadPermissionArray(this, SelectMimeType.ofImage()).toList()
                var arrList = java.util.ArrayList<String>(list)

                if (PermissionUtil._request(this, arrList, "聊天", "读取图片/文件")) {
                    // The chooser opens only when the permission check returns true, and its
                    // result returns under _reqest_file_result_code.
                    FileSystemOpenUtil()._open_system_file(this, _reqest_file_result_code)
                }
            }

            R.id._chat_bottom_send -> {

                // The count is raised before sending. Send is visible only while the input has
                // text, so a tap normally carries a non-empty message.
                this._send_cache_count += 1
                this._send_message(0, find<EditText>(R.id._chat_bottom_input).text.toString())
                // The input is read again for the placeholder before setText clears it, so the
                // order of these three lines matters.
                this.find<EditText>(R.id._chat_bottom_input).text.toString()._get_text_load_msg()

                // Clearing the input fires the watcher, which hides the send button.
                find<EditText>(R.id._chat_bottom_input).setText("")
            }
        }
    }

    /**
     * 发送消息
     * 0：文字
     * 1：图片
     * 2：语音
     * 3：文件
     */
    private fun _send_message(_param_msg_type: Int, _param_saying: String?) {

        /**
         * 请求服务器结果接口
         */
        _presenter_chat_person_result(this, "_kinder")._insert_chat_person_info(JSONObject(mapOf(
                "msg_type" to _param_msg_type,
                "sendee" to (this.intent.getStringExtra("_un_id") ?: "0"),
                "un_id" to (get_app_context()?.let { get_un_id(it) }
                        ?: "0"),
                "saying" to (_param_saying ?: ""),
                "send_date" to DateFormatUtil()._get_time_4(Date())
        )).toString())

        // The JSON above is always posted first, with empty strings or "0" in place of missing ids
        // and text, and send_date built by _get_time_4. The instant-message send below runs only
        // when HyChatUtil reports status 101; otherwise the method returns after the server post.
        if (HyChatUtil()._hy_chat_get_login_stutus() != 101) {
            return
        }
        // Read again from the intent; it may be null when the extra is absent.
        var _sendee = this@ChatPersonListActivity.intent.getStringExtra("_un_id")
        //发送即时通讯消息到服务器
        when (_param_msg_type) {

            0 -> {
                // Only text messages pass their content through HyChatUtil.
                HyChatUtil()._send_text_message(_param_saying, "", _sendee)
            }
            // Picture, voice and file messages send empty text through HyChatUtil, and their path
            // travels only in the JSON post above.
            1 -> {
                HyChatUtil()._send_text_message("", "", _sendee)
            }
            2 -> {
                HyChatUtil()._send_text_message("", "", _sendee)
            }
            3 -> {
                HyChatUtil()._send_text_message("", "", _sendee)
            }
            else -> {
            }
        }
    }

    /**
     * 获取图片上传消息
     */
    private fun String._get_image_load_msg() {

        // Builds a placeholder for the sender's own picture message. The string it is called on
        // becomes the local path, and the content stays empty. Both user ids fall back to "0" when
        // no app context exists, and _msg_load marks the message as still loading.
        var _model = ChatModel()
        _model._app_user_id = get_app_context()?.let { get_un_id(it) } ?: "0"
        _model._send_user_id = get_app_context()?.let { get_un_id(it) } ?: "0"
        _model._msg_content = ""
        _model._msg_mine = true
        _model._user_head = get_app_context()?.let { get_user_head(it) } ?: ""
        _model._user_name = get_app_context()?.let { get_user_name(it) } ?: "暂无名称"
        _model._msg_date = DateFormatUtil()._get_time_4(Date())
        _model._msg_type = ChatMsgType._CHAT_PIC
        _model._msg_path = this
        _model._msg_load = true
        this@ChatPersonListActivity._chat_list_fragment_model?._activity_add_local_data(arrayListOf(_model))
    }

    /**
     * 获取文件上传消息
     */
    private fun String._get_file_load_msg() {

        // Same placeholder as for a picture, but typed as a file, with loading text as its content
        // and the chosen file path as _msg_path.
        var _model = ChatModel()
        _model._app_user_id = get_app_context()?.let { get_un_id(it) } ?: "0"
        _model._send_user_id = get_app_context()?.let { get_un_id(it) } ?: "0"
        _model._msg_content = "文件发送中..."
        _model._msg_mine = true
        _model._user_head = get_app_context()?.let { get_user_head(it) } ?: ""
        _model._user_name = get_app_context()?.let { get_user_name(it) } ?: "暂无名称"
        _model._msg_date = DateFormatUtil()._get_time_4(Date())
        _model._msg_type = ChatMsgType._CHAT_FILE
        _model._msg_path = this
        _model._msg_load = true
        this@ChatPersonListActivity._chat_list_fragment_model?._activity_add_local_data(arrayListOf(_model))
    }

    /**
     * 获取语音消息
     */
    private fun String._get_voice_load_msg() {

        // Voice placeholder; the recorded clip's path is stored so the list can refer to the local
        // file while the upload runs.
        var _model = ChatModel()
        _model._app_user_id = get_app_context()?.let { get_un_id(it) } ?: "0"
        _model._send_user_id = get_app_context()?.let { get_un_id(it) } ?: "0"
        _model._msg_content = "发送中..."
        _model._msg_mine = true
        _model._user_head = get_app_context()?.let { get_user_head(it) } ?: ""
        _model._user_name = get_app_context()?.let { get_user_name(it) } ?: "暂无名称"
        _model._msg_date = DateFormatUtil()._get_time_4(Date())
        _model._msg_type = ChatMsgType._CHAT_VOICE
        _model._msg_path = this
        _model._msg_load = true
        this@ChatPersonListActivity._chat_list_fragment_model?._activity_add_local_data(arrayListOf(_model))
    }

    /**
     * 获取文字类型消息
     */
    private fun String._get_text_load_msg() {

        // Text placeholder; the string it is called on becomes the content, and the path stays
        // empty.
        var _model = ChatModel()
        _model._app_user_id = get_app_context()?.let { get_un_id(it) } ?: "0"
        _model._send_user_id = get_app_context()?.let { get_un_id(it) } ?: "0"
        _model._msg_content = this
        _model._msg_mine = true
        _model._user_head = get_app_context()?.let { get_user_head(it) } ?: ""
        _model._user_name = get_app_context()?.let { get_user_name(it) } ?: "暂无名称"
        _model._msg_date = DateFormatUtil()._get_time_4(Date())
        _model._msg_type = ChatMsgType._CHAT_TXT
        _model._msg_path = ""
        _model._msg_load = true
        this@ChatPersonListActivity._chat_list_fragment_model?._activity_add_local_data(arrayListOf(_model))
    }

    /**
     * The recorder calls this when recording stops. A null path is ignored. A clip is uploaded
     * only when the last onUpdate measured more than 1000 ms; for example, 1500 ms sends a
     * 1-second clip, while 800 ms shows the too-short toast.
     */
    override fun onStop(_file_path: String?) {

        Log.e("voice_path", _file_path ?: "")
        if (_file_path != null) {
            Log.e("voice_path", _file_path)

            if (this@ChatPersonListActivity._recoder_result_time > 1000) {
                Log.e("voice_path", _file_path)


                this@ChatPersonListActivity._base_msg_type = 2
                this@ChatPersonListActivity._base_file_path = _file_path
                // Integer division drops the remainder, so 1999 ms is stored as 1.
                this@ChatPersonListActivity._base_voice_length = this@ChatPersonListActivity._recoder_result_time / 1000
                this@ChatPersonListActivity._send_cache_count += 1
                this@ChatPersonListActivity._file_upload_result = false
                // The upload continues through the same upload and insert callbacks used for
                // pictures and files, now with type 2.
                _presenter_upload(this@ChatPersonListActivity)._upload_file(arrayListOf(_file_path))

                _file_path._get_voice_load_msg()
            } else {

                this._hzkj_toast_error("说话时间太短")
            }
        }

    }

    /**
     * The level is truncated to an int before display, for example 3.7 becomes 3. Elapsed time is
     * measured from _recoder_start_time rather than taken from the _time argument.
     */
    override fun onUpdate(_double: Double, _time: Long) {

        this._recoder_dialog?.setLevel(_double.toInt())
        this._recoder_result_time = System.currentTimeMillis() - this._recoder_start_time
        this._recoder_dialog?.setTime(this._recoder_result_time)
    }

    /**
     * 选择点击事件
     */
    private fun _click_input() {

        // Text mode: shows the input, hides both panels and the voice button area, and shows the
        // voice icon instead of the keyboard icon.
        this.find<EditText>(R.id._chat_bottom_input).visibility = View.VISIBLE
        this.find<RelativeLayout>(R.id._chat_bottom_face_layout).visibility = View.GONE
        this.find<RelativeLayout>(R.id._chat_bottom_select_layout).visibility = View.GONE
        this.find<ImageView>(R.id._chat_bottom_voice_icon).visibility = View.VISIBLE
        this.find<ImageView>(R.id._chat_bottom_keyboard_icon).visibility = View.GONE
        if (this.find<EditText>(R.id._chat_bottom_input).text.isNotEmpty()) {
            this.find<TextView>(R.id._chat_bottom_send).visibility = View.VISIBLE
        } else {
            this.find<TextView>(R.id._chat_bottom_send).visibility = View.GONE
        }
        this.find<TextView>(R.id._chat_bottom_input_voice).visibility = View.GONE
    }

    private fun _click_face() {

        // Closes the keyboard, then gives the input focus without reopening it, so the emoji panel
        // can take the keyboard's place.
        KeyBoardUtil._close_key_board(this@ChatPersonListActivity, this@ChatPersonListActivity.find<EditText>(R.id._chat_bottom_input))
        this.find<EditText>(R.id._chat_bottom_input).visibility = View.VISIBLE
        this.find<EditText>(R.id._chat_bottom_input).setCursorVisible(true)
        this.find<EditText>(R.id._chat_bottom_input).isFocusable = true
        this.find<EditText>(R.id._chat_bottom_input).isFocusableInTouchMode = true
        this.find<EditText>(R.id._chat_bottom_input).requestFocus()

        // Pressing the emoji icon again hides the panel.
        if (this.find<RelativeLayout>(R.id._chat_bottom_face_layout).visibility == View.VISIBLE) {
            this.find<RelativeLayout>(R.id._chat_bottom_face_layout).visibility = View.GONE
        } else {
            this.find<RelativeLayout>(R.id._chat_bottom_face_layout).visibility = View.VISIBLE
        }

        // The attachment panel is always hidden here, so at most one of the two panels is visible.
        this.find<RelativeLayout>(R.id._chat_bottom_select_layout).visibility = View.GONE
        this.find<ImageView>(R.id._chat_bottom_voice_icon).visibility = View.VISIBLE
        this.find<ImageView>(R.id._chat_bottom_keyboard_icon).visibility = View.GONE
        if (this.find<EditText>(R.id._chat_bottom_input).text.isNotEmpty()) {
            this.find<TextView>(R.id._chat_bottom_send).visibility = View.VISIBLE
        } else {
            this.find<TextView>(R.id._chat_bottom_send).visibility = View.GONE
        }
        this.find<TextView>(R.id._chat_bottom_input_voice).visibility = View.GONE
    }

    private fun _click_select() {

        // Same focus handling as _click_face, but toggles the attachment panel and always hides
        // the emoji panel.
        KeyBoardUtil._close_key_board(this@ChatPersonListActivity, this@ChatPersonListActivity.find<EditText>(R.id._chat_bottom_input))
        this.find<EditText>(R.id._chat_bottom_input).visibility = View.VISIBLE
        this.find<EditText>(R.id._chat_bottom_input).setCursorVisible(true)
        this.find<EditText>(R.id._chat_bottom_input).isFocusable = true
        this.find<EditText>(R.id._chat_bottom_input).isFocusableInTouchMode = true
        this.find<EditText>(R.id._chat_bottom_input).requestFocus()

        this.find<RelativeLayout>(R.id._chat_bottom_face_layout).visibility = View.GONE

        if (this.find<RelativeLayout>(R.id._chat_bottom_select_layout).visibility == View.VISIBLE) {
            this.find<RelativeLayout>(R.id._chat_bottom_select_layout).visibility = View.GONE
        } else {
            this.find<RelativeLayout>(R.id._chat_bottom_select_layout).visibility = View.VISIBLE
        }

        this.find<ImageView>(R.id._chat_bottom_voice_icon).visibility = View.VISIBLE
        this.find<ImageView>(R.id._chat_bottom_keyboard_icon).visibility = View.GONE
        if (this.find<EditText>(R.id._chat_bottom_input).text.isNotEmpty()) {
            this.find<TextView>(R.id._chat_bottom_send).visibility = View.VISIBLE
        } else {
            this.find<TextView>(R.id._chat_bottom_send).visibility = View.GONE
        }
        this.find<TextView>(R.id._chat_bottom_input_voice).visibility = View.GONE
    }

    private fun _click_voice() {

        KeyBoardUtil._close_key_board(this@ChatPersonListActivity, this@ChatPersonListActivity.find<EditText>(R.id._chat_bottom_input))
        // Voice mode: hides the input, both panels and send, and shows the hold-to-talk button and
        // the keyboard icon.
        this.find<EditText>(R.id._chat_bottom_input).visibility = View.GONE
        this.find<RelativeLayout>(R.id._chat_bottom_face_layout).visibility = View.GONE
        this.find<RelativeLayout>(R.id._chat_bottom_select_layout).visibility = View.GONE
        this.find<ImageView>(R.id._chat_bottom_voice_icon).visibility = View.GONE
        this.find<ImageView>(R.id._chat_bottom_keyboard_icon).visibility = View.VISIBLE
        this.find<TextView>(R.id._chat_bottom_send).visibility = View.GONE
        this.find<TextView>(R.id._chat_bottom_input_voice).visibility = View.VISIBLE
    }

    private fun _click_keyboard() {

        // Returns to text mode. The keyboard is closed first and reopened only when the input
        // already holds text.
        KeyBoardUtil._close_key_board(this@ChatPersonListActivity, this@ChatPersonListActivity.find<EditText>(R.id._chat_bottom_input))
        this.find<EditText>(R.id._chat_bottom_input).visibility = View.VISIBLE
        this.find<RelativeLayout>(R.id._chat_bottom_face_layout).visibility = View.GONE
        this.find<RelativeLayout>(R.id._chat_bottom_select_layout).visibility = View.GONE
        this.find<ImageView>(R.id._chat_bottom_voice_icon).visibility = View.VISIBLE
        this.find<ImageView>(R.id._chat_bottom_keyboard_icon).visibility = View.GONE
        if (this.find<EditText>(R.id._chat_bottom_input).text.isNotEmpty()) {
            KeyBoardUtil._open_key_board(this@ChatPersonListActivity, this@ChatPersonListActivity.find<EditText>(R.id._chat_bottom_input))
            this.find<EditText>(R.id._chat_bottom_input).setCursorVisible(true)
            this.find<EditText>(R.id._chat_bottom_input).isFocusable = true
            this.find<EditText>(R.id._chat_bottom_input).isFocusableInTouchMode = true
            this.find<EditText>(R.id._chat_bottom_input).requestFocus()
            this.find<TextView>(R.id._chat_bottom_send).visibility = View.VISIBLE
        } else {
            this.find<TextView>(R.id._chat_bottom_send).visibility = View.GONE
        }
        this.find<TextView>(R.id._chat_bottom_input_voice).visibility = View.GONE
    }


    /**
     * 监听即时通讯消息
     */
    private fun _init_hy_chat_listener() {

        // Registers a message listener whose callbacks all do nothing, so received, read and
        // revoked events are ignored.
        OpenIMClient.getInstance().messageManager.setAdvancedMsgListener(object : OnAdvanceMsgListener {

            override fun onRecvNewMessage(msg: Message?) {

            }

            override fun onRecvGroupMessageReadReceipt(list: MutableList<ReadReceiptInfo>?) {

            }

            override fun onRecvMessageRevoked(msgId: String?) {
            }

            override fun onRecvC2CReadReceipt(list: MutableList<out ReadReceiptInfo>?) {

            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Inflates the menu that holds action_report.
        menuInflater.inflate(R.menu.chat_report_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            R.id.action_report -> {

                // Shows a two-button confirmation dialog. The confirm listener has an empty body
                // and the cancel listener is null, so neither button does more than close the
                // dialog.
                var dialog = DialogUtil.getIns(this)._get_dialog_two_btn("提示", "确认举报吗？", "确定", "取消", DialogInterface.OnClickListener { dialog, which ->

                }, null)

                // Both button colours are set after the dialog is built, with the colour string
                // "#148f70".
                DialogUtil.getIns(this)._get_dialog_button_positive(dialog).setTextColor(Color.parseColor("#148f70"))
                DialogUtil.getIns(this)._get_dialog_button_negative(dialog).setTextColor(Color.parseColor("#148f70"))
            }
        }

        // The super call runs for every item, including action_report.
        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // An empty result array, which can come from a cancelled request, is treated as a denial
        // and shows the settings hint.
        if (requestCode == RECORD_AUDIO_CODE) {
            if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                this@ChatPersonListActivity._hzkj_toast_error("请在设置中打开存储、录音权限，以便发送语音消息")
            }
        }
    }

    override fun _set_user_permission(): Array<String> {

        // Gives the base class no extra permissions to request.
        return arrayOf()
    }

    override fun _get_user_permission() {

    }

    override fun onDestroy() {

        // Same guarded unregister as in finish, for a destroy that happens without finish having
        // run.
        if (_br_tag) {

            _br_tag = false

            BroadCastUtil.getIns(this)._get_un_broadcast(_br_close_bottom)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_face)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_play_voice)
        }

        super.onDestroy()
    }

    /**
     * 关闭界面后回收广播
     */
    override fun finish() {

        // The keyboard is closed before the guarded unregister and before super.finish.
        KeyBoardUtil._close_key_board(this@ChatPersonListActivity, this@ChatPersonListActivity.find<EditText>(R.id._chat_bottom_input))
        if (_br_tag) {

            _br_tag = false

            BroadCastUtil.getIns(this)._get_un_broadcast(_br_close_bottom)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_face)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_play_voice)
        }

        super.finish()
    }
}
