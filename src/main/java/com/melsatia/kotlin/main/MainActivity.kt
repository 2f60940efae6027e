/*
 * Hosts the app's main screen: a three-page ViewPager (home, chat, mine) driven by a bottom bar,
 * plus a voice assistant on the home page. onCreate runs a fixed startup sequence: it stores the
 * screen size, fills the legacy user info, builds the pager, registers three broadcast receivers,
 * triggers an update check, opens the chat WebSocket, fetches configuration, starts the global
 * upload service and handles any pending push. onResume refreshes the fragments and reloads the
 * app menu list into MenuMap, and the voice assistant later matches recognized speech against that
 * list. Receivers are released by whichever of finish or onDestroy runs first, guarded by _br_tag.
 */
package com.melsatia.kotlin.main

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.huawei.hms.mlsdk.asr.MLAsrListener
import com.huawei.hms.mlsdk.asr.MLAsrRecognizer
import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.base.hzkj_log
import com.melsatia.kotlin.main.home.MainInOaHomeFragment
import com.melsatia.kotlin.main.message.MainInChatFragment
import com.melsatia.kotlin.main.mine.MainInMineFragment
import com.melsatia.kotlin.main.report.MainInReportFragment
import com.melsatia.kotlin.main.server.MainInServerFragment
import com.melsatia.kotlin.message.copy.list.CopyMessageListActivity
import com.melsatia.kotlin.message.work.list.WorkMessageListActivity
import com.melsatia.kotlin.report.web.ReportWebActivity
import com.melsatia.kotlin.upload.GlobalUploadForegroundService
import com.melsatia.kotlin.upload.GlobalUploadThread
import com.melsatia.kotlin.util.dialog.VoiceDialog
import com.melsatia.kotlin.util.homepager.MainBottomLayout
import com.melsatia.kotlin.util.homepager.MainPageTransformer
import com.melsatia.kotlin.util.hychat.HyChatUtil
import com.melsatia.org.R
import com.melsatia.org.util.CommonUtil
import com.melsatia.org.util.dialog.UpdateDialog
import com.melsatia.org.util.model.UserInfo
import com.neovisionaries.ws.client.WebSocket
import com.neovisionaries.ws.client.WebSocketFactory

import hzkj.hzkj_data_library.base.global.*
import hzkj.hzkj_data_library.base.properties.*
import hzkj.hzkj_data_library.base.user.*
import hzkj.hzkj_data_library.data.entity.ekinder.grade.ResultObjModel
import hzkj.hzkj_data_library.data.entity.ekinder.grade.WpsConfigModel
import hzkj.hzkj_data_library.data.entity.ekinder.home.HomeMenuLastListModel
import hzkj.hzkj_data_library.data.entity.ekinder.home.HomeMoreMenuListModel
import hzkj.hzkj_data_library.data.entity.update.UpdateKinderModel
import hzkj.hzkj_data_library.data.presenter.base._request
import hzkj.hzkj_data_library.data.presenter.upload.ExceptionHzUploadThread
import hzkj.hzkj_data_library.data.presenter.upload.StatisticsHzUploadThread
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ViewBaseUpdateKinderInterface
import hzkj.hzkj_data_library.ui.install.InstallUtil
import hzkj.hzkj_data_library.ui.nio.ChatWebSocketListener
import hzkj.hzkj_data_library.ui.permission.PermissionUtil
import hzkj.hzkj_data_library.ui.version.VersionUtil

import java.util.Locale

import kotlinx.android.synthetic.main.activity_main_layout_kt.*

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.uiThread

import com.melsatia.kotlin.main.util.MenuMap
import com.melsatia.kotlin.main.util.MenuUtil

import qqkj.qqkj_library.broadcast.BroadCastUtil
import qqkj.qqkj_library.view.statusbar.StatusBarUtil

/**
 * Acts as the view for the result and kinder-update presenters, which report back through the
 * _get_base_* overrides below.
 */
class MainActivity : BaseActivity(), ViewBaseResultInterface, ViewBaseUpdateKinderInterface {
    /**
     * The home and message fragments are kept in fields so onResume can ask them to reload their
     * data.
     */
    private var _home_fragment: MainInOaHomeFragment? = null
    private var _message_fragment: MainInChatFragment? = null
    private var _report_fragment: MainInReportFragment? = null
    private var _server_fragment: MainInServerFragment? = null

    /**
     * The list index is the pager position (0 home, 1 chat, 2 mine), and MainFragmentAdapter reads
     * from it. It must hold three fragments before the adapter is set, because getCount is fixed
     * at 3.
     */
    private var _fragment_list = ArrayList<Fragment>()

    /**
     * Stays true while the three receivers are registered. The first of finish or onDestroy clears
     * it, so unregistering (and, in finish, stopping the upload threads) happens only once.
     */
    private var _br_tag = true

    private val _handler = Handler(Looper.getMainLooper())

    /**
     * Kept across callbacks so that the download progress, the download result and a new update
     * check all act on the same dialog.
     */
    private var _update_dialog: UpdateDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        StatusBarUtil.getIns(this).set_status_bar_color(Color.parseColor("#148f70"))
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_layout_kt)

        _init_device_screen()

        //初始化老版本的用户信息CommonUtil.userInfo
        _init_old_user()

        _init_view()

        // Receivers are registered before _init_server, which sends the "_main_check_app_update"
        // broadcast that _br_check_app_update listens for under the same action name.
        _init_br()

        _init_server()

        _init_web_scoket()

        _wsp_config_req()

        // _global_upload, _wsp_config_req and _manager_position_req are lambda properties, so
        // these lines invoke them.
        _global_upload()

        _push_page()
    }

    /**
     * Held so onDestroy can disconnect the socket.
     */
    private var _web_socket: WebSocket? = null

    private fun _init_web_scoket() {
        val factory = WebSocketFactory()
        //与服务器建立连接 参数为连接地址
        val webSocket = factory.createSocket(_get_socket_url(), 10000)
        webSocket.setFrameQueueSize(5)
        webSocket.setMissingCloseFrameAllowed(false)
        webSocket.addListener(ChatWebSocketListener(this))
        // connectAsynchronously returns at once; the connection outcome and incoming frames reach
        // ChatWebSocketListener.
        webSocket.connectAsynchronously()
        _web_socket = webSocket
    }

    override fun onDestroy() {
        // Skipped if finish already unregistered the receivers.
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this@MainActivity)?._get_un_broadcast(_br_insert_ali_push_token)
            BroadCastUtil.getIns(this@MainActivity)?._get_un_broadcast(_br_check_app_update)
            BroadCastUtil.getIns(this@MainActivity)?._get_un_broadcast(_br_message)
        }
        _web_socket?.disconnect()
        _web_socket = null
        _speech?.shutdown()
        _speech = null
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()

        if (_home_fragment != null) {
            _home_fragment?._get_main_home_data()
        }
        if (_message_fragment != null) {
            _message_fragment?._get_org_list()
        }
        // The report fragment's refresh is posted 2000 ms after each resume, while the other
        // refreshes run immediately.
        Handler(mainLooper).postDelayed({
            _report_fragment?._get_report_data(this)
        }, 2000)
        _manager_position_req()

        //应用菜单列表
        var _branch_id = get_branch_id(this)
        var _user_id = get_user_id(this)

        val _menu_req_map = mapOf(
            Pair("_interface_name", "/api/pub/selectLastAppListAjax"),
            Pair("branch_id", _branch_id ?: "0"),
            Pair("user_id", _user_id ?: "0")
        )

        // A failed or mistyped response is replaced by an empty model, so the old menu is still
        // cleared and MenuMap ends up empty rather than stale.
        _request(this, _menu_req_map, HomeMenuLastListModel()) { _result, _message, _interface, _return_model ->
            var _return_data = _return_model as? HomeMenuLastListModel
            if (_return_data == null) {
                _return_data = HomeMenuLastListModel()
            }

            MenuMap._menu_list.clear()
            MenuMap._menu_code_map.clear()

            //应用菜单列表
            var _count = _return_data?.obj?.size ?: 0

            for (_i in 0 until _count) {
                val _data = _return_data?.obj?.get(_i)
                // Strips punctuation from the menu name before it is matched against speech.
                // Java's \p{Punct} covers only ASCII punctuation, so "a-b.c" becomes "abc", while
                // full-width punctuation is kept.
                _data?.func_name = _data?.func_name?.replace("[\\p{Punct}]".toRegex(), "")
                MenuMap._menu_list.add(_data)
                // Entries are also indexed by func_code. A duplicate code overwrites the earlier
                // entry, and a null code is stored under "".
                MenuMap._menu_code_map.put(_data?.func_code ?: "", _data)
            }
        }
    }

    /**
     * function 初始化老版本的用户信息
     * */
    private fun _init_old_user() {
        // A fresh UserInfo replaces the shared one on every onCreate, filled from the stored user
        // id, un_id and kinder domain.
        CommonUtil.userInfo = UserInfo()
        CommonUtil.userInfo.user_id = get_user_id(this)
        CommonUtil.userInfo.un_id = get_un_id()
        CommonUtil.userInfo.kinder_domain = get_kinder_domain()
    }

    //初始化页面视图
    private fun _init_view() {
        _home_fragment = MainInOaHomeFragment()
        _message_fragment = MainInChatFragment()

        _fragment_list.add(_home_fragment ?: MainInOaHomeFragment())
        _fragment_list.add(_message_fragment ?: MainInChatFragment())
        _fragment_list.add(MainInMineFragment())

        //设置ViewPage最大加载页面数
        _main_viewpager.setOffscreenPageLimit(3)
        //viewpager添加滚动动画
        _main_viewpager.setPageTransformer(true, MainPageTransformer())

        _main_viewpager.setAdapter(MainFragmentAdapter(supportFragmentManager))
        _main_bottom_layout.setOnCallbackListener(MainCallBackListener())

        //设置滑动监听
        _main_viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(_position: Int, _position_offset: Float, _position_offset_pixels: Int) {

            }

            // The voice button is shown only on the home page (position 0).
            override fun onPageSelected(_position: Int) {
                if (_position == 0) {
                    _main_voice.show()
                } else {
                    _main_voice.hide()
                }
            }

            override fun onPageScrollStateChanged(_state: Int) {
                // When a swipe starts settling, the bottom bar highlight is synced to the pager's
                // current item.
                if (_state == ViewPager.SCROLL_STATE_SETTLING) {
                    _main_bottom_layout.setResidAndColor(_main_viewpager.getCurrentItem())
                }
            }
        })

        _main_voice.setOnClickListener(object : View.OnClickListener {
            override fun onClick(_view: View) {
                // Requests RECORD_AUDIO through PermissionUtil; when it reports false, the voice
                // session does not start.
                val _permission_tag = PermissionUtil._request(
                    this@MainActivity,
                    arrayListOf(Manifest.permission.RECORD_AUDIO),
                    "语音助手",
                    "语音"
                )
                if (!_permission_tag) {
                    return
                }

                // The TTS engine is rebuilt on each tap, because _init_tts shuts down the previous
                // one first.
                _init_tts()
                _start_voice()
            }
        })
    }

    /**
     * function 初始化广播
     * */
    private fun _init_br() {
        // These action names must match the ones used in _init_server and in the unregister calls.
        BroadCastUtil.getIns(this)?._get_broadcast("_main_insert_ali_push_token", _br_insert_ali_push_token)
        BroadCastUtil.getIns(this)?._get_broadcast("_main_check_app_update", _br_check_app_update)
        BroadCastUtil.getIns(this)?._get_broadcast("_main_message", _br_message)
    }

    /**
     * function 接收后台推送的Token 后插入服务器
     * param  _context 本类上下文  _intent 广播Intent
     * */
    private val _br_insert_ali_push_token = object : BroadcastReceiver() {
        override fun onReceive(_context: Context, _intent: Intent) {
            // Re-sends the device registration with the current ali token whenever this broadcast
            // arrives.
            _presenter_user_result(this@MainActivity)._insert_user_device(get_ali_token(), "android", "", "kinder")
        }
    }

    /**
     * function 接收APP启动后下发的APP检查更新请求
     * */
    private val _br_check_app_update = object : BroadcastReceiver() {
        override fun onReceive(_context: Context, _intent: Intent) {
            // The update check runs only when external storage reports "mounted"; otherwise the
            // user gets an error toast.
            if (Environment.getExternalStorageState() == "mounted") {
                _check_app_update()
            } else {
                _hzkj_toast_error(this@MainActivity, "您的手机缺少SD卡，无法为您更新APP")
            }
        }
    }

    /**
     * function 接收消息
     * */
    private val _br_message = object : BroadcastReceiver() {
        override fun onReceive(_context: Context, _intent: Intent) {
            // A "type" extra of "copyMessage" opens the copy-message list; any other or missing
            // value opens the work-message list.
            if (_intent.getStringExtra("type") == "copyMessage") {
                startActivity(Intent(this@MainActivity, CopyMessageListActivity::class.java))
            } else {
                startActivity(Intent(this@MainActivity, WorkMessageListActivity::class.java))
            }
        }
    }

    /**
     * function 初始化服务
     * */
    private fun _init_server() {
        //模拟广播
        sendBroadcast(Intent("_main_check_app_update"))
    }

    /**
     * function APP检查更新
     * */
    private fun _check_app_update() {
        // The installed version code is sent to the update presenter, whose answer arrives in
        // _get_base_update_info.
        val _version_model = VersionUtil.getIns(this)?._get_version()
        _presenter_kinder_update(this)._get_update_info(_version_model?._version_code, "kinder")
    }

    override fun _get_user_permission() {
        // Only checks that external storage is mounted and shows a toast if it is not.
        if (Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED) {
            _hzkj_toast_error(this@MainActivity, "请检查您的手机是否存在SD卡")
            return
        }
    }

    override fun _set_user_permission(): Array<String?> {
        // Returns an empty array.
        return arrayOf<String?>()
    }


    /**
     * function 下载更新文件后适配版本，拉起安装
     * param  _success_file_path 文件路径  _error 错误信息
     * */
    override fun _get_base_download_result(_result: Boolean, _success_file_path: String, _error: String) {
        // On success, the dialog text switches to "installing" and the APK is installed on the UI
        // thread through the com.melsatia.org.fileprovider authority. The dialog is dismissed on
        // both success and failure.
        if (_result) {
            hzkj_log(_success_file_path)

            if (_update_dialog != null) {
                _update_dialog?._set_dialog_content("正在为您安装中，请稍后")
            }

            doAsync {
                uiThread {
                    InstallUtil.getIns(this@MainActivity)?._get_install_apk(_success_file_path, "com.melsatia.org.fileprovider")
                    _update_dialog?.dismiss()
                }
            }

        } else {
            _update_dialog?.dismiss()
        }
    }

    override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?,
                                  _other: HashMap<String, Any?>?) {
        // Any failed base result shows the push-binding error toast; successful results are
        // ignored.
        if (!_result) {
            _hzkj_toast_error(this@MainActivity, "推送服务绑定失败，请联系管理员")
        }
    }

    /**
     * function 接口更新的回调
     * param  _result 接口请求结果  _interface_name 接口名称  _model 服务器返回的Model
     * */
    override fun _get_base_update_info(_result: Boolean, _interface_name: String, _model: UpdateKinderModel.MsgModel.ObjModel?,
                                       _error: String?) {
        // If the installed version code is lower than the server's version (for example 120 <
        // 125), an update dialog is shown and the method returns early. Otherwise the locally
        // stored CA or ICLD version is compared with kinder_version.
        if (_result && _model != null) {
            if (Integer.parseInt(VersionUtil.getIns(this)?._get_version()?._version_code) < _model.version) {
                // Any previous dialog is dismissed first, so only one update dialog is ever on
                // screen.
                _update_dialog?.dismiss()
                _update_dialog = null

                _update_dialog = UpdateDialog(this, this, 0, object : UpdateDialog.OnUpdateClickListener {
                    override fun _update_click() {
                        // The download result and its progress come back through
                        // _get_base_download_result and _get_base_update_param.
                        _presenter_kinder_update(this@MainActivity)._download_file(
                            this@MainActivity, _model.package_url,
                            "hz_kinder", "_kinder_ins_release.apk"
                        )
                    }
                })
                _update_dialog?.show()

                return
            }

            // "CA" uses the _ca_kinder_version value, and any other system type uses
            // _id_kinder_version. A missing value counts as 0.
            when (_model.system_type) {
                "CA" -> {
                    var c_version = _get_hz_interface("_ca_kinder_version")?.toInt() ?: 0
                    // The flag is true only when the local value is strictly greater; for example,
                    // local 7 and server 5 set it, while 5 and 5 do not.
                    if (c_version > _model.kinder_version) {
                        _set_server_version_update(true, "CA")
                    } else {
                        _set_server_version_update(false, "CA")
                    }
                }
                else -> {
                    var i_version = _get_hz_interface("_id_kinder_version")?.toInt() ?: 0
                    if (i_version > _model.kinder_version) {
                        _set_server_version_update(true, "ICLD")
                    } else {
                        _set_server_version_update(false, "ICLD")
                    }
                }
            }
            // Tells the mine page to refresh its version hint after the flag has been stored.
            sendBroadcast(Intent("_get_main_mine_version_hint"))
        }

    }

    /**
     * function 获取更新进度
     * param  _progress 更新进度
     * */
    override fun _get_base_update_param(_index: Int, _progress: Int) {
        if (_update_dialog != null) {
            // For example, a progress of 42 shows "正在为您下载中，42%".
            _update_dialog?._set_dialog_content("正在为您下载中，" + _progress + "%")
        }
    }

    /**
     * function 初始化设备分辨率宽高
     * */
    fun _init_device_screen() {
        //取得窗口属性
        val dm = DisplayMetrics()
        val windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay


        //将当前窗口的一些信息放在DisplayMetrics类中
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // On API 17 and above, getRealMetrics gives the full display size, including system
            // bars.
            display.getRealMetrics(dm)
        } else {
            display.getMetrics(dm)
        }

        // The pixel size is stored globally through _set_device_px_width and
        // _set_device_px_height.
        _set_device_px_width(dm.widthPixels)
        _set_device_px_height(dm.heightPixels)
    }


    /**
     * The application context is assigned before _start_task, and the foreground service is
     * started afterwards.
     */
    val _global_upload: () -> Unit = {
        GlobalUploadThread._get_instance()._app_context = getApplicationContext()
        GlobalUploadThread._get_instance()._start_task()
        startService(Intent(this, GlobalUploadForegroundService::class.java))
    }

    /**
     * Requests the "wps_server_host" configuration item. The result is stored only when the
     * response is a WpsConfigModel.
     */
    val _wsp_config_req: () -> Unit = {
        var _branch_id = get_app_context()?.let { get_branch_id(it) }
        var _user_id = get_app_context()?.let { get_user_id(it) }

        val map = mapOf(
            Pair("_interface_name", "/api/pub/getSystemConfigureAjax"),
            Pair("branch_id", _branch_id ?: "0"),
            Pair("user_id", _user_id ?: "0"),
            Pair("item", "wps_server_host")
        )

        _request(this, map, WpsConfigModel()) { _result, _message, _interface, _return_model ->
            var _return_data = _return_model as? WpsConfigModel
            if (_return_data != null) {
                _set_wps_config(_return_data.msg?.obj)
            }
        }
    }

    /**
     * Stores whether the user holds a manager position. Only the exact string "true" in msg.obj
     * sets it; any other value clears it, and a mistyped response changes nothing.
     */
    val _manager_position_req: () -> Unit = {
        var _branch_id = get_app_context()?.let { get_branch_id(it) }
        var _user_id = get_app_context()?.let { get_user_id(it) }

        val map = mapOf(
            Pair("_interface_name", "/api/userreview/selectUserManagePositionAjax"),
            Pair("branch_id", _branch_id ?: "0"),
            Pair("user_id", _user_id ?: "0")
        )

        _request(this, map, ResultObjModel()) { _result, _message, _interface, _return_model ->
            var _return_data = _return_model as? ResultObjModel
            if (_return_data != null) {
                if (_return_data.msg?.obj == "true") {
                    _set_manager_position(true)
                } else {
                    _set_manager_position(false)
                }
            }
        }

    }

    /**
     * Stops the statistics and exception upload threads together with the receivers, only on the
     * first call. The chat logout runs on every call.
     */
    override fun finish() {
        if (_br_tag) {
            StatisticsHzUploadThread._stop_upload()
            ExceptionHzUploadThread._stop_upload()
            _br_tag = false

            BroadCastUtil.getIns(this@MainActivity)?._get_un_broadcast(_br_insert_ali_push_token)
            BroadCastUtil.getIns(this@MainActivity)?._get_un_broadcast(_br_check_app_update)
            BroadCastUtil.getIns(this@MainActivity)?._get_un_broadcast(_br_message)
        }

        HyChatUtil()._hy_chat_login_out()

        super.finish()
    }

    /**
     * Registers the device for push, then opens the message list named by the saved push type. The
     * type is reset to "" so the same push is not opened again.
     */
    private fun _push_page() {
        _presenter_user_result(this)._insert_user_device(get_ali_token(), "android", "", "kinder")

        when (_get_push_type()) {
            "_copy_message" -> {
                startActivity<CopyMessageListActivity>()
            }
            "_work_message" -> {
                startActivity<WorkMessageListActivity>()
            }
            else -> {

            }
        }

        _set_push_type("")
    }


    /**
     * Time of the last back press that showed the exit hint; 0 means the first press always shows
     * the hint.
     */
    private var _exit_app_time: Long = 0

    /**
     * For the back key, super.onKeyDown is never reached; _app_exit decides whether to exit.
     */
    override fun onKeyDown(_key_code: Int, _event: KeyEvent): Boolean {
        if (_key_code == KeyEvent.KEYCODE_BACK) {
            _app_exit()
            return false
        }

        return super.onKeyDown(_key_code, _event)
    }

    fun _app_exit() {
        // A second press within 2000 ms exits. For example, presses at 10000 and 11500 (a gap of
        // 1500) close every activity, while a gap of 2500 only shows the hint again.
        if ((System.currentTimeMillis() - _exit_app_time) > 2000) {
            _hzkj_toast(this, "再按一次退出程序")
            _exit_app_time = System.currentTimeMillis()
        } else {
            get_hzkj_stack()._finish_all_activity()
        }
    }
    /*
        function 语音相关
     */
    private var _voice_txt: String? = ""

    //常规UI
    private var _voice_dialog: VoiceDialog? = null
    /**
     * Created anew for each voice session and destroyed in _stop_voice.
     */
    private var _asr: MLAsrRecognizer? = null
    private var _vriable_count = 0

    //全部菜单列表
    companion object {
        /**
         * Lives in the companion object, so every MainActivity instance shares it. The setter
         * replaces the reference rather than copying the list.
         */
        private var _menu_all_list: ArrayList<HomeMoreMenuListModel.MsgModel.ObjModel?> = ArrayList()
        fun get_menu_all_list(): ArrayList<HomeMoreMenuListModel.MsgModel.ObjModel?> {
            return _menu_all_list
        }

        fun set_menu_all_list(_menu_all_list: ArrayList<HomeMoreMenuListModel.MsgModel.ObjModel?>) {
            Companion._menu_all_list = _menu_all_list
        }
    }

    /**
     * One voice session works like this: hide the button, create the recognizer and its
     * parameters, show the dialog, attach the listener, then start recognizing. _stop_voice ends
     * the session.
     */
    fun _start_voice() {
        _main_voice.hide()

        //创建语音识别器。
        //createAsrRecognizer(this) 实例化MLAsrRecognizer类，创建语音识别器。
        _asr = MLAsrRecognizer.createAsrRecognizer(this)

        //设置识别参数。
        //创建一个Intent对象，用于设置语音识别参数。
        val _start_voice_intent = Intent("com.huawei.hms.mlsdk.action.RECOGNIZE_SPEECH")
            .putExtra("LANGUAGE", "zh-CN")
            // 设置识别模式
            .putExtra("FEATURE", 11)
            .putExtra("vadStartMuteDuration", 6000)
            .putExtra("vadEndMuteDuration", 700)
            .putExtra("PUNCTUATION_ENABLE", true)

        _voice_dialog = VoiceDialog._get_instace(this, _voice_dialog)?._set_param()


        // Every callback that touches the dialog goes through runOnUiThread, so UI work runs on
        // the main thread whatever thread the recognizer calls from.
        _asr?.setAsrListener(object : MLAsrListener {
            override fun onStartListening() {
                // 该回调方法表示识别器已开始录音并接收到了第一帧音频数据。
                runOnUiThread {
                    _voice_dialog?._set_txt("请说话...")
                }
            }

            override fun onStartingOfSpeech() {
                // 该回调方法表示用户已开始说话。建议增加UI动效，给用户“正在被识别”的感觉。
                runOnUiThread {
                    _voice_dialog?._set_txt("您可以说：打开待办...")

                }
            }

            override fun onVoiceDataReceived(_voice_data: ByteArray, _energy: Float, _bundle: Bundle) {
                // 该回调方法用于采集音频的能量，便于实时显示声音大小，建议对音频波形进行可视化操作。
                runOnUiThread {
                    _voice_dialog?._set_volumn(_voice_data, _energy, _bundle)
                }
            }

            override fun onRecognizingResults(_partial_results: Bundle) {
                // 该回调方法以流式返回中间结果，app若使用短语音功能则无需对该回调方法(实现)进行处理；
                // 若使用流式返回结果则通过该方法获取识别到的文本。
                runOnUiThread {
                    var _partial_voice = _partial_results.getString("results_recognizing")

                    // Each key of MenuMap._error_map found in the partial text is replaced by its
                    // value before the text is displayed.
                    for ((keys, values) in MenuMap._error_map) {
                        if (_partial_voice?.contains(keys) ?: false) {
                            _partial_voice = _partial_voice?.replace(keys ?: "", values ?: "")
                        }
                    }

                    _voice_dialog?._set_txt(_partial_voice)
                }
            }

            override fun onResults(_results: Bundle) {
                // 该回调方法表示语音识别结束且识别成功。其中results为识别结果对象。
                runOnUiThread {
                    // The final text is stored first, then corrected with the same error map.
                    set_voice_txt(_results.getString("results_recognized"))

                    for ((keys, values) in MenuMap._error_map) {
                        if (get_voice_txt()?.contains(keys) ?: false) {
                            set_voice_txt(get_voice_txt()?.replace(keys ?: "", values ?: "") ?: "")
                        }
                    }

                    var isJump = false
                    _voice_dialog?._set_txt(get_voice_txt())

                    // First pass: the first menu in MenuMap._menu_list whose cleaned func_name
                    // appears in the text is opened, so list order decides between overlapping
                    // names.
                    for (_i in 0 until MenuMap._menu_list.size) {
                        if (get_voice_txt()?.contains(MenuMap._menu_list?.get(_i)?.func_name ?: "") ?: false) {
                            val _main_mune = MenuUtil()
                            _main_mune._menu_go(
                                this@MainActivity,
                                MenuMap._menu_list?.get(_i)?.func_code,
                                MenuMap._menu_list?.get(_i)?.func_name,
                                MenuMap._menu_list?.get(_i)?.id?.toString() ?: "",
                                MenuMap._menu_list?.get(_i)?.type?.toString() ?: "0",
                                MenuMap._menu_list?.get(_i)?.func_sec
                            )
                            isJump = true
                            break
                        }
                    }

                    // Second pass: each key of _menu_search_map is a comma-separated list of
                    // phrases, and each value is a comma-separated list of menu codes. For key
                    // "x,y" and value "A,B", text containing "y" tries A and then B, and opens the
                    // first code found in _menu_code_map.
                    if (!isJump) {
                        for ((keys, values) in MenuMap._menu_search_map) {
                            if (isJump) {
                                continue
                            }

                            for (_voice in keys.split(",")) {
                                if (isJump) {
                                    break
                                }

                                if (get_voice_txt()?.contains(_voice) ?: false) {
                                    val _codes = values.split(",")
                                    _hzkj_log(values)
                                    for (_code in _codes) {
                                        var model = MenuMap._menu_code_map?.get(_code)
                                        if (model != null) {
                                            val _main_mune = MenuUtil()
                                            _main_mune._menu_go(
                                                this@MainActivity,
                                                model.func_code,
                                                model.func_name,
                                                model.id.toString() ?: "",
                                                model.type.toString() ?: "0",
                                                model.func_sec
                                            )
                                            isJump = true
                                            break
                                        }
                                    }
                                    // After the first phrase that appears in the text, the
                                    // remaining phrases of this key are skipped even if none of
                                    // its codes matched; the next key is still tried.
                                    break
                                }
                            }
                        }
                    }


                    // On a match the assistant says "好的！" and closes after 2000 ms; otherwise it
                    // apologizes and closes at once.
                    if (isJump) {
                        _speak_txt("好的！")
                        Handler(mainLooper).postDelayed({ _stop_voice() }, 2000)
                    } else {
                        _speak_txt("抱歉，我没有听懂")
                        _stop_voice()
                    }
                }
            }

            override fun onError(_error: Int, _errorMessage: String) {
                // 失败。具体的错误码请参见错误码说明。
                // errorMessage为错误信息描述。
                var _error_msg = ""
                // Codes 11202, 11203 and 11204 get specific messages; any other code is shown as a
                // number. In every case the dialog closes after 2000 ms.
                when (_error) {
                    11202 -> _error_msg = "识别错误（无网络，请检查网络环境）"
                    11203 -> _error_msg = "识别错误（服务不可用，请检查网络环境）"
                    11204 -> _error_msg = "识别错误（识别结果为空）"
                    else -> _error_msg = "识别错误（" + _error + "）"
                }

                runOnUiThread {
                    _voice_dialog?._set_txt(_error_msg)
                    Handler(mainLooper).postDelayed({ _stop_voice() }, 2000)
                }
            }

            override fun onState(_state: Int, _params: Bundle) {
                // 通知app当前的状态。
            }

        })


        // The listener is attached before recognition starts, so every callback of this session
        // reaches it.
        _asr?.startRecognizing(_start_voice_intent)
    }

    fun get_voice_txt(): String? {
        return _voice_txt
    }

    fun set_voice_txt(_voice_txt: String?) {
        this._voice_txt = _voice_txt
    }

    /**
     * Ends a voice session. It closes the dialog and its wave view, destroys the recognizer and
     * shows the voice button again. It is called from both the result and the error paths.
     */
    val _stop_voice: () -> Unit = {
        _voice_dialog?.dismiss()
        _voice_dialog?._wave?.e()
        _voice_dialog = null
        _asr?.destroy()

        _main_voice.show()
    }

    private var _speech: TextToSpeech? = null
    /**
     * The previous engine is shut down before a new one is built. On SUCCESS the language is set
     * to Chinese; on ERROR the field is set to null, so _speak_txt does nothing.
     */
    val _init_tts: () -> Unit = {
        _speech?.shutdown()
        _speech = TextToSpeech(this, TextToSpeech.OnInitListener { _init: Int ->
            when (_init) {
                TextToSpeech.SUCCESS -> {
                    _speech?.engines
                    _speech?.defaultEngine
                    _speech?.setLanguage(Locale.CHINESE)
                }
                TextToSpeech.ERROR -> {
                    _speech = null
                }
            }
        })
    }

    /**
     * Does nothing when there is no engine. Speaking runs on an Anko background thread, and
     * QUEUE_FLUSH drops any utterance still queued.
     */
    fun _speak_txt(_text: String) {
        if (_speech == null) {
            return
        }

        doAsync {
            val _audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
            _audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)

            _speech?.speak(_text, TextToSpeech.QUEUE_FLUSH, null, null)
        }
    }

    inner class MainCallBackListener : MainBottomLayout.ICallbackListener {
        /**
         * Home, message and mine switch pager pages 0, 1 and 2. Report opens ReportWebActivity
         * instead of a page.
         */
        override fun click(_view: View, _view_id: Int) {
            when (_view_id) {
                R.id.homeLayout -> {
                    _main_viewpager.setCurrentItem(0)
                }
                R.id.reportLayout -> {
                    startActivity<ReportWebActivity>()

                    // Clears the report tab's selected state after 1000 ms, so it does not stay
                    // highlighted after the activity opens.
                    Handler(mainLooper).postDelayed({ _view.isSelected = false }, 1000)

                }
                R.id.messageLayout -> {
                    // Asks for POST_NOTIFICATIONS with request code 99 before showing the chat
                    // page.
                    qqkj.qqkj_library.permission.PermissionUtil.getIns(this@MainActivity)?._req_premission(arrayOf(Manifest.permission.POST_NOTIFICATIONS), 99);

                    _main_viewpager.setCurrentItem(1)
                }
                R.id.mineLayout -> {
                    _main_viewpager.setCurrentItem(2)
                }
            }
        }
    }

    /**
    * function 滑动ViewPage的适配器
    * */
    inner class MainFragmentAdapter(_fragment_manager: FragmentManager) : FragmentPagerAdapter(_fragment_manager) {
        override fun getCount(): Int {
            // Fixed at 3, and must match the size of _fragment_list.
            return 3
        }

        override fun getItem(_position: Int): Fragment {
            return _fragment_list[_position]
        }
    }

}
