/*
 * Edits an existing personal plan. It loads the plan passed in the starting Intent into the date,
 * content, reminder switch and executor grid, then submits the edited values through the schedule
 * presenter. onCreate registers two receivers that redraw the executor grid when a contact picker
 * broadcasts, and it asks the branch presenter for a school-level flag that decides which picker
 * the person row opens. Submitting checks the fields in order, joins the executor ids into one
 * comma-separated string, and blocks further submits through _commit_tag until the result callback
 * either finishes the screen or re-enables submitting. Receivers are unregistered once, from
 * whichever of finish or onDestroy runs first, guarded by _br_tag.
 */
package com.melsatia.kotlin.plan.update

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.branch.BranchListActivity
import com.melsatia.kotlin.readtape.handle.ReadtapeHandleContactListAdapter
import com.melsatia.kotlin.readtape.type.org.ReadtapeOrgListActivity
import com.melsatia.org.R

import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global.get_branch_id
import hzkj.hzkj_data_library.base.global._presenter_branch_info
import hzkj.hzkj_data_library.base.global._presenter_schedule_result
import hzkj.hzkj_data_library.data.entity.ekinder.branch.BranchInfoModel
import hzkj.hzkj_data_library.data.entity.ekinder.mainmenu.MainChatOrgListModel
import hzkj.hzkj_data_library.data.entity.ekinder.plan.PlanInfoModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ekinder.branch.ViewBranchInfoInterface
import hzkj.hzkj_data_library.ui.date.DateSelectUtil
import hzkj.hzkj_data_library.ui.keyboard.KeyBoardUtil
import hzkj.hzkj_data_library.ui.switchview.SwitchView

import org.jetbrains.anko.internals.AnkoInternals

import qqkj.qqkj_library.broadcast.BroadCastUtil

/**
 * The presenters created with this activity report back through the _get_base_result and
 * _get_branch_info callbacks below, so both interfaces must stay implemented.
 */
class PlanUpdateActivity : BaseActivity(), View.OnClickListener, ViewBaseResultInterface,
        ViewBranchInfoInterface {
    /**
     * 接口 - 获取分组 - true 校级 ,false 园级
     */
    private var _is_group_branch: Boolean = false

    /**
     * 计划信息
     */
    private var _plan_info_model: PlanInfoModel.MsgModel.ObjModel? = null

    /**
     * 标题
     */
    private val _activity_title = "修改个人工作"

    /**
     * 广播标记
     */
    private var _br_tag = true

    /**
     * 提交标记
     */
    private var _commit_tag: Boolean = true

    /**
     * 广播-人员
     */
    private val _BR_PERSON_NAME = "_plan_add_br_person"

    /**
     * 置顶
     */
    private var _plan_top = "2"


    /**
     * _list_contact and both receivers are class properties, so they are initialised at
     * construction even though they are declared further down, and they already exist when
     * onCreate registers and fills them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //注册广播
        BroadCastUtil.getIns(this)._get_broadcast("_delete_readtape_type_contact_info",
                _delete_contact_br as BroadcastReceiver)
        BroadCastUtil.getIns(this)._get_broadcast("_get_readtape_type_contact_info",
                _get_contact_br as BroadcastReceiver)

        //获取分组
        _presenter_branch_info(this)._get_branch_info("private_schedule")
        _init_view()
    }

    /**
     * 初始化
     */
    private fun _init_view() {
        // Must run before every findViewById call below, since it receives the layout those views
        // are looked up in.
        _init_action(R.layout.activity_plan_add_layout_kt)
        findViewById<TextView>(R.id._action_title).text = _activity_title

        /**
         * 置顶
         */
        findViewById<SwitchView>(R.id._plan_add_top).setOnStateChangedListener(object : SwitchView.OnStateChangedListener {
            // Turning the switch on sets _plan_top to "1" and shows the reminder row; _commit_plan
            // then requires a reminder date. Turning it off sets "2" and hides the row.
            override fun toggleToOn() {
                _plan_top = "1"
                findViewById<RelativeLayout>(R.id._plan_add_remind_rel).visibility = View.VISIBLE
                findViewById<SwitchView>(R.id._plan_add_top).toggleSwitch(4)
            }

            override fun toggleToOff() {
                _plan_top = "2"
                findViewById<RelativeLayout>(R.id._plan_add_remind_rel).visibility = View.GONE
                findViewById<SwitchView>(R.id._plan_add_top).toggleSwitch(1)
            }
        })

        /**
         * 初始化数据
         */
        _init_info()

        //流式布局
        findViewById<RecyclerView>(R.id._plan_add_select_user_recycler).layoutManager =
                GridLayoutManager(this, 3)
        //接收列表容器
        findViewById<RecyclerView>(R.id._plan_add_select_user_recycler).adapter =
                ReadtapeHandleContactListAdapter(
                        this, _list_contact,
                        R.layout.activity_readtape_handle_item_layout
                )
    }

    /**
     * view 回调 - 获取校级标记
     */
    override fun _get_branch_info(_result: Boolean, _interface_name: String, _model: BranchInfoModel?, _error: String?) {
        // Only a successful result sets the flag. A failed result leaves it at its current value,
        // which is false unless an earlier call succeeded.
        if (_result) {
            _is_group_branch = true
        }
    }


    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    override fun _get_user_permission() {


    }

    /**
     * 数据初始化
     */
    private fun _init_info() {
        // The cast is non-null, so starting this screen without a matching "_plan_info_model"
        // extra throws here. The !! uses below rely on this assignment.
        _plan_info_model =
                intent.getSerializableExtra("_plan_info_model") as PlanInfoModel.MsgModel.ObjModel
        /**
         * 日期
         */
        findViewById<TextView>(R.id._plan_add_time_name).text = _plan_info_model?.begin_date

        /**
         * 内容
         */
        findViewById<EditText>(R.id._plan_add_content).setText(
                _plan_info_model?.content
        )

        /**
         * 提醒
         */
        if (_plan_info_model?.reminder_date.isNullOrEmpty()) {
            _plan_top = "2"
            findViewById<RelativeLayout>(R.id._plan_add_remind_rel).visibility = View.GONE
            findViewById<SwitchView>(R.id._plan_add_top).toggleSwitch(1)
        } else {
            _plan_top = "1"
            findViewById<RelativeLayout>(R.id._plan_add_remind_rel).visibility = View.VISIBLE
            findViewById<SwitchView>(R.id._plan_add_top).toggleSwitch(4)
            findViewById<TextView>(R.id._plan_add_remind_date).text =
                    _plan_info_model?.reminder_date
        }

        /**
         * 列表
         */
        for (index in 0 until _plan_info_model!!.reminderList.size) {
            val temp_list: MainChatOrgListModel.MsgModel.ObjModel = MainChatOrgListModel.MsgModel.ObjModel()
            val temp_contact: PlanInfoModel.MsgModel.ObjModel.ReminderListModel =
                    _plan_info_model!!.reminderList[index]
            temp_list.id = temp_contact.user_id
            temp_list.user_name = temp_contact.user_name
            _list_contact.add(temp_list)
        }

    }


    /**
     * 触发监听
     */
    override fun onClick(v: View?) {
        // Only the date row, the reminder-date field and the person row are handled; other ids
        // fall through with no effect.
        when (v?.id) {
            /**
             * 日期
             */
            R.id._plan_add_time_rel -> {
                // The picker's callback writes straight into the date text, which _commit_plan
                // later reads and sends as the plan date.
                DateSelectUtil()._select_hz_material_date(supportFragmentManager, object :
                        DateSelectUtil.MaterialDateInterface {
                    override fun _get_date_all(_date: String?) {
                        findViewById<TextView>(R.id._plan_add_time_name).text = _date
                    }
                })
            }
            /**
             * 提醒日期
             */
            R.id._plan_add_remind_date -> {
                // The chosen value goes into the reminder-date text, which is sent only while
                // _plan_top is "1".
                DateSelectUtil()._select_hz_material_date_all(
                        supportFragmentManager,
                        object : DateSelectUtil.MaterialDateInterface {
                            override fun _get_date_all(_date: String?) {
                                findViewById<TextView>(R.id._plan_add_remind_date).text = _date
                            }
                        })
            }

            /**
             * 选择人
             */
            R.id._plan_add_person_rel -> {
                // The school-level path opens BranchListActivity with a parameter map that carries
                // the current selection and _BR_PERSON_NAME. The other path opens
                // ReadtapeOrgListActivity with the current selection. The receiver for
                // "_get_readtape_type_contact_info" replaces the list whenever that broadcast
                // arrives.
                if (_is_group_branch) {
                    AnkoInternals.internalStartActivity(
                            this@PlanUpdateActivity,
                            BranchListActivity::class.java,
                            arrayOf(
                                    "_param_map" to hashMapOf<String, Any>(
                                            "_code" to "private_schedule",
                                            "_br_name" to _BR_PERSON_NAME,
                                            "_select" to "true",
                                            "_model" to _list_contact
                                    )
                            )
                    )
                } else if (!_is_group_branch) {
                    AnkoInternals.internalStartActivity(
                            this@PlanUpdateActivity,
                            ReadtapeOrgListActivity::class.java,
                            arrayOf(
                                    "_readtape_type_contact_model"
                                            to _list_contact
                            )
                    )
                }
            }

        }

    }

    /**
     * 提交
     */
    private fun _commit_plan() {
        /**
         * 日期
         */
        if (findViewById<TextView>(R.id._plan_add_time_name).text.isNullOrEmpty()) {
            // The checks run in this order: date, reminder date, content, executors. The first
            // failure shows an error toast and returns before _commit_tag is touched, so the user
            // can submit again.
            _hzkj_toast_error(this, "请选择日期")
            return
        }
        /**
         * 时间
         */
        if (_plan_top == "1") {
            // A reminder date is required only while the switch is on.
            if (findViewById<TextView>(R.id._plan_add_remind_date).text.isNullOrEmpty()) {
                _hzkj_toast_error(this, "请选择提醒日期")
                return
            }
        }

        /**
         * 内容
         */
        if (findViewById<EditText>(R.id._plan_add_content).text.isNullOrEmpty()) {
            _hzkj_toast_error(this, "请输入计划内容")
            return
        }

        /**
         * 人员
         */
        if (_list_contact.isNullOrEmpty()) {
            _hzkj_toast_error(this, "请选择执行人")
            return
        }

        // With the switch off, the reminder text is cleared, so an empty reminder string is sent
        // even if a date was picked earlier.
        if (_plan_top != "1") {
            findViewById<TextView>(R.id._plan_add_remind_date).text = ""
        }

        /**
         * 处理人员
         */
        var _other_user_id_list = ""
        // Ids are joined with commas and no trailing separator. For ids 5, 8 and 12, the loop
        // builds "5," then "5,8," then "5,8,12".
        for (index in 0 until _list_contact.size) {
            if (index == _list_contact.size - 1) {
                _other_user_id_list += _list_contact[index].id.toString()
            } else {
                _other_user_id_list += "${_list_contact[index].id},"
            }
        }

        /**
         * 提交
         */
        _commit_tag = false
        // _commit_tag was set false just above, so further menu taps are ignored while the request
        // runs. A missing plan id is sent as "", a missing status as "Pu", and a null branch id as
        // "0".
        _presenter_schedule_result(this)._update_person_plan_info(
                _plan_info_model?.id ?: "",
                _plan_info_model?.status ?: "Pu",
                findViewById<EditText>(R.id._plan_add_content).text.toString(),
                findViewById<TextView>(R.id._plan_add_time_name).text.toString(),
                findViewById<TextView>(R.id._plan_add_remind_date).text.toString(),
                _other_user_id_list,
                "P",
                get_branch_id() ?: "0"
        )

    }

    /**
     * view 回调 - 信息提交
     */
    override fun _get_base_result(
            _result: Boolean,
            _interface_name: String,
            _message: String?,
            _other: HashMap<String, Any>?
    ) {
        // On success the screen broadcasts "_hz_plan_info" and "_get_br_plan_list" so both plan
        // lists can refresh, then toasts and closes. On failure it re-enables submitting and shows
        // the server message, or a default message when that is null.
        if (_result) {
            /**
             * 刷新人员计划
             */
            sendBroadcast(Intent("_hz_plan_info"))
            /**
             * 同时刷新校级列表
             */
            sendBroadcast(Intent("_get_br_plan_list"))
            _hzkj_toast(this, "修改工作计划成功")
            finish()
        } else {
            _commit_tag = true
            _hzkj_toast_error(this, _message ?: "修改工作计划失败")
        }
    }

    /**
     * ---------------------- 请选择接收人 ----------------------
     */
    private var _list_contact: ArrayList<MainChatOrgListModel.MsgModel.ObjModel> = arrayListOf()


    /**
     * The adapter is rebuilt over the same _list_contact object, redrawing whatever that list
     * currently holds without replacing it.
     */
    private val _delete_contact_br = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            findViewById<RecyclerView>(R.id._plan_add_select_user_recycler).adapter =
                    ReadtapeHandleContactListAdapter(
                            this@PlanUpdateActivity,
                            _list_contact,
                            R.layout.activity_readtape_handle_item_layout
                    )
        }
    }

    private val _get_contact_br = object : BroadcastReceiver() {
        override fun onReceive(_context: Context?, _intent: Intent?) {
            // The list reference is replaced. A missing extra, or one that is not an ArrayList,
            // yields an empty list. A new adapter is built because the old one still holds the
            // previous list.
            _list_contact =
                    (_intent?.getSerializableExtra("_readtape_type_contact_model") as? ArrayList<MainChatOrgListModel.MsgModel.ObjModel>)
                            ?: arrayListOf()
            /**
             * 列表更新
             */
            findViewById<RecyclerView>(R.id._plan_add_select_user_recycler).adapter =
                    ReadtapeHandleContactListAdapter(
                            this@PlanUpdateActivity,
                            _list_contact,
                            R.layout.activity_readtape_handle_item_layout
                    )
        }
    }

    /**
     * 添加按钮bar
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // The inflated menu supplies action_select, which onOptionsItemSelected treats as submit.
        menuInflater.inflate(R.menu.base_add_menu, menu)
        return true
    }

    /**
     * 提交
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            /**
             * 提交
             */
            R.id.action_select -> {
                // Skipped while a submit is pending; _get_base_result sets the flag back to true
                // only on failure.
                if (_commit_tag) {
                    _commit_plan()
                }
            }
        }
        // Returns the superclass result even after submit is handled.
        return super.onOptionsItemSelected(item)
    }

    /**
     * 关闭页面,注销广播
     */
    override fun finish() {
        // _br_tag makes unregistration happen only once, whether finish or onDestroy runs first.
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_delete_contact_br as BroadcastReceiver)
            BroadCastUtil.getIns(this)._get_un_broadcast(_get_contact_br as BroadcastReceiver)
        }
        //关闭键盘
        KeyBoardUtil._close_key_board(this, findViewById<EditText>(R.id._plan_add_content))
        super.finish()
    }

    override fun onDestroy() {
        // This covers the activity being destroyed without finish being called, such as on a
        // configuration change, so the receivers are still unregistered.
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_delete_contact_br as BroadcastReceiver)
            BroadCastUtil.getIns(this)._get_un_broadcast(_get_contact_br as BroadcastReceiver)
        }
        super.onDestroy()
    }
}
