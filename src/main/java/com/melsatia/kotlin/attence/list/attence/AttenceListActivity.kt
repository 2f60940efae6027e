/*
 * Runs the attendance punch screen: it hosts AttenceListFragment, wires up the bottom bar, the
 * options menu and the camera button, and listens on five local broadcast actions registered in
 * onCreate. Two permission queries run in sequence: any reply to the first reveals the bottom bar
 * and sends the second, and a "yes" to the second reveals the menu items. The camera button
 * follows the "_hide_attence_photo" broadcast, the punch parameters from "_add_param" and a
 * system-config reply. It opens AttenceAddActivity with those parameters. Each onResume fetches
 * server time so a phone clock more than a minute off is reported once. The receivers are
 * unregistered once, by whichever of finish or onDestroy runs first.
 */
package com.melsatia.kotlin.attence.list.attence

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.melsatia.kotlin.attence.add.AttenceAddActivity
import com.melsatia.kotlin.attence.list.apply.AttenceInApplyListActivity
import com.melsatia.kotlin.attence.list.setting.setting.AttenceSettingListActivity
import com.melsatia.kotlin.attence.list.statistics.AttenceInStatisticsListActivity
import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.R
import com.melsatia.org.attendance.model.StaffIoModel

import hzkj.hzkj_data_library.base.global._hzkj_log
import hzkj.hzkj_data_library.base.global.get_branch_name
import hzkj.hzkj_data_library.base.global.get_kinder_name
import hzkj.hzkj_data_library.base.global.get_user_name
import hzkj.hzkj_data_library.base.global.get_user_phone
import hzkj.hzkj_data_library.base.global._presenter_attence_permission_info
import hzkj.hzkj_data_library.base.global._presenter_attence_time_info
import hzkj.hzkj_data_library.base.global._presenter_system_config_info
import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceOutPermissionInfoModel
import hzkj.hzkj_data_library.data.presenter.upload.ExceptionHzUploadThread
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ekinder.ViewSystemConfigInfoInterface
import hzkj.hzkj_data_library.data.view.ekinder.attence.ViewAttencePermissionInfoInterface
import hzkj.hzkj_data_library.ui.date.DateFormatUtil
import hzkj.hzkj_data_library.ui.visable.VisableUtil

import java.util.Date

import org.jetbrains.anko.find
import org.jetbrains.anko.internals.AnkoInternals

import qqkj.qqkj_library.broadcast.BroadCastUtil

class AttenceListActivity : BaseActivity(), ViewBaseResultInterface,
    ViewAttencePermissionInfoInterface, View.OnClickListener, ViewSystemConfigInfoInterface {
    companion object {
        /**
         * False while a screen is open and set to true in finish; it lives in the companion, so it
         * is shared across instances.
         */
        var _is_finish = true
    }

    /**
     * 考勤列表fragment
     */
    var _attence_list_fragment_model: AttenceListFragment? = null
    /**
     * 是否可以拍照
     */
    private var _can_take_pictures = false
    /**
     * 上下班数据
     */
    private var _commuter_time: String? = null
    /**
     * 服务器时间与手机时间相差超过一分钟时是否已上报
     */
    private var _is_upload_time = false
    /**
     * 菜单
     */
    private var _menu: Menu? = null
    /**
     * 打卡参数id
     */
    private var _sa_id: String? = null
    /**
     * 底部信息提示条
     */
    var _snack_bar: Snackbar? = null
    /**
     * 底部提示条是否显示
     */
    var _snack_show = false
    /**
     * 界面标题
     * */
    private val _activity_title = "考勤打卡"
    /**
     * 广播是否已注册
     */
    private var _br_tag = true
    /**
     * type:权限请求阶段：1：显示bottom并请求设置权限，2：根据设置权限显示菜单
     */
    private var _type = 1
    /**
     * 是否有打卡修改权限（菜单是否显示）
     */
    private var _menu_permitted = false
    /**
     *  考勤人员数据
     */
    private var _staff_list: ArrayList<StaffIoModel>? = ArrayList()

    /**
     * 列表刷新广播
     */
    private val _br = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {

            // Any "_hz_attence_list" broadcast reloads the fragment's list; intent contents are
            // ignored.
            _attence_list_fragment_model?._refresh_data()
        }
    }
    /**
     * 接收关闭考勤首页的消息广播
     */
    private val _br_finish = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {

            // Goes through the overridden finish, which also unregisters all receivers.
            finish()
        }
    }
    /**
     * 接收打卡参数的广播
     */
    private val _br_add_param = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, _intent: Intent?) {

            // Both values are overwritten on every broadcast, so a missing extra resets that value
            // to null.
            _sa_id = _intent?.getStringExtra("_sa_id")
            _commuter_time = _intent?.getStringExtra("_commuter_time")
        }
    }

    /**
     * 异常上传通知接收器
     */
    private val _br_upload_attence_exception = UploadAttenceExceptionReceiver(this)

    /**
     * 广播接收器:满足条件显示拍照图标
     */
    private val _br_hide_photo = object : BroadcastReceiver() {
        // Decides whether the camera button may show. For example, with _type 0, the fragment's
        // _result_location false, the button gone, _sa_id "a" and _commuter_time "b", a config
        // query is sent. If _commuter_time were empty, the button would stay gone instead. A
        // button already visible is kept without checking again.
        override fun onReceive(context: Context?, _param_intent: Intent?) {

            //显示拍照图标的条件
            //1.消息类型是0
            //2.图标没有在显示
            //3.打卡界面不是显示中心位置定位
            //4.打卡参数不为空
            //5.获取系统配置信息开关显示可以拍照
            if (_param_intent != null && 0 == _param_intent.getIntExtra("_type", 0)) {
                _hzkj_log("1111111111111111")
                // A null fragment or a null _result_location also fails "!= false", so in those
                // cases the button is hidden as well.
                if (_attence_list_fragment_model?._result_location != false) {
                    //显示中心位置就不显示
                    if (find<FloatingActionButton>(R.id._attence_list_camera).visibility == View.VISIBLE) {
                        VisableUtil._gone_alpha(find<FloatingActionButton>(R.id._attence_list_camera))
                    }
                }else {
                    _hzkj_log("1111111111111111")
                    //如果显示的话判断一下条件是否满足，不满足就不显示，满足了就保持
                    if (find<FloatingActionButton>(R.id._attence_list_camera).visibility == View.GONE) {
                        //判断数据条件
                        _hzkj_log("1111111111111111")
                        // isNullOrEmpty treats null and "" alike, so either missing parameter
                        // keeps the button hidden.
                        if (_sa_id.isNullOrEmpty() || _commuter_time.isNullOrEmpty()) {
                            //不满足条件，不显示
                            VisableUtil._gone_alpha(find<FloatingActionButton>(R.id._attence_list_camera))
                        }else {
                            //用户可以拍照也要开启
                            _hzkj_log("1111111111111111")
                            // The reply arrives asynchronously in _get_system_config_info, which
                            // does the actual show or hide.
                            _presenter_system_config_info(this@AttenceListActivity)._get_system_config_info("take_pictures_punch_in")
                        }
                    }
                }
            }else {
                //消息类型不是0就不显示
                if (find<FloatingActionButton>(R.id._attence_list_camera).visibility == View.VISIBLE) {
                    // Reached for a null intent or any _type other than 0; the button is hidden
                    // only if it is showing.
                    VisableUtil._gone_alpha(find<FloatingActionButton>(R.id._attence_list_camera))
                }
            }
        }
    }


    /**
     * 生命周期回调
     * @param savedInstanceState:回调数据
     * */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _is_finish = false

        //界面初始化
        _init_view()

        //注册广播
        BroadCastUtil.getIns(this)._get_broadcast("_hz_attence_list", _br)
        BroadCastUtil.getIns(this)._get_broadcast("_finish_attence_list", _br_finish)
        BroadCastUtil.getIns(this)._get_broadcast("_hide_attence_photo", _br_hide_photo)
        BroadCastUtil.getIns(this)._get_broadcast("_add_param", _br_add_param)
        BroadCastUtil.getIns(this)._get_broadcast("_upload_attence_exception", _br_upload_attence_exception)
        // Starts the permission chain; _type is 1 here, so the reply opens the bottom bar.
        _presenter_attence_permission_info(this)._get_attence_permission_info("attend_statistics_btn")
    }


    override fun onResume() {
        //获取服务器考勤时间
        _presenter_attence_time_info(this)._get_attence_time_info()
        super.onResume()
    }

    /**
     * 界面初始化
     * */
    private fun _init_view() {
        _init_action(R.layout.activity_attence_list_layout_kt)
        (findViewById(R.id._action_title) as TextView).text = _activity_title

        // Uses a non-null cast, so the layout must contain this fragment or creation fails here.
        _attence_list_fragment_model = supportFragmentManager.findFragmentById(R.id._attence_list_fragment) as AttenceListFragment

        //初始化话snack_bar数据
        _snack_bar = Snackbar.make(find<LinearLayout>(R.id._attence_list_bottom),
                "检测到您无法打卡，是否上报？",
                Snackbar.LENGTH_INDEFINITE)
    }

    /**
     * 打开菜单
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.attence_list_menu, menu)
        // Returning true lets the menu display; onPrepareOptionsMenu then sets item visibility.
        return true
    }

    /**
     * 设置菜单是否显示
     */
    override fun onPrepareOptionsMenu(_param_menu: Menu?): Boolean {
        // _menu is kept so the permission callback can show the items later. Each prepare shows
        // the items only when a "yes" reply has been received.
        _menu = _param_menu
        // A menu prepared before a "yes" arrives keeps every item hidden and disabled, and a menu
        // with no items skips the loop.
        for (i in 0 until (_param_menu?.size() ?: 0)) {
            _param_menu?.getItem(i)?.isVisible = _menu_permitted
            _param_menu?.getItem(i)?.isEnabled = _menu_permitted
        }
        return super.onPrepareOptionsMenu(_param_menu)
    }

    /**
     * 选择项
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        when (item.itemId) {
            R.id.action_setting -> {
                // After starting settings, control falls through to super, so the return value is
                // super's.
                AnkoInternals.internalStartActivity(this, AttenceSettingListActivity::class.java, arrayOf())
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * 设置界面获取用户权限
     */
    override fun _set_user_permission(): Array<String> {
        // An empty array means no runtime permissions are requested.
        return arrayOf()
    }

    /**
     * 界面获取app用户的权限的回调
     */
    override fun _get_user_permission() {

    }

    /**
     * 获取考勤权限:打开bottom
     */
    override fun _get_attence_permission_info(_result: Boolean, _interface_name: String, _model: String?, _error: String?) {
        //显示按钮
        if (_type == 1 ) {
            // The bottom bar appears on any first reply, whatever _result or _model hold.
            find<LinearLayout>(R.id._attence_list_bottom).visibility = View.VISIBLE
            find<View>(R.id._attence_list_bottom_line).visibility = View.VISIBLE
            _type = 2
            // With _type now 2, this query's reply goes to the branch below instead of opening the
            // bar again.
            _presenter_attence_permission_info(this)._get_attence_permission_info("set_attend_way_btn")
        }
        //只有知道确定有打卡修改权限才显示菜单
        else if ("yes" == _model) {
            // The flag keeps items visible on later prepares. If the menu is not prepared yet,
            // _menu is null, the loop runs zero times and the flag alone covers it.
            _menu_permitted = true
            for (i in 0 until (_menu?.size() ?: 0)) {
                _menu?.getItem(i)?.isVisible = true
                _menu?.getItem(i)?.isEnabled = true
            }
        }
    }

    /**
     * 点击事件监听
     * @param _view 点击事件view
     */
    override fun onClick(_view: View?) {
        when (_view?.id) {
        //打开考勤统计界面
            R.id._attence_list_bottom_statistics -> {
                AnkoInternals.internalStartActivity(this, AttenceInStatisticsListActivity::class.java, arrayOf())
            }

            //打开考勤申请界面
            R.id._attence_list_bottom_apply -> {
                AnkoInternals.internalStartActivity(this, AttenceInApplyListActivity::class.java, arrayOf())
            }

            //打开考勤拍照界面
            R.id._attence_list_camera -> {
                // Null parameters are sent as empty strings rather than left out.
                var params = arrayOf("_sa_id" to (_sa_id ?: ""), "_commuter_time" to (_commuter_time ?: ""))
                AnkoInternals.internalStartActivity(this, AttenceAddActivity::class.java, params)
            }
        }
    }

    /**
     * 结束界面之前的回调
     */
    override fun finish() {
        // Set before unregistering and before super.finish, so it is true even if a later step
        // throws.
        _is_finish = true
        //销毁广播:只会销毁一次
        if (_br_tag) {
            // Clearing the tag first means onDestroy skips unregistering after finish has already
            // done it.
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_finish)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_hide_photo)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_add_param)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_upload_attence_exception)
        }
        super.finish()
    }

    /**
     * 界面销毁时注销未注销的广播
     */
    override fun onDestroy() {
        // Covers destruction that does not go through finish; the shared tag keeps unregistering
        // to one time.
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_finish)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_hide_photo)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_add_param)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_upload_attence_exception)
        }
        super.onDestroy()
    }

    /**
     *  结果回调接口
     * @param _result 是否成功
     * @param _interface_name 接口名称
     * @param _message 服务器时间
     * @param _other 其他数据
     */
    override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any>?) {
        //统计服务器时间与手机时间误差超过1分钟
        if (_result) {
            val _now = Date()
            // The absolute gap counts either direction. For example, server 10:00:00 and phone
            // 10:01:30 give 90000 ms, which is over 60000 and gets reported. A gap of exactly
            // 60000 ms is not reported.
            var _interval_time = Math.abs(DateFormatUtil()._get_date_3(_message).time - _now.time)
            if (!_is_upload_time && _interval_time > 1000 * 60) {
                // The flag is set before queueing, so this instance queues at most one report
                // however often it resumes.
                _is_upload_time = true
                // The title joins kinder, branch, user name and phone; the body gives phone and
                // server times.
                ExceptionHzUploadThread._add_data("2",
                        "${get_kinder_name()}-${get_branch_name()}-${get_user_name()}-${get_user_phone()}考勤时间异常(用户修改手机时间)",
                        "手机时间为：${DateFormatUtil()._get_time_4(_now)}\n服务器时间为：${_message}"
                )
            }
        }
    }

    /**
     * 获取系统配置信息,判断是否可以拍照
     * @param _model 配置信息：obj为"true"时可以拍照
     */
    override fun _get_system_config_info(_result: Boolean, _interface_name: String, _model: AttenceOutPermissionInfoModel.MsgModel?, _error: String?) {
        // A failed reply leaves the button as it is.
        if (_result) {
            // Only an obj equal to "true", ignoring case, enables pictures; null or any other text
            // disables them.
            _can_take_pictures = _model?.obj?.toBoolean() == true
            //如果可以拍照就显示
            if (_can_take_pictures) {
                //开启动画显示
                VisableUtil._visable_alpha(find<FloatingActionButton>(R.id._attence_list_camera))
            }else {
                //开启动画隐藏
                VisableUtil._gone_alpha(find<FloatingActionButton>(R.id._attence_list_camera))
            }
        }
    }
}
