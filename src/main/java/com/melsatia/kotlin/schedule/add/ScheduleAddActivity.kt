/*
 * Builds the screen for adding a new schedule entry and submits it through the schedule presenter.
 * On start it loads the selectable scopes for the current branch and wires two switches: the
 * reminder switch shows or hides the reminder fields, and the group switch picks which branch ids
 * go with the entry. A branch-info request decides whether the group row is shown and whether
 * recipients are chosen branch-wide. The recipient list comes back from the picker screens by
 * broadcast and is shown in a three-column grid. The toolbar action validates and submits, and
 * _commit_tag blocks a second submit until a failure result re-enables it.
 */
package com.melsatia.kotlin.schedule.add

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.branch.BranchListActivity
import com.melsatia.kotlin.schedule.type.contact.ScheduleContactListAdapter
import com.melsatia.kotlin.schedule.type.org.ScheduleOrgListActivity
import com.melsatia.org.R

import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_branch_info
import hzkj.hzkj_data_library.base.global._presenter_branch_list
import hzkj.hzkj_data_library.base.global._presenter_schedule_result
import hzkj.hzkj_data_library.base.global.get_app_context
import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.data.entity.ekinder.branch.BranchInfoModel
import hzkj.hzkj_data_library.data.entity.ekinder.branch.BranchListModel
import hzkj.hzkj_data_library.data.entity.ekinder.mainmenu.MainChatOrgListModel
import hzkj.hzkj_data_library.data.entity.ekinder.schedule.ScheduleScopeModel
import hzkj.hzkj_data_library.data.entity.menu.MenuListModel
import hzkj.hzkj_data_library.data.presenter.base._request
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ekinder.branch.ViewBranchInfoInterface
import hzkj.hzkj_data_library.data.view.ekinder.branch.ViewBranchListInterface
import hzkj.hzkj_data_library.ui.date.DateSelectUtil
import hzkj.hzkj_data_library.ui.keyboard.KeyBoardUtil
import hzkj.hzkj_data_library.ui.switchview.SwitchView

import kotlinx.android.synthetic.main.activity_schedule_add_layout_kt.*

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.broadcast.BroadCastUtil

class ScheduleAddActivity : BaseActivity(), View.OnClickListener, ViewBaseResultInterface {
    private val _activity_title: String = "新增园务安排"
    /**
     * Guard so both receivers are unregistered once, whichever of finish() or onDestroy() runs
     * first.
     */
    private var _br_tag: Boolean = true
    /**
     * True while a submit may start; set false when a request is sent and reset to true only by a
     * failed result.
     */
    private var _commit_tag: Boolean = true
    /**
     * "1" while the reminder switch is on and "2" while it is off; _commit_schedule only checks
     * for "1".
     */
    private var _schedule_top: String = "2"
    /**
     * Reminder recipients. _get_contact_br replaces the whole list, and submit clears it when the
     * reminder is off.
     */
    private var _list_contact = ArrayList<MainChatOrgListModel.MsgModel.ObjModel>()
    /**
     * "1" while the group switch is on and "2" while it is off; submit reads it to choose the
     * branch id.
     */
    private var _schedule_group: String = "2"
    /**
     * Comma-joined ids from the branch list (ids 3 and 7 give "3,7"). It falls back to the user's
     * own branch id, or "0" when that is null.
     */
    private var _param_branch_id: String = ""
    /**
     * Branch id sent as _user_branch_id. The switch callbacks set it, and submit recomputes it
     * anyway.
     */
    private var _temp_branch_id: String = ""
    /**
     * Becomes true only when the branch-info request succeeds; it chooses which recipient picker
     * opens.
     */
    var _is_group_branch = false
    private var _scope_list: ArrayList<ScheduleScopeModel.ObjModel> = ArrayList()
    /**
     * Id of the chosen scope as text. It stays empty until the scope list loads or the user picks
     * an entry.
     */
    private var _scope_id: String = ""
    /**
     * Broadcast receivers are registered by action name here and unregistered in finish() or onDestroy(); the
     * contact list arrives only through these broadcasts.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_view()
        BroadCastUtil.getIns(this)._get_broadcast("_delete_schedule_type_contact_info", _delete_contact_br)
        BroadCastUtil.getIns(this)._get_broadcast("_get_schedule_type_contact_info", _get_contact_br)
    }

    private fun _init_view() {
        _init_action(R.layout.activity_schedule_add_layout_kt)
        val _mTextView: TextView = findViewById(R.id._action_title)
        _mTextView.text = _activity_title
        val _text_time: TextView = findViewById(R.id._schedule_add_time_name)
        // Prefilled from the launching intent. If the extra is missing the text is empty and
        // submit stops at the date check.
        _text_time.text = intent.getStringExtra("_date")
        // Fetches the scope list for the current branch. The branch id is "0" when there is no app
        // context or no stored id.
        _request(
                this
                , mapOf(
                Pair("_interface_name", "/api/schedule/selectSchemeScopeListAjax")
                , Pair("branch_id", get_app_context()?.let { get_branch_id(it) } ?: "0")
                )
                , ScheduleScopeModel()
        ) { _result, _interface_name, _message, _model ->
            val _scope_model = _model as? ScheduleScopeModel
            if (_scope_model != null) {
                // Preselects the first scope. An empty list leaves the name and _scope_id
                // untouched, and the range click then does nothing.
                if (_scope_model.obj.size > 0) {
                    _schedule_range_name.text = _scope_model.obj[0].name
                    _scope_id = _scope_model.obj[0].id.toString()
                    _scope_list = _scope_model.obj
                }
            }
        }
        val _switch_top: SwitchView = findViewById(R.id._schedule_add_top)
        _switch_top.setOnStateChangedListener(object : SwitchView.OnStateChangedListener {
            // Turning the reminder on shows the reminder date row, the recipient row and the grid.
            // Turning it off only hides them; their contents stay until submit clears them.
            override fun toggleToOn() {
                _schedule_top = "1"
                _schedule_add_top.toggleSwitch(4)
                _schedule_add_remind_rel.visibility = View.VISIBLE
                _schedule_add_remind_person_rel.visibility = View.VISIBLE
                _schedule_add_remind_person_recycler.visibility = View.VISIBLE
            }

            override fun toggleToOff() {
                _schedule_top = "2"
                _schedule_add_top.toggleSwitch(1)
                _schedule_add_remind_rel.visibility = View.GONE
                _schedule_add_remind_person_rel.visibility = View.GONE
                _schedule_add_remind_person_recycler.visibility = View.GONE
            }
        }
        )
        val _switch_group: SwitchView = findViewById(R.id._schedule_add_group)
        _switch_group.setOnStateChangedListener(object : SwitchView.OnStateChangedListener {
            override fun toggleToOn() {
                // Copies the branch ids gathered so far. If the branch list has not returned yet,
                // this is still the own-branch id set by the info callback, or "" before that.
                _temp_branch_id = _param_branch_id
                _schedule_group = "1"
                _schedule_add_group.toggleSwitch(4)
            }

            override fun toggleToOff() {
                // With the group switch off, the entry belongs only to the user's own branch.
                _temp_branch_id = get_branch_id(this@ScheduleAddActivity) ?: "0"
                _schedule_group = "2"
                _schedule_add_group.toggleSwitch(1)

            }
        }
        )
        //设置接收人
        _schedule_add_remind_person_recycler.layoutManager = GridLayoutManager(this, 3)
        // The group row is hidden first and shown only on a successful info result, which also
        // starts the branch-list request.
        _presenter_branch_info(object : ViewBranchInfoInterface {
            override fun _get_branch_info(_result: Boolean, _interface_name: String, _model: BranchInfoModel?, _error: String?) {
                // Set before the list request, so _param_branch_id holds the own branch even if
                // the list request fails.
                _param_branch_id = get_branch_id(this@ScheduleAddActivity) ?: "0"
                _schedule_add_group_rel.visibility = View.GONE
                if (_result) {
                    _schedule_add_group_rel.visibility = View.VISIBLE
                    _is_group_branch = true
                    _presenter_branch_list(object : ViewBranchListInterface {
                        override fun _get_branch_list(_result: Boolean, _interface_name: String, _model: ArrayList<BranchListModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
                            if (_result) {
                                _param_branch_id = ""
                                // Joins the ids with commas and drops the trailing comma. An empty
                                // list falls back to the own branch id.
                                for (i in 0 until _model.size) {
                                    _param_branch_id = _param_branch_id + _model[i].id + ","
                                }
                                if ("" != _param_branch_id) {
                                    _param_branch_id = _param_branch_id.substring(0, _param_branch_id.length - 1)
                                } else {
                                    _param_branch_id = get_branch_id(this@ScheduleAddActivity) ?: "0"
                                }
                            }
                        }
                    })._get_branch_list(result_id = get_branch_id(this@ScheduleAddActivity) ?: "0", _code = "public_schedule")
                }
            }

        })._get_branch_info(_code = "public_schedule")
        // Default state set right after both requests are issued, before their callbacks run:
        // group off and own branch.
        _temp_branch_id = get_branch_id(this) ?: "0"
        _schedule_group = "2"
        _schedule_add_group.toggleSwitch(1)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id._schedule_add_time_rel -> {
                //开始时间
                val _date_select = DateSelectUtil()
                // Start-date picker; the chosen date string replaces the time field text.
                _date_select._select_hz_material_date(
                        fragmentManager = supportFragmentManager
                        , _date_interface = object : DateSelectUtil.MaterialDateInterface {
                    override fun _get_date_all(_date: String) {
                        val _date_time: TextView = findViewById(R.id._schedule_add_time_name)
                        _date_time.text = _date
                    }
                }
                )
            }
            R.id._schedule_add_remind_date_rel -> {
                //提醒时间
                val _date_remind = DateSelectUtil()
                // Reminder picker, using the _all variant of the date selector; the result goes
                // into the reminder date field.
                _date_remind._select_hz_material_date_all(
                        fragmentManager = supportFragmentManager
                        , _date_interface = object : DateSelectUtil.MaterialDateInterface {
                    override fun _get_date_all(_date: String) {
                        val _remind_time: TextView = findViewById(R.id._schedule_add_remind_date)
                        _remind_time.text = _date
                    }
                }
                )
            }
            // Both pickers receive the current _list_contact so earlier choices can be shown. The
            // new selection returns only through the _get_contact_br broadcast.
            R.id._schedule_add_remind_person_rel -> {
                //设置提醒人
                if (_is_group_branch) {
                    val _bundle_map = hashMapOf<String, Any>()
                    _bundle_map["_code"] = "public_schedule"
                    _bundle_map["_select"] = "true"
                    _bundle_map["_model"] = _list_contact
                    startActivity<BranchListActivity>("_param_map" to _bundle_map)
                } else {
                    startActivity<ScheduleOrgListActivity>("_schedule_type_contact_model" to _list_contact)
                }
            }
            R.id._schedule_range_rel -> {
                // Before the scope list loads, or when it is empty, there is nothing to offer, so
                // the click is ignored.
                if (_scope_list.size == 0) {
                    return
                }
                var _menu_list = ArrayList<MenuListModel>()
                for (x in _scope_list.indices) {
                    // Turns each scope's id and name into a menu entry, in list order.
                    _menu_list.add(x, MenuListModel(_menu_id = _scope_list[x].id.toString(), _menu_name = _scope_list[x].name))
                }
                _load_menu(_menu_list = _menu_list, _view = _schedule_range_name)
            }
        }

    }

    /**
     * Shows a popup anchored to _view with one item per entry. Each item's id is the entry's id
     * read as an Int, and its order is the list index.
     */
    fun _load_menu(_menu_list: ArrayList<MenuListModel>, _view: View) {
        val popup = PopupMenu(this@ScheduleAddActivity, _view)
        val menu = popup.menu
        for (x in _menu_list.indices) {
            // A null id becomes item id 0. An id that is not numeric makes toInt() throw a
            // NumberFormatException.
            menu.add(0, _menu_list[x]._menu_id?.toInt() ?: 0, x, _menu_list[x]._menu_name)
        }
        //设置点击事件
        popup.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem): Boolean {
                for (x in _menu_list.indices) {
                    // entries without an id never match
                    if (item.itemId == _menu_list[x]._menu_id?.toInt()) {
                        _schedule_range_name?.text = _menu_list[x]._menu_name
                        _scope_id = _menu_list[x]._menu_id ?: ""
                        break
                    }
                }
                // Reports the click as handled even when no entry matched.
                return true
            }
        })
        popup.show()
    }

    /**
     * Checks run in order: date, then reminder date and recipients (only with the reminder on),
     * then content. The first failure shows an error and returns with _commit_tag unchanged.
     */
    private fun _commit_schedule() {
        if (_schedule_add_time_name.text.isNullOrEmpty()) {
            _hzkj_toast_error(this, "请选择日期")
            return
        }
        if (_schedule_top == "1") {
            if (_schedule_add_remind_date.text.isNullOrEmpty()) {
                _hzkj_toast_error(this, "请选择提醒日期")
                return
            }
            if (_list_contact.size == 0) {
                _hzkj_toast_error(this, "请选择提醒人")
                return
            }
        }
        if (_schedule_add_content.text.isNullOrEmpty()) {
            _hzkj_toast_error(this, "请输入日程内容")
            return
        }
        // With the reminder off, any reminder date or recipients left from earlier toggling are
        // cleared, so they are not sent.
        if (_schedule_top != "1") {
            _schedule_add_remind_date.text = ""
            _list_contact.clear() //切记清空
        }
        // The branch id is recomputed from the switch state here, so the value sent matches the
        // switch at submit time.
        if (_schedule_group == "1") {
            _temp_branch_id = _param_branch_id
        } else {
            _temp_branch_id = get_branch_id(this) ?: "0"
        }
        var _delate_operate_user_ids = ""
        // Joins recipient user ids: users 11 and 12 give "11,12", and an empty list gives "".
        for (x in 0 until _list_contact.size) {
            _delate_operate_user_ids = _delate_operate_user_ids + _list_contact[x].user_id + ","
        }
        if (_delate_operate_user_ids.isNotEmpty()) {
            _delate_operate_user_ids = _delate_operate_user_ids.substring(0, _delate_operate_user_ids.length - 1)
        }
        // Set before the request so taps during the request are ignored in onOptionsItemSelected.
        _commit_tag = false
        // This activity is the result view, so the outcome arrives in _get_base_result.
        _presenter_schedule_result(this)._insert_schedule_info(_intent_type = "Pu"
                ,_text = _schedule_add_content.text.toString()
                ,_date = _schedule_add_time_name.text.toString()
                ,_tixing = _schedule_add_remind_date.text.toString()
                ,_order_user = _delate_operate_user_ids
                ,_share = "S"
                ,_user_branch_id = _temp_branch_id
                ,_scope_id = _scope_id
        )
    }

    /**
     * Rebuilds the grid adapter over the current _list_contact without reading the intent or
     * changing the list.
     */
    private val _delete_contact_br: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(p0: Context?, p1: Intent?) {
            _schedule_add_remind_person_recycler.adapter = ScheduleContactListAdapter(
                    context = this@ScheduleAddActivity
                    , _model_rem = _list_contact
                    , _layout_id = R.layout.activity_readtape_handle_item_layout)
        }
    }

    private val _get_contact_br: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(p0: Context?, _intent: Intent?) {
            // Replaces the list with the list serialized in the broadcast. A missing extra or one
            // that is not an ArrayList gives an empty list.
            _list_contact = _intent?.getSerializableExtra("_schedule_type_contact_model") as? ArrayList<MainChatOrgListModel.MsgModel.ObjModel>
                    ?: ArrayList<MainChatOrgListModel.MsgModel.ObjModel>()
            _schedule_add_remind_person_recycler.adapter = ScheduleContactListAdapter(
                    context = this@ScheduleAddActivity
                    , _model_rem = _list_contact
                    , _layout_id = R.layout.activity_readtape_handle_item_layout)
        }
    }

    /**
     * Success shows a toast and closes the screen. Failure re-enables submit and shows the server
     * message, or a default text when it is null.
     */
    override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any>?) {
        if (_result) {
            //请求成功
            _hzkj_toast(this, "新增园务安排成功")
            finish()
        } else {
            //返回错误信息
            _commit_tag = true
            _hzkj_toast_error(this, _message ?: "新增园务安排失败")
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // The base_add_menu item action_select is the submit trigger.
        menuInflater.inflate(R.menu.base_add_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_select) {
            // Taps while a request is pending (_commit_tag false) do nothing.
            if (_commit_tag) {
                _commit_schedule()
            }
        }
        // Still passes the item to the base class after handling it.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Besides unregistering the receivers, hides the keyboard opened for the content field before
     * closing.
     */
    override fun finish() {
        //关闭广播
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_delete_contact_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_get_contact_br)
        }
        KeyBoardUtil._close_key_board(this, _schedule_add_content)
        super.finish()
    }

    /**
     * Unregisters the receivers when the activity is destroyed without finish() having run first.
     */
    override fun onDestroy() {
        //关闭广播
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_delete_contact_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_get_contact_br)
        }
        super.onDestroy()
    }

    override fun _get_user_permission() {

    }

    /**
     * Returns an empty array, so this screen lists no permissions.
     */
    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

}
