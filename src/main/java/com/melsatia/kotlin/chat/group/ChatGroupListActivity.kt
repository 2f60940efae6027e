/*
 * Runs a group chat screen: a ChatGroupListFragment declared in the layout shows the messages, and
 * this activity drives the bottom input bar with text, an emoji panel, an attachment panel and a
 * hold-to-talk voice button. Text is sent at once. Images, files and voice recordings go through
 * two stages: an upload, then _insert_file, whose result calls _send_message with the type kept in
 * _base_msg_type. Each send also adds a local pending bubble to the fragment and raises
 * _send_cache_count, which the result callbacks lower again. Three broadcast receivers are
 * registered in onCreate and removed once, guarded by _br_tag, from finish or onDestroy.
 */
package com.melsatia.kotlin.chat.group

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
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

import androidx.recyclerview.widget.GridLayoutManager

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.util.hychat.HyChatUtil
import com.melsatia.org.R
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.permissions.PermissionConfig

import hzkj.hzkj_data_library.base.global._app_context
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_chat_face_list
import hzkj.hzkj_data_library.base.global._presenter_chat_group_result
import hzkj.hzkj_data_library.base.global._presenter_upload
import hzkj.hzkj_data_library.base.user._un_id
import hzkj.hzkj_data_library.base.user._user_head
import hzkj.hzkj_data_library.base.user._user_name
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
import java.util.ArrayList
import java.util.Date
import java.util.HashMap

import kotlinx.android.synthetic.main.activity_chat_group_list_layout_kt.*

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.json.JSONObject

import qqkj.qqkj_library.broadcast.BroadCastUtil
import qqkj.qqkj_library.view.dialog.DialogUtil

/*群聊天列表页面**/
class ChatGroupListActivity : BaseActivity(), ViewBaseResultInterface,
    ViewChatFaceListInterface, View.OnClickListener, AudioRecoderUtils.OnAudioStatusUpdateListener, ViewBaseUploadInterface {

    /**
     * Found in _init_view. It receives the group id, refresh requests from _get_data and the
     * pending bubbles built by the _get_*_load_msg methods.
     */
    private var _chat_list_fragment_model: ChatGroupListFragment? = null

    /*录制声音文件的时间*/
    private var _recoder_result_time: Long = 0//录制声音时间//结束录制后录制时间
    /**
     * Set on ACTION_DOWN of the voice button. onUpdate subtracts it from the current time to get
     * _recoder_result_time, which onStop then checks.
     */
    private var _recoder_start_time: Long = 0//开始录制时间

    /**
     * Shown centred over the hold-to-talk view while recording. onUpdate feeds it the level and
     * the elapsed time, and any release or cancel dismisses it.
     */
    private var _recoder_dialog: AudioRecoderDialog? = null//录音中心小控件
    /**
     * Reports to this activity through onUpdate and onStop, because _init_recoder registers the
     * activity as its status listener.
     */
    private var _recoder_util: AudioRecoderUtils? = null//录音配件

    /**
     * The base-class permission hook gets an empty array. Recording and file permissions are
     * instead requested when needed, through PermissionUtil.
     */
    override fun _set_user_permission(): Array<String> = arrayOf()

    /**
     * Empty, because no permissions come through the base-class hook.
     */
    override fun _get_user_permission() {}

    /**
     * Stays null until _get_chat_face_list returns a successful result.
     */
    private var _adapter_face:ChatFaceAdpater?=null

    /**
     * Type of the pending upload: 1 for image, 2 for voice, 3 for file, as set in onActivityResult
     * and onStop. It is read back in _get_base_insert_upload_result, so a second upload started
     * before the first finishes replaces the type used for both.
     */
    private var _base_msg_type = 0

    /**
     * Holds the "_play" extra of the "_play_voice" broadcast.
     */
    private var _play_voice: Boolean = false//判断用户是否点击语音

    private val _br_play_voice: BroadcastReceiver = object : BroadcastReceiver() {//播放语音广播

        override fun onReceive(context: Context?, _intent: Intent?) {
            // A null intent or a missing extra both give false.
            this@ChatGroupListActivity._play_voice = _intent?.getBooleanExtra("_play", false) ?: false
        }
    }

    /**修改表情value**/
    private val _br_face: BroadcastReceiver = object : BroadcastReceiver() {

        // Appends the "_chat_face_model" extra to the end of the current input. A missing extra
        // appends nothing. Setting the text fires the TextWatcher, which moves the cursor to the
        // end and shows the send button.
        override fun onReceive(context: Context?, _param_intent: Intent?) {

            this@ChatGroupListActivity._chat_bottom_input.setText(
                StringBuilder()
                    .append(this@ChatGroupListActivity._chat_bottom_input.text.toString())
                    .append(_param_intent?.getStringExtra("_chat_face_model") ?: "")
                    .toString()
            )

        }
    }

    /**设置关闭底部广播**/
    private var _br_tag = true
    /**
     * On "_close_bottom" it hides the keyboard and both bottom panels but leaves the text and
     * voice mode as they are. The _br_tag field above is true until the receivers are
     * unregistered.
     */
    private val _br_close_bottom: BroadcastReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context?, _param_Intent: Intent?) {

            KeyBoardUtil._close_key_board(this@ChatGroupListActivity, this@ChatGroupListActivity._chat_bottom_input)
            this@ChatGroupListActivity._chat_bottom_face_layout.visibility = View.GONE
            this@ChatGroupListActivity._chat_bottom_select_layout.visibility = View.GONE
        }
    }


    /**默认加载资源**/

    override fun onCreate(savedInstanceState: Bundle?) {
        // _init_view must run first, because it inflates the layout through _init_action, and
        // every synthetic view used by the later calls needs that layout.
        super.onCreate(savedInstanceState)

        this._init_view()

        this._init_chat_bottom_view()

        this._init_recoder()//录音设置

        /*广播***/

        BroadCastUtil.getIns(this)._get_broadcast("_close_bottom", this._br_close_bottom)
        // The action names here must match what the senders broadcast. finish and onDestroy
        // unregister all three receivers.
        BroadCastUtil.getIns(this)._get_broadcast("_GET_CHAT_FACE_NAME", this._br_face)

        BroadCastUtil.getIns(this)._get_broadcast("_play_voice", this._br_play_voice)

    }

    private fun _init_view() {

        // Inflates the layout. No synthetic view such as _action_title can be reached before this
        // call.
        super._init_action(R.layout.activity_chat_group_list_layout_kt)
        // The title comes from the "_user_name" intent extra.
        this._action_title.text = this.intent.getStringExtra("_user_name")

        // The fragment is declared in the layout under the id _chat_list_fragment, so it exists
        // once the layout is inflated.
        this._chat_list_fragment_model =
            this.supportFragmentManager.findFragmentById(R.id._chat_list_fragment) as ChatGroupListFragment

        // _send_message reads the same "_group_id" extra again as org_id.
        this._chat_list_fragment_model?._group_id = this.intent.getStringExtra("_group_id")

        /*获取聊天表情**/
        _presenter_chat_face_list(this, "_kinder")._get_chat_face_list()

        // Loads the first page of messages once the face list request is under way.
        this._get_group_chat_data()

    }

    /**
     * The background block is empty. uiThread runs _get_data back on the main thread with `it` as
     * the activity, so the refresh comes after onCreate has returned.
     */
    private fun _get_group_chat_data() {
        doAsync {
            uiThread {
                // `it` is the activity that uiThread hands in.
                it._get_data()
            }
        }
    }

    /**
     * Internal, so that code in the same module can ask the fragment to reload. It is also called
     * after a successful send and after a failed upload.
     */
    internal fun _get_data() {
        this._chat_list_fragment_model?._activity_refresh_data()
    }

    /**录音初始化**/
    private fun _init_recoder() {
        // The dialog is built once here and reused for each recording.
        this._recoder_dialog = AudioRecoderDialog(this)

        this._recoder_dialog?.setShowAlpha(0.98f);

        this._recoder_util = AudioRecoderUtils()
        // Registering the activity as listener routes level and time updates to onUpdate and the
        // finished file to onStop.
        this._recoder_util?.setOnAudioStatusUpdateListener(this)
    }


    private fun _init_chat_bottom_view() {

        /*输入点击***/
        this._chat_bottom_input.setOnClickListener(this)

        /*点击表情***/
        this._chat_bottom_face_icon.setOnClickListener(this)
        // The add icon, the picture, camera and file entries, and the other bottom controls all go
        // to the single onClick dispatcher.
        this._chat_bottom_add_icon.setOnClickListener(this)
        this._chat_bottom_picture_layout.setOnClickListener(this)
        this._chat_bottom_camera_layout.setOnClickListener(this)
        this._chat_bottom_file_layout.setOnClickListener(this)

        /*语音点击按钮***/
        this._chat_bottom_voice_icon.setOnClickListener(this)
        this._chat_bottom_keyboard_icon.setOnClickListener(this)

        /*发送信息***/
        this._chat_bottom_send.setOnClickListener(this)


        // Consumes every touch by returning true, so the view gets no click or long-press handling
        // of its own.
        this._chat_bottom_input_voice.setOnTouchListener { _view, _event ->


            if (_event != null) {
                // Release is handled before press. A release or cancel stops the recorder and
                // hides the dialog even when no recording was started.
                if (_event.action == MotionEvent.ACTION_UP || _event.action == MotionEvent.ACTION_CANCEL) {

                    this@ChatGroupListActivity._recoder_util?.stopRecord()
                    this@ChatGroupListActivity._recoder_dialog?.dismiss()

                }
            }

            /*按下开始录制***/
            if (_event != null) {

                // Only ACTION_DOWN starts a recording. Because && short-circuits, the storage
                // request is made only after the audio request returned true, and nothing starts
                // unless both are true.
                if (_event.action == MotionEvent.ACTION_DOWN)
                    if (PermissionUtil
                            ._request(
                                this, arrayListOf(Manifest.permission.RECORD_AUDIO),
                                "聊天", "语音"
                            )

                        && PermissionUtil._request_file(this, "聊天", "存储")
                    ) {

                        // Clears the last duration, so a value left from an earlier recording
                        // cannot pass the over-1000 ms check in onStop if no onUpdate arrives
                        // before release.
                        this._recoder_result_time = 0
                        this._recoder_start_time = System.currentTimeMillis()
                        // Both timestamps are taken at almost the same moment, so the dialog
                        // starts at about 0 ms.
                        this._recoder_dialog
                            ?.setTime(System.currentTimeMillis() - this._recoder_start_time)//开始录音,开始时间

                        this._recoder_util?.startRecord()//开始录制音频

                        this._recoder_dialog?.showAtLocation(_view, Gravity.CENTER, 0, 0)

                    }

            }


            // Returning true keeps ACTION_UP and ACTION_CANCEL coming to this listener after the
            // press.
            return@setOnTouchListener true
        }


        /*监听事件变化***/
        this._chat_bottom_input
            .addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {

                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                // Runs on every edit, including setText from the emoji receiver and the clear
                // after a send. For example, appending an emoji to "hi" keeps the cursor after the
                // emoji and the send button visible, and clearing the text to "" hides the button.
                override fun onTextChanged(_param_text: CharSequence?, start: Int, before: Int, count: Int) {

                    // A null text gives position 0.
                    this@ChatGroupListActivity._chat_bottom_input.setSelection(_param_text?.length ?: 0)
                    if (!_param_text.isNullOrEmpty())
                        this@ChatGroupListActivity._chat_bottom_send.visibility = View.VISIBLE
                    else
                        this@ChatGroupListActivity._chat_bottom_send.visibility = View.GONE

                }
            })
    }


    /**
     * On success it logs the pending count, lowers _send_cache_count by one 3000 ms later on the
     * main looper, and reloads the list right away. On failure it lowers the count at once and
     * shows an error toast. For example, two quick text sends raise the count to 2, and if both
     * succeed it drops back to 0 about 3 s after each result.
     */
    override fun _get_base_result(
        _result: Boolean,
        _interface_name: String,
        _message: String?,
        _other: HashMap<String, Any>?

    ) {

        if (_result) {

            Log.e("_send_cache_count", this._send_cache_count.toString())
            Handler(Looper.getMainLooper()).postDelayed({
                this@ChatGroupListActivity._send_cache_count -= 1
            }, 3000)
            this._get_data()
        } else {

            this._send_cache_count--
            _hzkj_toast_error(this, "发送失败")
        }
    }


    /**
     * Only a successful result sets up the emoji grid: 7 columns, spacing 15 with edges included,
     * and a ChatFaceAdpater over the returned list. A failure leaves the grid without an adapter.
     */
    override fun _get_chat_face_list(
        _result: Boolean,
        _interface_name: String,
        _model: ArrayList<FaceModel.ObjModel?>,
        _error: String?,
        _page: Int?,
        _refresh: Boolean?,
        _other: java.util.HashMap<String, Any>?
    ) {

        if (_result) {

            this._chat_bottom_face_recycle.layoutManager = GridLayoutManager(this, 7)
            this._chat_bottom_face_recycle.addItemDecoration(
                GridSpacingItemDecoration(
                    7,
                    15, true
                )
            )
            this._adapter_face =
                ChatFaceAdpater(this, _model, R.layout.activity_chat_face_item_layout)
            this._chat_bottom_face_recycle.adapter = this._adapter_face
        }


    }

    /**
     * The request code that onRequestPermissionsResult compares against.
     */
    private val RECORD_AUDIO_CODE = 111

    override fun onRequestPermissionsResult(_requestCode: Int, _permissions: Array<out String>, _grantResult: IntArray) {
        super.onRequestPermissionsResult(_requestCode, _permissions, _grantResult)

        if (_requestCode == this.RECORD_AUDIO_CODE) {//录音权限回调

            // An empty grant array, which comes from a cancelled request, is treated as a denial,
            // and only the first entry is checked.
            if (_grantResult.isEmpty() || _grantResult[0] != PackageManager.PERMISSION_GRANTED) {

                _hzkj_toast_error(this, "请在设置中打开存储、录音权限，以便发送语音消息")
                return
            }
        }
    }

    /**
     * Second stage of a media send. If the insert returned an obj list, its first file_path is
     * sent as the message content, with _base_msg_type choosing image, voice or file. A missing
     * path becomes "". When obj is null nothing happens, and _send_cache_count is not lowered
     * here.
     */
    override fun _get_base_insert_upload_result(
        _result: Boolean,
        _file_model: InsertFileModel?,
        _error: String
    ) {

        if (_file_model?.msg?.obj != null) {

            this._file_upload_result = true
            this._send_message(this._base_msg_type,_file_model?.msg?.obj?.get(0)?.file_path ?: "")
        }
    }

    /**
     * Upload progress is not shown.
     */
    override fun _get_base_upload_param(_index: Int, _progress: Int) {

    }

    /**
     * First stage of a media send. On success the uploaded file models go to _insert_file, whose
     * result comes back in _get_base_insert_upload_result. On failure the pending count drops, the
     * upload flag is reset, an error toast is shown and the list reloads.
     */
    override fun _get_base_upload_result(
        _result: Boolean,
        _success_file_path: ArrayList<FileModel?>,
        _error: String
    ) {
        if (_result) {
            _presenter_upload(this)
                ._insert_file(_success_file_path)
        } else {
            this._send_cache_count--
            this._file_upload_result = true
            _hzkj_toast_error(this, "发送失败")
            this._get_data()
        }
    }

    /**
     * Routes each bottom-bar click by view id. Ids not listed here do nothing.
     */
    override fun onClick(v: View?) {

        when (v?.id) {

            R.id._chat_bottom_input -> this@ChatGroupListActivity._click_input()

            R.id._chat_bottom_face_icon -> this@ChatGroupListActivity._click_face()
            R.id._chat_bottom_add_icon -> this@ChatGroupListActivity._click_select()

            R.id._chat_bottom_picture_layout -> {

                // At most one image can be picked. CameraUtil's result is read in onActivityResult
                // under request code 188.
                CameraUtil()._get_image_picker(this@ChatGroupListActivity, 1, 1)//只能选择1张图片
            }

            R.id._chat_bottom_camera_layout -> {

                // Same limit of one image for a camera capture, which also arrives under request
                // code 188.
                CameraUtil()._get_image_camera(this@ChatGroupListActivity, 1, 1)//表只有1张图

            }

            R.id._chat_bottom_file_layout -> {

                // Builds the image read permissions from PictureSelector's PermissionConfig. The
                // system file picker opens only when PermissionUtil reports them granted, and its
                // result arrives under _reqest_file_result_code.
                val list = PermissionConfig.getReadPermissionArray(this, SelectMimeType.ofImage()).toList()

                val _pr = PermissionUtil._request(
                    this, ArrayList(list), "聊天",
                    "读取图片/文件"
                )

                if (_pr) {

                    /*进入到手机文件夹***/
                    FileSystemOpenUtil()._open_system_file(this, this._reqest_file_result_code)
                }
            }

            // Switches the bar to hold-to-talk mode.
            R.id._chat_bottom_voice_icon -> this@ChatGroupListActivity._click_voice()
            // Switches the bar back to text input.
            R.id._chat_bottom_keyboard_icon -> this@ChatGroupListActivity._click_keyboard()

            R.id._chat_bottom_send -> {

                // Raised before the send. _get_base_result lowers it, either at once on failure or
                // 3 s after success.
                this._send_cache_count++

                this._send_message(
                    0,
                    this@ChatGroupListActivity._chat_bottom_input.text.toString()
                )

                // Reads the text again for the pending bubble. This must happen before the next
                // line clears the input.
                this._get_text_load_msg(this@ChatGroupListActivity._chat_bottom_input.text.toString())

                // Clearing the input fires the TextWatcher, which hides the send button.
                this@ChatGroupListActivity._chat_bottom_input.setText("")
            }

        }
    }

    /**
     * Posts a JSON record to the chat group presenter with msg_type, org_id (the "_group_id" extra
     * or "0"), un_id (or "0"), saying (or "") and the formatted current time. The result comes
     * back in _get_base_result. It then also sends through HyChatUtil, but only when the login
     * status equals 101.
     */
    private fun _send_message(
        _param_msg_type: Int,
        _param_saying: String?) {

        /*保存信息***/
        _presenter_chat_group_result(this)
            ._insert_chat_group_info(
                JSONObject(
                    mapOf(
                        "msg_type" to _param_msg_type,
                        "org_id" to (this.intent.getStringExtra("_group_id") ?: "0"),
                        "un_id" to (_app_context?._un_id ?: "0"),
                        "saying" to (_param_saying ?: ""),
                        "send_date" to DateFormatUtil()._get_time_4(Date())
                    )
                ).toString()
            )

        /***
         *
         * 发送消息
         * 获取聊天登录状态
         **/
        val _tencent_status = HyChatUtil()._hy_chat_get_login_stutus()

        if (_tencent_status == 101) {

            // The receiver id comes from the "_recv_id" intent extra.
            val _recv_id = this.intent.getStringExtra("_recv_id")

            // Type 0 passes the text itself. Types 1 to 3 pass an empty string, so for an image
            // the uploaded path goes only into the JSON record. Any other type sends nothing here.
            when (_param_msg_type) {

                0 -> HyChatUtil()._send_text_message(_param_saying, _recv_id, "")

                1 -> {//图片消息

                    HyChatUtil()._send_text_message("", _recv_id, "")

                }

                2 -> {//语音消息

                    HyChatUtil()._send_text_message("", _recv_id, "")

                }

                3 -> {//文件消息

                    HyChatUtil()._send_text_message("", _recv_id, "")
                }

            }

        }
    }

    /**
     * Builds a pending image bubble marked as mine and loading, with the local path so the
     * fragment can show it before the upload finishes. A missing user id, head or name falls back
     * to "0", "" or a default name.
     */
    private fun _get_image_load_msg(_pic_path: String) {

        val _pic_model = ChatModel()

        _pic_model._app_user_id = _app_context?._un_id ?: "0"
        _pic_model._send_user_id = _app_context
            ?._un_id ?: "0"
        _pic_model._msg_content = ""
        _pic_model._msg_mine = true
        _pic_model._user_head = _app_context?._user_head ?: ""
        _pic_model._user_name = _app_context?._user_name ?: "暂无名称"
        _pic_model._msg_date = DateFormatUtil()._get_time_4(Date())
        _pic_model._msg_type = ChatMsgType._CHAT_PIC
        _pic_model._msg_path = _pic_path
        _pic_model._msg_load = true

        this._chat_list_fragment_model?._activity_add_local_data(arrayListOf(_pic_model))


    }

    /**
     * Same pending bubble as for images, but typed as a file, with a "sending" text in the
     * content.
     */
    private fun _get_file_load_msg(_pic_path: String) {

        val _pic_model = ChatModel()

        _pic_model._app_user_id = _app_context?._un_id ?: "0"
        _pic_model._send_user_id = _app_context
            ?._un_id ?: "0"
        _pic_model._msg_content = "文件发送中..."
        _pic_model._msg_mine = true
        _pic_model._user_head = _app_context?._user_head ?: ""
        _pic_model._user_name = _app_context?._user_name ?: "暂无名称"
        _pic_model._msg_date = DateFormatUtil()._get_time_4(Date())
        _pic_model._msg_type = ChatMsgType._CHAT_FILE
        _pic_model._msg_path = _pic_path
        _pic_model._msg_load = true

        this._chat_list_fragment_model?._activity_add_local_data(arrayListOf(_pic_model))
    }

    /**
     * Pending voice bubble with the local recording path and a "sending" text in the content.
     */
    private fun _get_voice_load_msg(_pic_path: String) {

        val _pic_model = ChatModel()

        _pic_model._app_user_id = _app_context?._un_id ?: "0"
        _pic_model._send_user_id = _app_context
            ?._un_id ?: "0"
        _pic_model._msg_content = "发送中..."
        _pic_model._msg_mine = true
        _pic_model._user_head = _app_context?._user_head ?: ""
        _pic_model._user_name = _app_context?._user_name ?: "暂无名称"
        _pic_model._msg_date = DateFormatUtil()._get_time_4(Date())
        _pic_model._msg_type = ChatMsgType._CHAT_VOICE
        _pic_model._msg_path = _pic_path
        _pic_model._msg_load = true

        this._chat_list_fragment_model?._activity_add_local_data(arrayListOf(_pic_model))
    }

    /**
     * Pending text bubble holding the typed message, with an empty path.
     */
    private fun _get_text_load_msg(_message: String) {

        val _pic_model = ChatModel()
        _pic_model._app_user_id = _app_context?._un_id ?: "0"
        _pic_model._send_user_id = _app_context
            ?._un_id ?: "0"
        _pic_model._msg_content = _message
        _pic_model._msg_mine = true
        _pic_model._user_head = _app_context?._user_head ?: ""
        _pic_model._user_name = _app_context?._user_name ?: "暂无名称"
        _pic_model._msg_date = DateFormatUtil()._get_time_4(Date())
        _pic_model._msg_type = ChatMsgType._CHAT_TXT
        _pic_model._msg_path = ""
        _pic_model._msg_load = true

        this._chat_list_fragment_model?._activity_add_local_data(arrayListOf(_pic_model))

    }

    /**图片选择**/


    private val _reqest_file_result_code = 1234
    /**
     * Path of the latest picked image, chosen file or finished recording, replaced each time one
     * of these starts an upload.
     */
    private var _base_file_path = ""
    /**
     * Set only for files chosen through the system picker.
     */
    private var _base_file_name = ""
    /**
     * Whole seconds of the last accepted recording, from integer division of the milliseconds.
     */
    private var _base_voice_length: Long = 1

    /**
     * Number of sends still waiting for a result. It is internal, so other code in the module can
     * read it.
     */
    internal var _send_cache_count = 0
    /**
     * False while an upload started here is pending. It is set back to true on the insert result
     * or on an upload failure.
     */
    private var _file_upload_result = true

    /**
     * Request code 188 carries a picked or captured image. _reqest_file_result_code carries a file
     * from the system picker. Each one records the path and type, raises _send_cache_count, starts
     * the upload and adds a pending bubble. An empty image result returns before any of this.
     */
    override fun onActivityResult(_param_request_code: Int, _param_result_code: Int, _param_data: Intent?) {

        if (_param_request_code == 188) {

            val _l = CameraUtil()._get_result(_param_data)

            if (_l.isNullOrEmpty())
                return

            this._file_upload_result = false
            val _file = arrayListOf<LocalMedia>()
            _file.addAll(_l)
            this._base_msg_type = 1

            // Only the first item is used, which matches the one-image limit of the picker.
            this._base_file_path = _file[0].path

            this._send_cache_count++

            _presenter_upload(this)._upload_file(
                PickResConvertUtil
                    ._get_local_media_to_path(_file)
            )

            this._get_image_load_msg(_file[0].path)


        } else if (_param_request_code == this._reqest_file_result_code) {

            // Null data gives a null uri. If no path can be resolved, nothing is sent.
            val _uri = _param_data?.data

            val _path = FileUriUtil.getFileAbsolutePath(this, _uri)

            if (_path != null) {

                val _file = File(_path)

                val _file_name = _file.name

                this._base_file_path = _path
                this._base_file_name = _file_name

                this._send_cache_count++

                this._file_upload_result = false
                Log.e("file_path", _path)
                this._base_msg_type = 3
                _presenter_upload(this)._upload_file(arrayListOf(_path))

                this._get_file_load_msg(_path)
            }
        }

        super.onActivityResult(_param_request_code, _param_result_code, _param_data)
    }

    /***
     *
     * 录音配件
     **/

    override fun onStop(_file_path: String?) {

        // Recorder callback with the finished file. A null path does nothing.
        Log.e("voice_path", _file_path ?: "")

        if (_file_path != null) {

            Log.e("voice_path", _file_path)
            // The recording must last more than 1000 ms. For example, 2500 ms is sent with
            // _base_voice_length 2, while 900 ms only shows the too-short toast, and the file is
            // not uploaded.
            if (this._recoder_result_time > 1000) {

                Log.e("voice_path", _file_path)

                this._base_msg_type = 2
                this._base_file_path = _file_path
                this._base_voice_length = this._recoder_result_time / 1000

                this._send_cache_count++
                this._file_upload_result = false

                _presenter_upload(this)._upload_file(arrayListOf(_file_path))

                this._get_voice_load_msg(_file_path)
            } else
                _hzkj_toast_error(this, "说话时间太短")

        }

    }

    /**
     * The level is the reported double cut to an int. The elapsed time comes from the wall clock
     * against _recoder_start_time, not from the _time argument.
     */
    override fun onUpdate(_double: Double, _time: Long) {
        this._recoder_dialog?.setLevel(_double.toInt())
        this._recoder_result_time = System.currentTimeMillis() - this._recoder_start_time

        this._recoder_dialog?.setTime(this._recoder_result_time)
    }

    /**
     * Text mode: hides both panels and the voice button, and shows send only when the input holds
     * text.
     */
    private fun _click_input() {
        this._chat_bottom_input.visibility = View.VISIBLE
        this._chat_bottom_face_layout.visibility = View.GONE
        this._chat_bottom_select_layout.visibility = View.GONE
        this._chat_bottom_voice_icon.visibility = View.VISIBLE
        this._chat_bottom_keyboard_icon.visibility = View.GONE

        if (this._chat_bottom_input.text.isNotEmpty())
            this._chat_bottom_send.visibility = View.VISIBLE
        else
            this._chat_bottom_send.visibility = View.GONE

        this._chat_bottom_input_voice.visibility = View.GONE
    }

    /**
     * Closes the keyboard, then toggles the emoji panel. Focus stays on the input, so the cursor
     * still shows. The attachment panel is always hidden, so at most one panel is open.
     */
    private fun _click_face() {

        /*关闭键盘*/
        KeyBoardUtil._close_key_board(this, this._chat_bottom_input)

        this._chat_bottom_input.visibility = View.VISIBLE
        this._chat_bottom_input.isCursorVisible = true//再次点击显示光标
        this._chat_bottom_input.isFocusable = true
        this._chat_bottom_input.isFocusableInTouchMode = true//这四句保证不会弹出键盘；
        this._chat_bottom_input.requestFocus()
        if (this._chat_bottom_face_layout.visibility == View.VISIBLE)
            this._chat_bottom_face_layout.visibility = View.GONE
        else
            this._chat_bottom_face_layout.visibility = View.VISIBLE

        this._chat_bottom_select_layout.visibility = View.GONE
        this._chat_bottom_voice_icon.visibility = View.VISIBLE
        this._chat_bottom_keyboard_icon.visibility = View.GONE

        if (this._chat_bottom_input.text.isNotEmpty())
            this._chat_bottom_send.visibility = View.VISIBLE
        else
            this._chat_bottom_send.visibility = View.GONE

        this._chat_bottom_input_voice.visibility = View.GONE

    }

    /**
     * Same as _click_face, but it toggles the attachment panel and always hides the emoji panel.
     */
    private fun _click_select() {

        KeyBoardUtil._close_key_board(this, this._chat_bottom_input)

        this._chat_bottom_input.visibility = View.VISIBLE
        this._chat_bottom_input.isCursorVisible = true//再次点击显示光标
        this._chat_bottom_input.isFocusable = true
        this._chat_bottom_input.isFocusableInTouchMode = true//这四句保证不会弹出键盘；
        this._chat_bottom_input.requestFocus()
        this._chat_bottom_face_layout.visibility = View.GONE
        if (this._chat_bottom_select_layout.visibility == View.VISIBLE)
            this._chat_bottom_select_layout.visibility = View.GONE
        else
            this._chat_bottom_select_layout.visibility = View.VISIBLE

        this._chat_bottom_voice_icon.visibility = View.VISIBLE
        this._chat_bottom_keyboard_icon.visibility = View.GONE

        if (this._chat_bottom_input.text.isNotEmpty())
            this._chat_bottom_send.visibility = View.VISIBLE
        else
            this._chat_bottom_send.visibility = View.GONE

        this._chat_bottom_input_voice.visibility = View.GONE

    }

    /**
     * Voice mode: hides the input, the panels and send, and shows the hold-to-talk button and the
     * keyboard icon.
     */
    private fun _click_voice() {

        KeyBoardUtil._close_key_board(this, this._chat_bottom_input)

        this._chat_bottom_input.visibility = View.GONE
        this._chat_bottom_face_layout.visibility = View.GONE
        this._chat_bottom_select_layout.visibility = View.GONE
        this._chat_bottom_voice_icon.visibility = View.GONE
        this._chat_bottom_keyboard_icon.visibility = View.VISIBLE

        this._chat_bottom_send.visibility = View.GONE
        this._chat_bottom_input_voice.visibility = View.VISIBLE

    }

    /**
     * Back to text mode. The keyboard opens again and the input takes focus only when it already
     * holds text. Otherwise the keyboard stays closed and send stays hidden.
     */
    private fun _click_keyboard() {

        KeyBoardUtil._close_key_board(this, this._chat_bottom_input)

        this._chat_bottom_input.visibility = View.VISIBLE
        this._chat_bottom_face_layout.visibility = View.GONE
        this._chat_bottom_select_layout.visibility = View.GONE
        this._chat_bottom_voice_icon.visibility = View.VISIBLE
        this._chat_bottom_keyboard_icon.visibility = View.GONE

        if (this._chat_bottom_input.text.isNotEmpty()) {

            KeyBoardUtil._open_key_board(
                this, this._chat_bottom_input
            )

            this._chat_bottom_input.isCursorVisible = true//再次点击显示光标
            this._chat_bottom_input.isFocusable = true
            this._chat_bottom_input.isFocusableInTouchMode = true//这四句保证不会弹出键盘；
            this._chat_bottom_input.requestFocus()
            this._chat_bottom_send.visibility = View.VISIBLE
        } else
            this._chat_bottom_send.visibility = View.GONE

        this._chat_bottom_input_voice.visibility = View.GONE

    }

    /**
     * Sets the OpenIM SDK's advanced message listener to an object whose four callbacks all have
     * empty bodies.
     */
    private fun _init_hy_chat_listener() {

        OpenIMClient.getInstance().messageManager
            .setAdvancedMsgListener(object : OnAdvanceMsgListener {

                override fun onRecvNewMessage(msg: Message) {
                }

                override fun onRecvMessageRevoked(msgId: String) {
                }

                override fun onRecvC2CReadReceipt(list: List<ReadReceiptInfo>) {
                }

                override fun onRecvGroupMessageReadReceipt(list: MutableList<ReadReceiptInfo>?) {
                }

            })
    }

    /**
     * Adds the report menu.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.chat_report_menu, menu)
        return true
    }

    /**
     * The report item shows a two-button confirm dialog whose positive action is empty and whose
     * negative listener is null, then colours both buttons. Every item, report included, still
     * returns the superclass result.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        if (item.itemId == R.id.action_report) {

            var dialog = DialogUtil.getIns(this)._get_dialog_two_btn(
                "提示", "确认举报吗？",
                "确定",
                "取消",
                { _, _ -> },
                null
            )

            DialogUtil.getIns(this)._get_dialog_button_positive(dialog).setTextColor(Color.parseColor("#148f70"))
            DialogUtil.getIns(this)._get_dialog_button_negative(dialog).setTextColor(Color.parseColor("#148f70"))
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Closes the keyboard, then unregisters the receivers once. Clearing _br_tag keeps the
     * onDestroy that follows from unregistering them a second time.
     */
    override fun finish() {

        KeyBoardUtil._close_key_board(this, this._chat_bottom_input)

        //关闭广播
        if (this._br_tag) {

            this._br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(this._br_close_bottom)
            BroadCastUtil.getIns(this)._get_un_broadcast(this._br_face)
            BroadCastUtil.getIns(this)._get_un_broadcast(this._br_play_voice)
        }

        super.finish()
    }

    /**
     * Covers a destruction that did not go through finish. _br_tag makes whichever of the two runs
     * first do the unregistering.
     */
    override fun onDestroy() {

        if (this._br_tag) {

            this._br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(this._br_close_bottom)
            BroadCastUtil.getIns(this)._get_un_broadcast(this._br_face)
            BroadCastUtil.getIns(this)._get_un_broadcast(this._br_play_voice)
        }

        super.onDestroy()
    }
}
