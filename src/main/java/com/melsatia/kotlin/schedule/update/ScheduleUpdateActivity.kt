/*
 * Edits an existing schedule entry that arrives in the intent extra "_schedule_info_model". It
 * fills the form from that entry and lets the user change the date, content, scope, branch
 * splitting and reminder settings, then sends the change through the schedule presenter. The scope
 * options and the group's branch ids load through asynchronous requests started in _init_view, so
 * the scope menu and the branch id sent on submit depend on those replies having arrived. Two
 * broadcast receivers registered in onCreate refresh or replace the reminder contact list, and
 * they are unregistered once, guarded by _br_tag, in finish or onDestroy. _commit_tag blocks a
 * second submit while an update is in flight.
 */
package com.melsatia.kotlin.schedule.update

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.PopupMenu
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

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
import hzkj.hzkj_data_library.data.entity.ekinder.schedule.ScheduleInfoModel
import hzkj.hzkj_data_library.data.entity.ekinder.schedule.ScheduleScopeModel
import hzkj.hzkj_data_library.data.entity.menu.MenuListModel
import hzkj.hzkj_data_library.data.presenter.base._request
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ekinder.branch.ViewBranchInfoInterface
import hzkj.hzkj_data_library.data.view.ekinder.branch.ViewBranchListInterface
import hzkj.hzkj_data_library.ui.date.DateSelectUtil
import hzkj.hzkj_data_library.ui.keyboard.KeyBoardUtil
import hzkj.hzkj_data_library.ui.switchview.SwitchView

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.broadcast.BroadCastUtil

/**
 * 修改园务安排
 */
class ScheduleUpdateActivity : BaseActivity(), View.OnClickListener, ViewBaseResultInterface {

    /**
     * Entry being edited, set in _init_info; its fields seed the form, and its id and status are
     * passed back unchanged on update.
     */
    private var _schedule_info_model : ScheduleInfoModel.MsgModel.ObjModel? = null
    private val _activity_title : String = "修改园务安排"
    /**
     * Stays true until the receivers are unregistered, so whichever of finish and onDestroy runs
     * first does the unregistering and the other skips it.
     */
    private var _br_tag : Boolean = true
    /**
     * Cleared by _commit_schedule just before the request and set again only on a failed result,
     * so menu taps during a request do nothing.
     */
    private var _commit_tag : Boolean = true
    /**
     * "1" while the reminder switch is on and the reminder rows are shown, "2" otherwise;
     * _commit_schedule checks reminder date and contacts only for "1" and wipes them for anything
     * else.
     */
    private var _schedule_top : String = "2"  //是否置顶
    /**
     * Reminder contacts shown in the grid and sent as a comma-joined user_id string; rebuilt from
     * the entry in _init_info and replaced wholesale by the contact broadcast.
     */
    private var _list_contact : ArrayList<MainChatOrgListModel.MsgModel.ObjModel> = arrayListOf()
    /**
     * "1" sends the update with _param_branch_id, "2" with the current branch id alone; decided in
     * _commit_schedule.
     */
    private var _schedule_group : String = "2"  //是否分园区
    /**
     * Starts as the current branch id and, for a group whose branch list loads, becomes every
     * branch id joined by commas, e.g. ids 3 and 7 give "3,7".
     */
    var _param_branch_id : String = ""
    /**
     * Branch id actually sent; the switch listeners set it, but _commit_schedule recomputes it
     * from _schedule_group before every submit.
     */
    private var _temp_branch_id : String = ""
    /**
     * True only after the branch info request succeeds; chooses which screen the reminder-person
     * row opens.
     */
    var _is_group_branch : Boolean = false
    /**
     * Scope choices for the range menu; an empty reply keeps the current list, and while it is
     * empty the range row ignores taps.
     */
    private var _scope_list : ArrayList<ScheduleScopeModel.ObjModel> = arrayListOf()
    /**
     * Scope id sent on update; starts as the entry's scope_id (or "" when absent) and is replaced
     * by the id of any picked menu item.
     */
    private var _scope_id : String = ""

    override fun _get_user_permission() {
    }

    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before the receivers are registered, so the form is already filled from the entry
        // when the first broadcast can arrive.
        _init_view()

        //删除联系人详情刷新
        BroadCastUtil.getIns(this)._get_broadcast("_delete_schedule_type_contact_info",_delete_contact_br)
        //获取联系人详情后
        BroadCastUtil.getIns(this)._get_broadcast("_get_schedule_type_contact_info",_get_contact_br)
    }

    /**
     * Sets a new adapter over _list_contact as it currently stands without altering the list, so
     * the grid redraws after a contact deletion is announced.
     */
    private val _delete_contact_br : BroadcastReceiver = object : BroadcastReceiver(){
        override fun onReceive(p0: Context?, p1: Intent?) {

            //设置Recyclerview
            findViewById<RecyclerView>(R.id._schedule_add_remind_person_recycler).apply {
                adapter = ScheduleContactListAdapter(this@ScheduleUpdateActivity,_list_contact,R.layout.activity_readtape_handle_item_layout)
            }
        }

    }

    private val _get_contact_br : BroadcastReceiver = object : BroadcastReceiver(){
        override fun onReceive(p0: Context?, _intent: Intent?) {

            // A missing extra, or one of another type, yields null through the safe cast.
            var _schedule_type_org_model = _intent?.getSerializableExtra("_schedule_type_contact_model") as? ArrayList<MainChatOrgListModel.MsgModel.ObjModel>

            // A null result resets the contacts to an empty list rather than keeping the old ones.
            _schedule_type_org_model.let {
                _list_contact = it ?: arrayListOf()
            }

            //设置Recyclerview
            findViewById<RecyclerView>(R.id._schedule_add_remind_person_recycler).apply {
                adapter = ScheduleContactListAdapter(this@ScheduleUpdateActivity,_list_contact,R.layout.activity_readtape_handle_item_layout)
            }

        }

    }

    /**
     * Sets the layout and title, starts the scope and branch requests, wires both switches and the
     * grid, then fills the form; _init_info runs right away, before any request has replied.
     */
    private fun _init_view(){
        _init_action(R.layout.activity_schedule_add_layout_kt)

        findViewById<TextView>(R.id._action_title).text = _activity_title
        //获取指定范围列表
        _request(this, mapOf(Pair("_interface_name","/api/schedule/selectSchemeScopeListAjax"),Pair("branch_id",get_app_context()?.get_branch_id()?: "0")),ScheduleScopeModel()){ _result, _interface_name, _method, _model ->

            (_model as? ScheduleScopeModel)?.let {
                if(it.obj.size > 0){
                    _scope_list = it.obj
                }
            }
        }

        // Reminder switch: off stores "2" and hides the reminder date row, person row and grid; on
        // stores "1" and shows all three. Each handler also sets the switch's own drawn state.
        findViewById<SwitchView>(R.id._schedule_add_top).setOnStateChangedListener(object : SwitchView.OnStateChangedListener{
            override fun toggleToOff() {
                _schedule_top = "2"
                findViewById<SwitchView>(R.id._schedule_add_top).let {
                    it.toggleSwitch(1)
                }

                findViewById<RelativeLayout>(R.id._schedule_add_remind_rel).apply {
                    visibility = View.GONE
                }
                findViewById<RelativeLayout>(R.id._schedule_add_remind_person_rel).apply {
                    visibility = View.GONE
                }
                findViewById<RecyclerView>(R.id._schedule_add_remind_person_recycler).apply {
                    visibility = View.GONE
                }
            }

            override fun toggleToOn() {
                _schedule_top = "1"
                findViewById<SwitchView>(R.id._schedule_add_top).let {
                    it.toggleSwitch(4)
                }

                findViewById<RelativeLayout>(R.id._schedule_add_remind_rel).apply {
                    visibility = View.VISIBLE
                }
                findViewById<RelativeLayout>(R.id._schedule_add_remind_person_rel).apply {
                    visibility = View.VISIBLE
                }
                findViewById<RecyclerView>(R.id._schedule_add_remind_person_recycler).apply {
                    visibility = View.VISIBLE
                }
            }

        })

        // Group switch updates _schedule_group and _temp_branch_id and redraws itself; only
        // _schedule_group matters on submit.
        findViewById<SwitchView>(R.id._schedule_add_group).setOnStateChangedListener(object : SwitchView.OnStateChangedListener{
            override fun toggleToOff() {
                _temp_branch_id = get_branch_id()?: "0"
                _schedule_group = "2"
                findViewById<SwitchView>(R.id._schedule_add_group).let {
                    it.toggleSwitch(1)
                }
            }

            override fun toggleToOn() {
                _temp_branch_id = _param_branch_id
                _schedule_group = "1"
                findViewById<SwitchView>(R.id._schedule_add_group).let {
                    it.toggleSwitch(4)
                }
            }

        })

        //设置Recyclerview
        findViewById<RecyclerView>(R.id._schedule_add_remind_person_recycler).apply {
            // Reminder contacts are laid out three per row.
            layoutManager = GridLayoutManager(this@ScheduleUpdateActivity, 3)
        }

        // Branch info for code "public_schedule": the group row is hidden first and shown only on
        // success, which also marks the branch as a group and starts the branch list request.
        _presenter_branch_info(object : ViewBranchInfoInterface{
            override fun _get_branch_info(
                _result: Boolean,
                _interface_name: String,
                _model: BranchInfoModel?,
                _error: String?
            ) {
                // Reset to the current branch before the result is checked, so a failed reply
                // leaves the current branch as the id sent when splitting is on.
                _param_branch_id = get_branch_id()?: "0"

                //初始隐藏
                findViewById<RelativeLayout>(R.id._schedule_add_group_rel).apply {
                    visibility = View.GONE
                }

                if(_result){

                    findViewById<RelativeLayout>(R.id._schedule_add_group_rel).apply {
                        visibility = View.VISIBLE
                    }

                    _is_group_branch = true

                    //获取集团园向下的所有园区ID
                    _presenter_branch_list(object : ViewBranchListInterface{
                        override fun _get_branch_list(
                            _result: Boolean,
                            _interface_name: String,
                            _model: ArrayList<BranchListModel.ObjModel>,
                            _error: String?,
                            _page: Int?,
                            _refresh: Boolean?,
                            _other: HashMap<String, Any?>?
                        ) {

                            if(_result){

                                // Each id gets a trailing comma and the last one is cut off, e.g.
                                // [5] gives "5," then "5"; an empty list falls back to the current
                                // branch id.
                                _param_branch_id = ""

                                //拼接ID
                                for(i in 0 until _model.size){
                                    _param_branch_id += (_model[i].id.toString() + ",")
                                }

                                //判断ID拼接特殊情况
                                if("" != _param_branch_id){
                                    _param_branch_id = _param_branch_id.substring(0,_param_branch_id.length - 1)
                                }else{
                                    _param_branch_id = get_branch_id()?: "0"
                                }
                            }
                        }
                    })._get_branch_list(get_branch_id()?: "0","public_schedule")
                }
            }

        })._get_branch_info("public_schedule")

        //初始化消息
        _init_info()
    }

    /**
     * Reads the entry with a plain cast, so the screen needs the "_schedule_info_model" extra.
     */
    private fun _init_info(){

        _schedule_info_model = intent.getSerializableExtra("_schedule_info_model") as ScheduleInfoModel.MsgModel.ObjModel

        //初始化时间
        findViewById<TextView>(R.id._schedule_add_time_name).apply {
            text = _schedule_info_model?.begin_date
        }

        //初始化安排内容
        findViewById<EditText>(R.id._schedule_add_content).apply {
            setText(_schedule_info_model?.content)
        }

        //初始化指定范围
        findViewById<TextView>(R.id._schedule_range_name).apply {
            text = _schedule_info_model?.scope_name
        }
        _scope_id = _schedule_info_model?.scope_id?: ""

        //初始化是否分园区
        if(_schedule_info_model?.branch_id == _schedule_info_model?.show_branch_id){
            _schedule_group = "2"
            findViewById<SwitchView>(R.id._schedule_add_group).let {
                it.toggleSwitch(1)
            }
        }else{
            _schedule_group = "1"
            findViewById<SwitchView>(R.id._schedule_add_group).let {
                it.toggleSwitch(4)
            }
        }

        //初始是否显示提醒信息
        if(_schedule_info_model?.reminder_date.isNullOrEmpty()){

            _schedule_top = "2"

            findViewById<RelativeLayout>(R.id._schedule_add_remind_rel).apply {
                visibility = View.GONE
            }
            findViewById<RelativeLayout>(R.id._schedule_add_remind_person_rel).apply {
                visibility = View.GONE
            }
            findViewById<RecyclerView>(R.id._schedule_add_remind_person_recycler).apply {
                visibility = View.GONE
            }

            findViewById<SwitchView>(R.id._schedule_add_top).let {
                it.toggleSwitch(1)
            }
        }else{
            _schedule_top = "1"

            findViewById<RelativeLayout>(R.id._schedule_add_remind_rel).apply {
                visibility = View.VISIBLE
            }
            findViewById<RelativeLayout>(R.id._schedule_add_remind_person_rel).apply {
                visibility = View.VISIBLE
            }
            findViewById<RecyclerView>(R.id._schedule_add_remind_person_recycler).apply {
                visibility = View.VISIBLE
            }

            findViewById<SwitchView>(R.id._schedule_add_top).let {
                it.toggleSwitch(4)
            }

            //初始化提醒时间
            findViewById<TextView>(R.id._schedule_add_remind_date).apply {
                text = _schedule_info_model?.reminder_date
            }

            //提醒人
            _list_contact.clear()

            // Converts each reminder into a contact, preferring user_id and user_name and falling
            // back to id and name; a null list gives zero iterations.
            for (i in 0 until (_schedule_info_model?.reminderList?.size ?: 0)){
                var _model = MainChatOrgListModel.MsgModel.ObjModel()
                _model.user_id = _schedule_info_model?.reminderList?.get(i)?.user_id ?: _schedule_info_model?.reminderList?.get(i)?.id
                _model.user_name = _schedule_info_model?.reminderList?.get(i)?.user_name?: _schedule_info_model?.reminderList?.get(i)?.name
                _list_contact.add(_model)
            }

            // 设置Recyclerview
            findViewById<RecyclerView>(R.id._schedule_add_remind_person_recycler).apply {
                adapter = ScheduleContactListAdapter(this@ScheduleUpdateActivity,_list_contact,R.layout.activity_readtape_handle_item_layout)
            }
        }
    }

    override fun onClick(v: View?) {

        when(v?.id){

            // Picked date is written straight into the schedule date label, which _commit_schedule
            // later reads as the date to send.
            R.id._schedule_add_time_rel -> {

                DateSelectUtil()._select_hz_material_date(supportFragmentManager,object : DateSelectUtil.MaterialDateInterface{
                    override fun _get_date_all(_date: String?) {

                        findViewById<TextView>(R.id._schedule_add_time_name).apply {
                            text = _date
                        }

                    }
                })

            }
            // Reminder date uses the picker's "_all" variant and writes the result into the
            // reminder date label.
            R.id._schedule_add_remind_date_rel -> {
                DateSelectUtil()._select_hz_material_date_all(supportFragmentManager,object : DateSelectUtil.MaterialDateInterface{
                    override fun _get_date_all(_date: String?) {

                        //设置提醒时间
                        findViewById<TextView>(R.id._schedule_add_remind_date).apply {
                            text = _date
                        }

                    }
                })
            }

            R.id._schedule_range_rel -> { //指定范围

                // Ends here with no menu until the scope request has returned items.
                if(_scope_list.size == 0) return

                var _menu_list : ArrayList<MenuListModel> = ArrayList()

                for(i in 0 until _scope_list.size){
                    // Each scope becomes a menu entry whose id is the scope id as a string, in
                    // list order.
                    _menu_list.add(i,MenuListModel(_scope_list[i].id.toString(),_scope_list[i].name))
                }

                //加载菜单
                _load_menu(_menu_list,findViewById<TextView>(R.id._schedule_range_name))
            }

            R.id._schedule_add_remind_person_rel -> {

                // A group branch opens the branch list picker with a parameter map carrying the
                // code, a select flag and the current contacts; any other branch opens the org
                // list picker with the contacts.
                if(_is_group_branch){
                    startActivity<BranchListActivity>("_param_map" to hashMapOf("_code" to "public_schedule","_select" to "true","_model" to _list_contact))
                }else{
                    startActivity<ScheduleOrgListActivity>("_schedule_type_contact_model" to _list_contact)
                }

            }

        }
    }

    //加载菜单
    fun _load_menu(_menu_list:ArrayList<MenuListModel>,_view:View){

        //定义 PopupMenu，传入 anchor _view，菜单会靠近 _view 且靠下显示
        var popup_menu = PopupMenu(this, _view)

        //获取菜单
        var menu = popup_menu.menu

        for(i in 0 until _menu_list.size){
            // Item ids are the menu ids parsed to Int, 0 when null, and the order follows the list
            // index.
            menu.add(Menu.NONE, _menu_list[i]._menu_id?.toInt() ?: 0, i, _menu_list[i]._menu_name)
        }

        // 绑定菜单项的点击事件
        popup_menu.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener{

            // Matches the clicked item id against the parsed menu ids, shows the first match's
            // name in the range label and stores its id in _scope_id; always reports the click as
            // handled.
            override fun onMenuItemClick(item: MenuItem): Boolean {

                for(i in 0 until _menu_list.size){
                    if(item.itemId == _menu_list[i]._menu_id?.toInt()){
                        findViewById<TextView>(R.id._schedule_range_name)?.let {
                            it.text = _menu_list[i]._menu_name
                        }

                        _scope_id = _menu_list[i]._menu_id

                        break
                    }
                }

                return true
            }
        })

        popup_menu.show()
    }

    /**
     * Checks run in order: date, then reminder date and contacts when the reminder is on, then
     * content; the first failure toasts and returns with _commit_tag still true.
     */
    private fun _commit_schedule(){

        //判断是否有安排时间
        findViewById<TextView>(R.id._schedule_add_time_name).apply {
            if(text.isNullOrEmpty()){
                _hzkj_toast_error("请选择日期")
                return
            }
        }

        //判断是否有提醒时间

        if(_schedule_top == "1") {

            findViewById<TextView>(R.id._schedule_add_remind_date).apply {
                if (text.isNullOrEmpty()) {
                    _hzkj_toast_error("请选择提醒日期")
                    return
                }
            }

            if(_list_contact.size == 0){
                _hzkj_toast_error("请选择提醒人")
                return
            }

        }

        //判断是否分园区
        if(_schedule_group == "1"){
            // Splitting uses the joined group ids; no splitting uses the current branch, or "0"
            // when none.
            _temp_branch_id = _param_branch_id
        }else{
            _temp_branch_id = get_branch_id()?: "0"
        }

        //判断是否有输入内容
        findViewById<EditText>(R.id._schedule_add_content).let {
            if(it.text.isNullOrEmpty()){
                _hzkj_toast_error("请输入日程内容")
                return
            }
        }

        if(_schedule_top != "1"){
            // Without pinning, the reminder date and the contacts are wiped once every check has
            // passed, so the update sends an empty reminder date and an empty id list.
            findViewById<TextView>(R.id._schedule_add_remind_date).apply {
                text = ""
            }

            //提醒人
            _list_contact.clear()
        }

        // User ids are joined like the branch ids, e.g. users 11 and 12 give "11,12," then
        // "11,12"; no contacts give "".
        var _p_id_array : String = ""

        for(i in 0 until _list_contact.size){
            _p_id_array += "${_list_contact[i].user_id},"
        }

        if(_p_id_array.length > 0){
            _p_id_array = _p_id_array.substring(0,_p_id_array.length - 1)
        }

        _commit_tag = false
        // Sends id and status from the entry, falling back to "" and "Pu", then content, date,
        // reminder date, joined ids, the literal "S", branch id and scope id.
        _presenter_schedule_result(this)._update_schedule_info(
            _schedule_info_model?.id?: "",
            _schedule_info_model?.status?: "Pu",
            findViewById<EditText>(R.id._schedule_add_content).text.toString(),
            findViewById<TextView>(R.id._schedule_add_time_name).text.toString(),
            findViewById<TextView>(R.id._schedule_add_remind_date).text.toString(),
            _p_id_array,
            "S",
            _temp_branch_id,
            _scope_id
        )
    }

    override fun _get_base_result(
        _result: Boolean,
        _interface_name: String,
        _message: String?,
        _other: HashMap<String, Any?>?
    ) {
        // On success the "_hz_schedule_info" broadcast goes out and the screen closes; on failure
        // submit is enabled again and the server message, or a default, is shown.
        if(_result){
            sendBroadcast(Intent("_hz_schedule_info"))
            _hzkj_toast("修改园务安排成功")
            finish()
        }else{
            _commit_tag = true
            _hzkj_toast_error(_message?: "修改园务安排失败")
        }
    }

    //创建标题右边添加菜单
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.base_add_menu, menu)
        return true
    }

    //菜单点击事件
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only action_select is handled, and only while no update is outstanding; the superclass
        // still gets every item.
        when (item.itemId) {
            R.id.action_select ->{
                if(_commit_tag){
                    _commit_schedule()
                }
            }

        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Unregisters the receivers if onDestroy has not done it, then closes the keyboard for the
     * content field before closing the screen.
     */
    override fun finish() {
        if(_br_tag){
            _br_tag = false
            //注销删除联系人广播
            BroadCastUtil.getIns(this)._get_un_broadcast(_delete_contact_br)
            //注销获取联系人广播
            BroadCastUtil.getIns(this)._get_un_broadcast(_get_contact_br)
        }

        //关闭键盘
        KeyBoardUtil._close_key_board(this,findViewById<EditText>(R.id._schedule_add_content))
        super.finish()
    }

    /**
     * Covers exits that skip finish; the flag prevents unregistering the receivers twice.
     */
    override fun onDestroy() {
        if(_br_tag){
            _br_tag = false
            //注销删除联系人广播
            BroadCastUtil.getIns(this)._get_un_broadcast(_delete_contact_br)
            //注销获取联系人广播
            BroadCastUtil.getIns(this)._get_un_broadcast(_get_contact_br)
        }
        super.onDestroy()
    }
}
