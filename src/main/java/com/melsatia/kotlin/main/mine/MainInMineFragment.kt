/*
 * Shows the signed-in user's profile page and sends taps on its rows to other screens.
 * onCreateView inflates the layout once and keeps it in _view. onActivityCreated then wires the
 * listeners, registers a broadcast receiver and asks a presenter for the kinder list. Presenter
 * answers come back through the implemented view interfaces: _get_attence_permission_info and
 * _get_kinder_list show or hide rows, and _get_user_login_info, reached after logout, opens
 * LoginActivity and finishes the host. onDestroy unregisters the receiver at most once, guarded by
 * _br_tag.
 */
package com.melsatia.kotlin.main.mine

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.Fragment

import com.melsatia.kotlin.advice.AdviceAddActivity
import com.melsatia.kotlin.conceal.ConcealInfoWebActivity
import com.melsatia.kotlin.integral.rank.IntegralRankListActivity
import com.melsatia.kotlin.kinder.kinder.SwitchKinderActivity
import com.melsatia.kotlin.pass.reset.PassResetActivity
import com.melsatia.kotlin.promote.PromoteMainActivity
import com.melsatia.kotlin.schedule.list.ScheduleMineListActivity
import com.melsatia.kotlin.softserver.SoftServerInfoWebActivity
import com.melsatia.kotlin.util.hychat.HyChatUtil
import com.melsatia.kotlin.version.VersionActivity
import com.melsatia.org.R
import com.melsatia.org.login.LoginActivity

import hzkj.hzkj_data_library.base.global.GlobalBaseKt
import hzkj.hzkj_data_library.base.global.GlobalClassKt
import hzkj.hzkj_data_library.data.entity.ekinder.kinder.KinderListModel
import hzkj.hzkj_data_library.data.entity.ekinder.user.UserLoginModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ekinder.attence.ViewAttencePermissionInfoInterface
import hzkj.hzkj_data_library.data.view.ekinder.kinder.ViewKinderListInterface
import hzkj.hzkj_data_library.data.view.ekinder.user.ViewUserLoginInfoInterface
import hzkj.hzkj_data_library.ui.permission.PermissionUtil

import java.util.ArrayList
import java.util.HashMap

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.broadcast.BroadCastUtil
import qqkj.qqkj_library.imageload.ImageUtil
import qqkj.qqkj_library.view.dialog.DialogUtil

/**
 * 首页我的
 */
class MainInMineFragment : Fragment(), View.OnClickListener, ViewUserLoginInfoInterface, ViewAttencePermissionInfoInterface, ViewKinderListInterface {

    /**
     * Cached root view, so every later onCreateView call hands back the same inflated tree instead
     * of inflating again.
     */
    private var _view: View? = null
    /**
     * True while the version-hint receiver counts as registered; onDestroy clears it so the
     * unregister call runs only once.
     */
    private var _br_tag = true

    override fun onCreateView(_inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (this._view == null) {
            this._view = _inflater.inflate(R.layout.fragment_mine_layout_kt, container, false)
        }
        return this._view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // _init_view ignores its argument and reads this.view, which exists only after
        // onCreateView has returned, so this call must stay in onActivityCreated or later.
        this._init_view(this._view)

        BroadCastUtil.getIns(this.activity)._get_broadcast("_get_main_mine_version_hint", this._br_get_main_mine_version_hint)

        // The answer arrives in _get_kinder_list below, which decides whether the switch-kinder
        // row is shown.
        GlobalClassKt._presenter_kinder_list(this)._get_kinder_list("")
    }

    private fun _init_view(_view: View?) {
        // The header is filled from stored user data; the score text is left blank.
        this.view!!.findViewById<TextView>(R.id.fragment_mine_user_phone)?.text = GlobalBaseKt.get_user_phone()

        this.view!!.findViewById<TextView>(R.id.fragment_mine_user_name)?.text = GlobalBaseKt.get_user_name()

        this.view!!.findViewById<TextView>(R.id.fragment_mine_user_score)?.text = ""

        // Loads the avatar as a circle, with default_head as the fallback image.
        ImageUtil.getIns()._load_http_image_circle(GlobalBaseKt.get_user_head(), this.view!!.findViewById<ImageView>(R.id.fragment_mine_user_head), R.drawable.default_head)
        // Both branches do the same thing: when the stored head value is null or empty, any click
        // listener on the avatar is removed.
        if (GlobalBaseKt.get_user_head() != null) {
            if (GlobalBaseKt.get_user_head().isNullOrEmpty()) {
                this.view!!.findViewById<ImageView>(R.id.fragment_mine_user_head).setOnClickListener(null)
            }
        } else {
            this.view!!.findViewById<ImageView>(R.id.fragment_mine_user_head).setOnClickListener(null)
        }

        this._load_version_hint()

        // Every row routes to this fragment's onClick, which dispatches on the view id.
        this.view!!.findViewById<RelativeLayout>(R.id.fragment_mine_exchange_point)?.setOnClickListener(this)
        this.view!!.findViewById<RelativeLayout>(R.id.fragment_mine_earn_points)?.setOnClickListener(this)
        this.view!!.findViewById<RelativeLayout>(R.id.fragment_mine_integralcontribution)?.setOnClickListener(this)
        this.view!!.findViewById<RelativeLayout>(R.id.fragment_mine_schedule)?.setOnClickListener(this)
        this.view!!.findViewById<RelativeLayout>(R.id.fragment_mine_switch_kinder)?.setOnClickListener(this)

        this.view!!.findViewById<TextView>(R.id.fragment_mine_user_out)?.setOnClickListener(this)

        this.view!!.findViewById<RelativeLayout>(R.id.fragment_mine_promote)?.setOnClickListener(this)

        this.view!!.findViewById<RelativeLayout>(R.id.fragment_mine_integral_rank)?.setOnClickListener(this)

        this.view!!.findViewById<RelativeLayout>(R.id.fragment_mine_push)?.setOnClickListener(this)

        this.view!!.findViewById<RelativeLayout>(R.id.fragment_mine_password)?.setOnClickListener(this)

        // These two lookups have no safe call, so the layout must contain both views or this line
        // throws.
        this.view!!.findViewById<RelativeLayout>(R.id.fragment_mine_advice).setOnClickListener(this)
        this.view!!.findViewById<TextView>(R.id._fragment_mine_about).setOnClickListener(this)
        this.view!!.findViewById<View>(R.id.fragment_mine_version)?.setOnClickListener(this)
        this.view!!.findViewById<View>(R.id.fragment_mine_softserver)?.setOnClickListener(this)
        this.view!!.findViewById<View>(R.id.fragment_mine_conceal)?.setOnClickListener(this)

        // Asks whether "look_contribution_btn" is allowed; the reply is handled in
        // _get_attence_permission_info.
        GlobalClassKt._presenter_attence_permission_info(this)._get_attence_permission_info("look_contribution_btn")
    }

    override fun _get_attence_permission_info(_result: Boolean, _interface_name: String, _model: String?, _error: String?) {
        // Only the exact model string "yes" shows the rank row and its divider. A null model, a
        // failed call or any other value hides both, because _result and _error are not checked.
        if ("yes" == _model) {
            this.view!!.findViewById<RelativeLayout>(R.id.fragment_mine_integral_rank)?.visibility = View.VISIBLE
            this.view!!.findViewById<View>(R.id.fragment_mine_integral_rank_line)?.visibility = View.VISIBLE
        } else {
            this.view!!.findViewById<RelativeLayout>(R.id.fragment_mine_integral_rank)?.visibility = View.GONE
            this.view!!.findViewById<View>(R.id.fragment_mine_integral_rank_line)?.visibility = View.GONE
        }
    }

    override fun onClick(_view: View?) {
        // Clicks are ignored once the fragment is detached and activity is null.
        if (this.activity != null) {
            when (_view?.id) {
                R.id.fragment_mine_exchange_point -> {
                    GlobalBaseKt._hzkj_toast(this.activity, "功能暂未开放,敬请期待")
                }
                R.id.fragment_mine_earn_points -> {
                    GlobalBaseKt._hzkj_toast(this.activity, "功能暂未开放,敬请期待")
                }
                R.id.fragment_mine_schedule -> {
                    this.activity?.startActivity<ScheduleMineListActivity>()
                }
                R.id.fragment_mine_switch_kinder -> {
                    this.activity?.startActivity<SwitchKinderActivity>()
                }
                R.id.fragment_mine_user_out -> {
                    // The positive button logs out in three steps: it sends a device record with a
                    // callback that does nothing, starts _user_login_out, whose reply lands in
                    // _get_user_login_info, and logs out of chat. The negative button has no
                    // listener, so it only closes the dialog.
                    val _dialog_out = DialogUtil.getIns(this.activity)._get_dialog_two_btn("提示", "确认退出登录吗？", "确定", "取消", DialogInterface.OnClickListener { _, _ ->
                        // 结果无需处理
                        GlobalClassKt._presenter_user_result(object : ViewBaseResultInterface {
                            override fun _get_result(_result: Boolean, _interface_name: String, _model: String?, _error: String?) {
                            }
                        })._insert_user_device("", "android", "", "kinder")
                        GlobalClassKt._presenter_user_info(this@MainInMineFragment)._user_login_out()
                        HyChatUtil()._hy_chat_login_out()
                    }, null)
                    // Both buttons are recoloured after _get_dialog_two_btn has returned the
                    // dialog.
                    DialogUtil.getIns(this.activity)._get_dialog_button_positive(_dialog_out).setTextColor(Color.parseColor("#148f70"))
                    DialogUtil.getIns(this.activity)._get_dialog_button_negative(_dialog_out).setTextColor(Color.parseColor("#148f70"))
                }
                R.id.fragment_mine_promote -> {
                    // PromoteMainActivity opens only when _request returns true for the camera
                    // permission; otherwise this click does nothing more here.
                    if (PermissionUtil._request(this.requireActivity(), arrayListOf(Manifest.permission.CAMERA), "产品推广模板", "相机")) {
                        this.activity?.startActivity<PromoteMainActivity>()
                    }
                }
                R.id.fragment_mine_integral_rank -> {
                    this.activity?.startActivity<IntegralRankListActivity>()
                }
                R.id.fragment_mine_push -> {
                    this._get_push_permission()
                }
                R.id.fragment_mine_password -> {
                    // The stored phone number is passed under the "_user_phone" extra.
                    this.activity?.startActivity<PassResetActivity>("_user_phone" to GlobalBaseKt.get_user_phone())
                }
                R.id.fragment_mine_advice -> {
                    this.activity?.startActivity<AdviceAddActivity>()
                }
                R.id.fragment_mine_version -> {
                    this.activity?.startActivity<VersionActivity>()
                }
                R.id.fragment_mine_softserver -> {
                    this.activity?.startActivity<SoftServerInfoWebActivity>()
                }
                R.id.fragment_mine_conceal -> {
                    this.activity?.startActivity<ConcealInfoWebActivity>()
                }
                R.id._fragment_mine_about -> {
                    this.activity?.startActivity<MineAboutActivity>()
                }
            }
        }
    }

    /**
     * @desc 获取通知权限
     */
    private fun _get_push_permission() {
        if (this.activity != null) {
            // Acts only when notifications are off; when they are on, tapping the row does
            // nothing.
            if (!NotificationManagerCompat.from(this.activity!!).areNotificationsEnabled()) {
                GlobalBaseKt._hzkj_toast(this.activity, "请手动打开您的通知权限")
                val _intent = Intent()
                // The settings intent depends on the API level. At 26 or higher, for example 28,
                // it opens the app's notification settings with the standard package extra. From
                // 21 to 25 it uses the app_package and app_uid extras. Below 21 it opens the app
                // details page through a package: URI.
                if (Build.VERSION.SDK_INT >= 26) {
                    // android 8.0引导
                    _intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                    _intent.putExtra("android.provider.extra.APP_PACKAGE", this.activity?.packageName)
                } else if (Build.VERSION.SDK_INT >= 21) {
                    // android 5.0-7.1
                    _intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                    _intent.putExtra("app_package", this.activity?.packageName)
                    _intent.putExtra("app_uid", this.activity?.applicationInfo?.uid)
                } else {
                    // 其他
                    _intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                    _intent.data = Uri.fromParts("package", this.activity?.packageName, null)
                }

                // NEW_TASK is set on the intent before it is started from the activity.
                _intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                this.activity?.startActivity(_intent)
            }
        }
    }

    /**
     * @Desc: 获取版本信息
     */
    private fun _load_version_hint() {
        // The value returned by get_server_version_update is not used here, so this page shows no
        // version hint.
        GlobalBaseKt.get_server_version_update()
    }

    /**
     * @Desc: 监听器
     */
    private val _br_get_main_mine_version_hint = object : BroadcastReceiver() {
        // Runs on every broadcast received under "_get_main_mine_version_hint", the key this
        // receiver is registered with in onActivityCreated.
        override fun onReceive(context: Context?, intent: Intent?) {
            _load_version_hint()
        }
    }

    /**
     * Opens LoginActivity and finishes the host on any answer, success or failure, because _result
     * is not checked.
     */
    override fun _get_user_login_info(_result: Boolean, _interface_name: String, _model: UserLoginModel.MsgModel.ObjModel?, _error: String) {
        // 退出登录
        this.activity?.startActivity<LoginActivity>()
        this.activity?.finish()
    }

    override fun onDestroy() {
        if (this._br_tag) {
            this._br_tag = false
            BroadCastUtil.getIns(this.activity)._get_un_broadcast(this._br_get_main_mine_version_hint)
        }
        super.onDestroy()
    }

    /**
     * The other parameters are ignored. A list size below 2 hides the switch row: 0 or 1 gives
     * GONE, and 2 or more, for example 3, gives VISIBLE.
     */
    override fun _get_kinder_list(_result: Boolean, _interface_name: String, _model: ArrayList<KinderListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any?>?) {
        if (_model.size < 2) {
            this.view!!.findViewById<RelativeLayout>(R.id.fragment_mine_switch_kinder)?.visibility = View.GONE
        } else {
            this.view!!.findViewById<RelativeLayout>(R.id.fragment_mine_switch_kinder)?.visibility = View.VISIBLE
        }
    }

}
