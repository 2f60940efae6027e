/*
 * Runs the launch screen. It starts a foreground service and queues any crash record left by an
 * earlier run for upload. It then either shows a privacy-consent panel or goes straight to
 * auto-login. A timer started in onCreate drives LoadTimerTask and LoadCountdownRunnable, which
 * count _time down and unlock the agree button; tapping that button stores consent and starts
 * auto-login. Auto-login sets up the push, crash and IM SDKs and signs in with stored credentials.
 * The presenters then call back _get_user_login_info and _get_kinder_branch_list, which caches the
 * first branch, fires the IM-token and class requests and opens MainActivity, while any failure
 * opens LoginActivity instead.
 */
package com.melsatia.kotlin.load

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.sdk.android.push.CommonCallback
import com.alibaba.sdk.android.push.huawei.HuaWeiRegister
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.alibaba.sdk.android.push.register.MiPushRegister
import com.melsatia.kotlin.conceal.ConcealInfoWebActivity
import com.melsatia.kotlin.main.MainActivity
import com.melsatia.kotlin.softserver.SoftServerInfoWebActivity
import com.melsatia.kotlin.util.hychat.HyChatUtil
import com.melsatia.kotlin.util.service.ForegroundService
import com.melsatia.org.R
import com.melsatia.org.login.LoginActivity
import com.melsatia.org.util.CommonUtil
import com.melsatia.org.util.crash.CrashHandler
import hzkj.hzkj_data_library.base.global._ali_token
import hzkj.hzkj_data_library.base.global._app_context
import hzkj.hzkj_data_library.base.global._cache_term_and_class
import hzkj.hzkj_data_library.base.global._cache_you_e_branch
import hzkj.hzkj_data_library.base.global._hzkj_local_data
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_kinder_branch_list
import hzkj.hzkj_data_library.base.global._presenter_user_info
import hzkj.hzkj_data_library.base.global._set_ali_token
import hzkj.hzkj_data_library.base.global._un_id
import hzkj.hzkj_data_library.base.user._branch_id
import hzkj.hzkj_data_library.base.user._user_id
import hzkj.hzkj_data_library.data.cache.CacheBridgInterface
import hzkj.hzkj_data_library.data.entity.ekinder.kinder.KinderBranchListModel
import hzkj.hzkj_data_library.data.entity.ekinder.user.UserLoginModel
import hzkj.hzkj_data_library.data.entity.ekinder.user.UserTermAndClassModel
import com.google.gson.JsonObject
import hzkj.hzkj_data_library.data.presenter.base._request
import hzkj.hzkj_data_library.data.presenter.upload.ExceptionHzUploadThread
import hzkj.hzkj_data_library.data.view.ekinder.kinder.ViewKinderBranchListInterface
import hzkj.hzkj_data_library.data.view.ekinder.user.ViewUserLoginInfoInterface
import java.util.Timer
import kotlinx.android.synthetic.main.activity_load_layout_kt.*
import org.jetbrains.anko.startActivity
import qqkj.qqkj_library.view.statusbar.StatusBarUtil

/**
 * Implements the two presenter view interfaces so that the presenters created with this can report
 * login and branch-list results back through the overrides below; onClick handles the consent
 * panel's buttons and agreement links.
 */
class LoadActivity : AppCompatActivity(), ViewUserLoginInfoInterface, ViewKinderBranchListInterface, View.OnClickListener {

    /**
     * Created once per activity; the countdown runnable reaches _time and _timer through this
     * task's activity reference.
     */
    private val _task = LoadTimerTask(this)

    /**
     * Seconds left before the agree button unlocks; LoadCountdownRunnable decrements it before
     * each check, so from 5 the button shows 4S, 3S, 2S, 1S and unlocks on the fifth tick.
     */
    internal var _time = 5

    /**
     * Kept so LoadCountdownRunnable can cancel it once _time reaches 0.
     */
    internal var _timer: Timer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        StatusBarUtil.getIns(this).set_status_bar_translucent()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_load_layout_kt)

        _start_foreground_service()

        // Runs before the consent check, so a stored crash record is queued on every launch, even
        // when the user then declines.
        _check_exception()

        // Any stored value under this key counts as consent; only a missing one shows the panel.
        if (_app_context?._hzkj_local_data?._get_object("_user", "_is_agree_private_policy") == null) {

            _private_policy_lin.visibility = View.VISIBLE

        } else {

            _private_policy_lin.visibility = View.GONE

            _auto_login()
        }

        _timer = Timer() //申明定时器

        // Starts on every launch, even when the panel is hidden: first tick at once, then every
        // 1000 ms until the runnable cancels it at zero.
        _timer?.schedule(_task, 0L, 1000L) //开启定时器 参数1：LoadTimerTask 参数2：delay 参数3：period
    }

    override fun onClick(_view: View?) {

        when (_view?.id) {

            // Declining only closes the screen; nothing is stored, so the panel shows again on the
            // next launch.
            R.id._not_agree_txt -> {
                this.finish()
            }

            R.id._agree_txt -> {

                // Stores true so that later launches skip the panel in onCreate and go straight to
                // auto-login.
                _app_context
                        ?.let { it._hzkj_local_data }
                        ?._save_object(true
                                , "_user"
                                , "_is_agree_private_policy");

                _private_policy_lin.visibility = View.GONE

                _auto_login()
            }

            R.id.login_conceal_text -> {
                //跳转到隐私协议
                startActivity<ConcealInfoWebActivity>()
            }

            R.id.login_softserver_text -> {
                //跳转到用户协议
                startActivity<SoftServerInfoWebActivity>()
            }

        }
    }

    /**
     * 初始化SDK
     */
    fun _init_sdk() {

        //阿里推送初始化
        initCloudChannel()

        // 创建通道
        initPushChannel()

        CrashHandler.getInstance().init(applicationContext)

        //注册HyChat
        HyChatUtil()._openIM_init(object : HyChatUtil.HyTokenInterface{
            // The token callback is left empty; the IM login itself happens later through
            // _get_im_token_req.
            override fun _hy_token_result() {}
        }, getExternalCacheDir()!!.absolutePath)
    }

    /**
     * 阿里推送初始化
     */
    private fun initCloudChannel() {
        PushServiceFactory.init(_app_context)
        val pushService = PushServiceFactory.getCloudPushService()
        pushService.setDebug(true) //开启推送平台的debug开关
        // Registration is asynchronous; the device id is read only inside onSuccess, once
        // registration has finished.
        pushService.register(_app_context, object : CommonCallback {
            override fun onSuccess(response: String) {
                // The device id is kept in the global and persisted before the broadcast, so
                // whatever handles "_main_insert_ali_push_token" can read it.
                _ali_token = pushService.deviceId
                _set_ali_token(_ali_token)
                sendBroadcast(Intent("_main_insert_ali_push_token"))//设置阿里云推送Token到后台
                Log.e("cloudchannel", "init cloudchannel success" + _ali_token)

                // The vendor channels are registered only after the main push registration
                // succeeds; on failure nothing else is tried.
                MiPushRegister.register(
                        application,
                        "MI_PUSH_APP_ID",
                        "MI_PUSH_APP_KEY")

                HuaWeiRegister.register(application)
            }

            override fun onFailed(errorCode: String, errorMessage: String) {
                Log.e("cloudchannel", "init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage)
            }
        })
    }

    private fun initPushChannel() {
        // 通知渠道的id
        val id = "_hz_app"
        // 用户可以看到的通知渠道的名字.
        val name = "幼E智能办公"
        // 用户可以看到的通知渠道的描述
        val description = "幼E智能办公APP"
        val importance: Int
        // Notification channels exist only from API 26; on older versions nothing is created here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            importance = NotificationManager.IMPORTANCE_HIGH
            // A null service just skips channel creation.
            val mNotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
            if (mNotificationManager != null) {
                val mChannel = NotificationChannel(id, name, importance)
                // 配置通知渠道的属性
                mChannel.description = description
                // 设置通知出现时的闪灯（如果 android 设备支持的话）
                mChannel.enableLights(true)
                mChannel.lightColor = Color.RED
                // 设置通知出现时的震动（如果 android 设备支持的话）
                mChannel.enableVibration(true)
                // Android reads the pattern as alternating wait and vibrate times in milliseconds:
                // wait 100, vibrate 200, wait 300, and so on.
                mChannel.vibrationPattern = longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400)
                //最后在notificationmanager中创建该通知渠道
                mNotificationManager.createNotificationChannel(mChannel)
            }
        }
    }

    /**
     * 自动登录
     */
    private fun _auto_login() {

        // The SDKs are set up only once consent exists, whether it comes from the stored flag or
        // from the agree button.
        _init_sdk()

        // All three values come from the "_user" cache group; a missing or empty phone or password
        // sends the user to the login screen.
        val _auto_login_flag = _app_context
                ?.let { it._hzkj_local_data }
                ?._get_object("_user", "_user_login_auto")
        val _phone_value = _app_context
                ?.let { it._hzkj_local_data }
                ?._get_object("_user", "_user_login_phone")
        val _password_value = _app_context
                ?.let { it._hzkj_local_data }
                ?._get_object("_user", "_user_login_pass")

        // Auto-login needs a non-empty phone, a non-empty password and a stored flag that is true,
        // or the login screen's "_user_login_auto" extra for the start right after it signed in.
        // A stored flag that is not a Boolean throws here.
        if (_phone_value != null && _password_value != null && ("" != _phone_value) && ("" != _password_value) && (intent.getBooleanExtra("_user_login_auto", false) || _auto_login_flag != null && _auto_login_flag as Boolean)) {
            //自动登录
            _presenter_user_info(this).apply {
                // The presenter reports the outcome back through _get_user_login_info.
                _user_login(_phone_value.toString(), _password_value.toString())
            }
        } else {
            //跳转登录
            startActivity<LoginActivity>()
            // Finishing keeps this screen out of the back stack behind the login screen.
            finish()
        }

    }

    /**
     * 请求当前唯一班级并缓存学期与班级
     */
    private val _only_one_class_req: () -> Unit = {

        var _branch_id = "0"
        var _user_id = "0"

        _app_context?.let {
            // A missing branch or user id falls back to "0", which is also what is sent when
            // _app_context is null.
            _branch_id = it._branch_id ?: "0"
            _user_id = it._user_id ?: "0"
        }

        _request(this,
                mapOf(
                        "_interface_name" to "/api/obserEval/selectOnlyOneClass",
                        "branch_id" to _branch_id,
                        "user_id" to _user_id),
                UserTermAndClassModel()) { _result: Boolean, _interface_name: String, _error: String, _model: Any? ->
            when (_result) {
                true -> {
                    (_model as? UserTermAndClassModel)?.let {

                        // A reply without success clears the cached term and class, the same as a
                        // failed request or a model of another type.
                        if (it.msg != null && it.msg.success) {
                            //当前有该智慧园本学期绑定班级关系
                            _cache_term_and_class(it.msg.obj.term_id, it.msg.obj.class_id, it.msg.obj.class_name)
                        } else {
                            //当前无该智慧园本学期有绑定班级关系
                            _cache_term_and_class(null, null, null)
                        }

                    } ?: _cache_term_and_class(null, null, null)
                }
                else -> {
                    //当前无该智慧园本学期有绑定班级关系
                    _cache_term_and_class(null, null, null)
                }
            }
        }
    }

    /**
     * 获取IM的Token
     */
    private val _get_im_token_req : () -> Unit = {
        _request(this,
                mapOf(
                        "_interface_name" to "/api/openim/auth/user_token",
                        "platform" to 2,
                        "userID" to _un_id.toString()),
                JsonObject()) { _: Boolean, _: String, _: String, _model: Any? ->
            (_model as? JsonObject)?.getAsJsonObject("msg")?.getAsJsonObject("obj")?.let {
                // The result flag is ignored: login is attempted whenever msg.obj is present, and
                // null is passed for a missing userID or token field.
                HyChatUtil()._hy_chat_login(it.get("userID")?.asString, it.get("token")?.asString)
            }
        }
    }

    /**
     * 请求只有一个班级
     */
    public fun get_only_one_class_req(): () -> Unit {
        // Hands out the same request lambda so that it can be run from outside this class.
        return _only_one_class_req
    }

    /**
     * 请求获取IM的Token
     */
    public fun get_get_im_token_req(): () -> Unit {
        return _get_im_token_req
    }

    /**
     * 获取用户登录信息
     */
    override fun _get_user_login_info(_result: Boolean, _interface_name: String, _model: UserLoginModel.MsgModel.ObjModel?, _error: String) {
        // On success the branch list is requested next, and its callback decides between
        // MainActivity and the login screen.
        when (_result) {
            true -> {
                //拿到用户信息跳转MainActivity
                _presenter_kinder_branch_list(this).apply {
                    _get_kinder_branch_list()
                }
            }
            else -> {
                startActivity<LoginActivity>()
                finish()
            }
        }
    }

    /**
     * 获取分园列表
     */
    override fun _get_kinder_branch_list(_result: Boolean, _interface_name: String, _model: ArrayList<KinderBranchListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        // An empty list is handled like a failed request: the error toast shows and the login
        // screen opens.
        when (!_result || _model.size <= 0) {
            true -> {
                "当前账号不存在分园，请联系管理员".let {
                    _hzkj_toast_error(this, it)
                }
                startActivity<LoginActivity>()
                this.finish()
            }
            else -> {

                //拿到分园ID跳转MainActivity
                _get_im_token_req()

                // Only the first branch is used; for example, with two branches returned,
                // _model[0] alone sets CommonUtil.branchId and the cached branch.
                CommonUtil.branchId = _model[0].id

                _cache_you_e_branch(_model[0].id, _model[0].name, _model[0].parent_id)

                //当前班级ID缓存
                _only_one_class_req()

                // The two requests above are only started here; MainActivity opens without waiting
                // for their callbacks.
                startActivity<MainActivity>()

                this.finish()
            }
        }
    }

    /**
     * 检测是否有异常
     */
    private fun _check_exception() {

        // A missing store or value becomes "", so the check below needs both a name and an info to
        // be present.
        val _exception_name = _app_context
                ?._hzkj_local_data
                ?._get_object(CacheBridgInterface._HZ_CACHE_GLOBAL_NAME, "_exception_name")?.toString() ?: ""

        val _exception_info = _app_context
                ?._hzkj_local_data
                ?._get_object(CacheBridgInterface._HZ_CACHE_GLOBAL_NAME, "_exception_info")?.toString() ?: ""

        if (_exception_name.isNotEmpty() && _exception_info.isNotEmpty()) {

            // Both fields are cleared before the upload is queued, so the same record is not
            // queued again on the next launch.
            _app_context?._hzkj_local_data?._save_object("", CacheBridgInterface._HZ_CACHE_GLOBAL_NAME, "_exception_name")
            _app_context?._hzkj_local_data?._save_object("", CacheBridgInterface._HZ_CACHE_GLOBAL_NAME, "_exception_info")

            ExceptionHzUploadThread.Companion._add_data("1", _exception_name, _exception_info)
        }
    }

    override fun finish() {
        super.finish()
    }

    private fun _start_foreground_service() {
        // Started before any consent or login check, on every launch.
        startService(Intent(this, ForegroundService::class.java))
    }
}
