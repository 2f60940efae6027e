/*
 * Screen for creating a personal plan entry: it collects a date, a reminder date when the top
 * switch is on, the plan text and a list of executors, then submits them through the schedule
 * presenter. The executor list starts with the current user and is replaced or redrawn by two
 * broadcast receivers fed by the picker screens this activity opens. The branch-info result
 * decides which picker opens. _commit_tag blocks the menu action while a submission is pending,
 * and _br_tag makes sure the receivers are unregistered once, whichever of finish or onDestroy
 * runs first.
 */
package com.melsatia.kotlin.plan.add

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
import hzkj.hzkj_data_library.base.global._presenter_branch_info
import hzkj.hzkj_data_library.base.global._presenter_schedule_result
import hzkj.hzkj_data_library.base.global.get_branch_id
import hzkj.hzkj_data_library.base.global.get_user_id
import hzkj.hzkj_data_library.base.global.get_user_name
import hzkj.hzkj_data_library.data.entity.ekinder.branch.BranchInfoModel
import hzkj.hzkj_data_library.data.entity.ekinder.mainmenu.MainChatOrgListModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ekinder.branch.ViewBranchInfoInterface
import hzkj.hzkj_data_library.ui.date.DateSelectUtil
import hzkj.hzkj_data_library.ui.keyboard.KeyBoardUtil
import hzkj.hzkj_data_library.ui.switchview.SwitchView

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.broadcast.BroadCastUtil

class PlanAddActivity : BaseActivity(), View.OnClickListener, ViewBaseResultInterface,
    ViewBranchInfoInterface {
    /**
     * Stays false until _get_branch_info reports success; onClick uses it to choose between
     * BranchListActivity and ReadtapeOrgListActivity.
     */
    private var _is_group_branch = false
    private val _activity_title = "新增个人工作"
    /**
     * True while both receivers are registered; the first of finish or onDestroy clears it so the
     * second does not unregister them again.
     */
    private var _br_tag = true
    /**
     * Checked in onOptionsItemSelected; cleared before sending and set again only on a failed
     * result.
     */
    private var _commit_tag = true
    /**
     * Passed to BranchListActivity under "_br_name" in the parameter map.
     */
    private val _BR_PERSON_NAME = "_plan_add_br_person"
    /**
     * "1" while the top switch is on, which makes the reminder date mandatory; it starts as "2",
     * so no reminder date is required until the switch is turned on.
     */
    private var _plan_top = "2"
    /**
     * _get_contact_br reassigns this reference, so every adapter must be rebuilt against the
     * current list rather than an older one.
     */
    private var _list_contact = ArrayList<MainChatOrgListModel.MsgModel.ObjModel>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These receivers stay registered until finish or destroy unregisters them.
        BroadCastUtil.getIns(this)._get_broadcast("_delete_readtape_type_contact_info", _delete_contact_br)
        BroadCastUtil.getIns(this)._get_broadcast("_get_readtape_type_contact_info", _get_contact_br)
        // Seeds the list with the logged-in user, so a plan has one executor even if no picker is
        // opened.
        val model = MainChatOrgListModel.MsgModel.ObjModel()
        model.id = get_user_id()
        model.user_name = get_user_name()
        _list_contact.add(model)
        // The answer arrives in _get_branch_info and sets _is_group_branch.
        _presenter_branch_info(this)._get_branch_info("private_schedule")
        _init_view()
    }

    private fun _init_view() {
        _init_action(R.layout.activity_plan_add_layout_kt)
        findViewById<TextView>(R.id._action_title).text = _activity_title
        // Comes from the "_date" extra; if it is missing, the field stays empty and _commit_plan
        // stops at the date check.
        findViewById<TextView>(R.id._plan_add_time_name).text = intent.getStringExtra("_date")
        findViewById<RecyclerView>(R.id._plan_add_select_user_recycler).layoutManager =
            GridLayoutManager(this@PlanAddActivity, 3)
        // The adapter wraps the same list instance as _list_contact, shown three per row.
        findViewById<RecyclerView>(R.id._plan_add_select_user_recycler).adapter =
            ReadtapeHandleContactListAdapter(
                this@PlanAddActivity,
                _list_contact,
                R.layout.activity_readtape_handle_item_layout
            )
        findViewById<SwitchView>(R.id._plan_add_top).setOnStateChangedListener(object :
            SwitchView.OnStateChangedListener {
            // Turning the switch on shows the reminder row and makes _commit_plan require a
            // reminder date; turning it off hides the row again.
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
    }

    /**
     * Only _result is used; the model and error are ignored, and a false result leaves the flag
     * unchanged.
     */
    override fun _get_branch_info(
        _result: Boolean,
        _interface_name: String,
        _model: BranchInfoModel?,
        _error: String?
    ) {
        if (_result) {
            _is_group_branch = true
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id._plan_add_time_rel -> {
                DateSelectUtil()._select_hz_material_date(supportFragmentManager, object : DateSelectUtil.MaterialDateInterface {
                    override fun _get_date_all(_date: String?) {
                        findViewById<TextView>(R.id._plan_add_time_name).text = _date
                    }
                })
            }

            // Group branches get a map with the code, the broadcast name, a select flag and the
            // current list; other branches receive the list directly.
            R.id._plan_add_person_rel -> {
                if (_is_group_branch) {
                    val _map = HashMap<String, Any?>()
                    _map["_code"] = "private_schedule"
                    _map["_br_name"] = _BR_PERSON_NAME
                    _map["_select"] = "true"
                    _map["_model"] = _list_contact
                    startActivity<BranchListActivity>("_param_map" to _map)
                } else if (!_is_group_branch) {
                    startActivity<ReadtapeOrgListActivity>("_readtape_type_contact_model" to _list_contact)
                }
            }

            // The reminder picker writes its chosen value back into the same view that was tapped.
            R.id._plan_add_remind_date -> {
                DateSelectUtil()._select_hz_material_date_all(
                    supportFragmentManager,
                    object : DateSelectUtil.MaterialDateInterface {
                        override fun _get_date_all(_date: String?) {
                            findViewById<TextView>(R.id._plan_add_remind_date).text = _date
                        }

                    })
            }
        }
    }

    /**
     * Checks run in this order: date, reminder (only when the switch is on), content, then
     * executors. The first failure shows a toast and returns with _commit_tag still true, so the
     * user can try again.
     */
    private fun _commit_plan() {
        if (findViewById<TextView>(R.id._plan_add_time_name).text.isNullOrEmpty()) {
            _hzkj_toast_error("请选择日期")
            return
        }
        if ("1" == _plan_top) {
            if (findViewById<TextView>(R.id._plan_add_remind_date).text.isNullOrEmpty()) {
                _hzkj_toast_error("请选择提醒日期")
                return
            }
        }

        if (findViewById<EditText>(R.id._plan_add_content).text.isNullOrEmpty()) {
            _hzkj_toast_error("请输入计划内容")
            return
        }

        if (_list_contact.isEmpty()) {
            _hzkj_toast_error("请选择执行人")
            return
        }

        // A reminder date picked before the switch was turned off stays in the hidden view;
        // clearing it keeps that date from being sent.
        if ("1" != _plan_top) {
            findViewById<TextView>(R.id._plan_add_remind_date).text = ""
        }

        // Joins the executor ids with commas and no trailing separator, for example ids 5, 9 and
        // 12 give "5,9,12", and a single id 5 gives "5".
        var user = ""
        for (i in 0 until _list_contact.size) {
            user = if (i == _list_contact.size - 1) user + _list_contact[i].id.toString()
            else user + _list_contact[i].id + ","
        }

        // blocks repeated submissions until the result arrives
        _commit_tag = false
        // The branch id falls back to "0" when get_branch_id returns null.
        _presenter_schedule_result(this)._insert_person_plan_info(
            "Pu",
            findViewById<EditText>(R.id._plan_add_content).text.toString(),
            findViewById<TextView>(R.id._plan_add_time_name).text.toString(),
            findViewById<TextView>(R.id._plan_add_remind_date).text.toString(),
            user,
            "P",
            get_branch_id() ?: "0"
        )
    }

    /**
     * On success it broadcasts "_get_br_plan_list" so listening screens reload, then calls finish,
     * which unregisters the receivers. On failure it shows the server message, or a default one,
     * and allows another submit.
     */
    override fun _get_base_result(
        _result: Boolean,
        _interface_name: String,
        _message: String?,
        _other: HashMap<String, Any>?
    ) {
        if (_result) {
            sendBroadcast(Intent("_get_br_plan_list"))
            _hzkj_toast("新增工作成功")
            finish()
        } else {
            _commit_tag = true
            _hzkj_toast_error(_message ?: "新增工作失败")
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.base_add_menu, menu)
        return true
    }

    /**
     * Only action_select is handled, and it does nothing while a submission is pending; every item
     * still goes to super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_select -> {
                if (_commit_tag) {
                    _commit_plan()
                }
            }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * The list was already changed elsewhere, so the receiver only rebuilds the adapter over the
     * current _list_contact.
     */
    private val _delete_contact_br: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            findViewById<RecyclerView>(R.id._plan_add_select_user_recycler).adapter =
                ReadtapeHandleContactListAdapter(
                    this@PlanAddActivity,
                    _list_contact,
                    R.layout.activity_readtape_handle_item_layout
                )
        }
    }

    /**
     * Replaces the whole list with the serialized extra. A missing or mismatched extra gives an
     * empty list, which _commit_plan then rejects with the executor message.
     */
    private val _get_contact_br: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, _intent: Intent?) {
            _list_contact = _intent?.getSerializableExtra("_readtape_type_contact_model") as? ArrayList<MainChatOrgListModel.MsgModel.ObjModel>
                ?: ArrayList()
            findViewById<RecyclerView>(R.id._plan_add_select_user_recycler).adapter =
                ReadtapeHandleContactListAdapter(
                    this@PlanAddActivity,
                    _list_contact,
                    R.layout.activity_readtape_handle_item_layout
                )
        }
    }


    /**
     * No runtime permissions are requested; the matching list below is empty.
     */
    override fun _get_user_permission() {

    }

    override fun _set_user_permission(): Array<out String> {
        return arrayOf()
    }

    /**
     * Unregisters here only if finish has not already done so.
     */
    override fun onDestroy() {
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_delete_contact_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_get_contact_br)
        }
        super.onDestroy()
    }

    /**
     * Also hides the keyboard opened by the content field before the activity closes.
     */
    override fun finish() {
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_delete_contact_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_get_contact_br)
        }
        KeyBoardUtil._close_key_board(this, findViewById<EditText>(R.id._plan_add_content))
        super.finish()
    }
}
