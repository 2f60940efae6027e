/*
 * Shows the details of one work plan and lets the user mark their task done or not done, edit the
 * plan, or delete it. onCreate reads the plan source and id from the intent and asks the plan-info
 * presenter for the data. The presenter answers in _get_plan_info, which fills the views, hides
 * the menu for non-arrangers and wires the status button. Button clicks and deletes go through the
 * schedule presenter, whose answers arrive in _get_base_result keyed by interface name; that
 * method reloads the plan, broadcasts refresh actions, or finishes the screen. A receiver
 * registered for "_hz_plan_info" reloads the plan whenever that action is delivered.
 */
package com.melsatia.kotlin.plan.info

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.appcompat.app.AlertDialog

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.plan.update.PlanUpdateActivity
import com.melsatia.org.R

import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_plan_info
import hzkj.hzkj_data_library.base.global._presenter_schedule_result
import hzkj.hzkj_data_library.data.entity.ekinder.plan.PlanInfoModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ekinder.plan.ViewPlanInfoInterface

import java.io.Serializable
import java.util.HashMap

import kotlinx.android.synthetic.main.activity_plan_info_layout_kt.*

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.broadcast.BroadCastUtil
import qqkj.qqkj_library.view.dialog.DialogUtil

/**
 * Implements both presenter view interfaces, so the presenters report back through _get_plan_info
 * and _get_base_result on this activity.
 */
class PlanInfoActivity : BaseActivity() , ViewBaseResultInterface , ViewPlanInfoInterface{

    /**
     *  页面描述
     */
    private val _activity_title :String = "详情"

    /**
     * 页面变量
     */
    private var _plan_source :String? = null
    /**
     * Read once in onCreate and reused for every reload; null if the launching intent lacks the
     * extra.
     */
    private var _plan_id :String? = null

    /**
     * Kept so the delete confirmation's buttons can be recoloured after the dialog is built.
     */
    private var _dialog :AlertDialog? = null

    /**
     * Null until onPrepareOptionsMenu first runs.
     */
    private var _menu :Menu? = null

    /**
     * The last non-null plan the presenter returned; while it is null, the delete and edit menu
     * actions do nothing beyond returning.
     */
    private var _plan_info_model : PlanInfoModel.MsgModel.ObjModel? = null



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        /**
         * 获取传递过来的值
         */
        _plan_source = intent.getStringExtra("_plan_info_source")
        // Key names must match what the launching screen puts in the intent.
        _plan_id = intent.getStringExtra("_plan_info_id")

        // The layout has to be set before the presenter callback writes to the synthetic view
        // properties.
        _init_view()

        /**
         * 获取日程数据
         */
        _presenter_plan_info()._get_plan_info(_plan_source,_plan_id)

        /**
         * 关联广播注册
         */
        BroadCastUtil.getIns(this)._get_broadcast("_hz_plan_info",_br)

    }

    /**
     *  页面初始化
     */
    private fun _init_view(){
        _init_action(R.layout.activity_plan_info_layout_kt)
        _action_title.text = _activity_title
    }

    /**
     *  广播注册
     */
    private var _br_tag = true
    /**
     * Reloads with the same source and id, so any sender of "_hz_plan_info" refreshes this screen.
     */
    private val _br = object : BroadcastReceiver(){
        override fun onReceive(context: Context?, intent: Intent?) {
            _presenter_plan_info()._get_plan_info(_plan_source,_plan_id)
        }
    }

    /**
     * 判断是否安排人，执行人
     */
    override fun _get_plan_info(_result: Boolean, _interface_name: String, _model: PlanInfoModel.MsgModel.ObjModel?, _error: String?) {
        when(_result){
            true ->{
                /**
                 * 判断后台返回结果是否为空
                 */
                if (_model == null){
                    // A successful call with no model leaves the previous display and menu state
                    // untouched.
                    return
                }
                _plan_info_model = _model

                /**
                 * 设置日程数据
                 */
                _plan_info_content.text = _plan_info_model?.content
                // With begin_date "09:00", creator "A" and reminder names "B", this shows the time
                // and arranger on the first line and "执行人：B" on the second.
                _plan_info_time.text = "时间：${_plan_info_model?.begin_date}   安排人：${_plan_info_model?.creator_name} \n 执行人：${_plan_info_model?.show_reminder_name}"

                // Defaults to false, so the personal/arranged tag stays hidden unless the caller
                // asks for it; an oneself_plan value other than "Y" or "N" leaves the tag visible
                // with its earlier text.
                if (intent.getBooleanExtra("_show_type",false)){

                    _plan_info_type.visibility = View.VISIBLE

                    /**
                     * 判断是否为自己日程
                     */
                    when(_plan_info_model?.oneself_plan){
                        "Y" ->{
                            _plan_info_type?.visibility = View.VISIBLE
                            _plan_info_type?.text = "个人计划"
                            _plan_info_type?.setBackgroundResource(R.drawable.circle_blue_plan_list_background)
                        }
                        "N" ->{
                            _plan_info_type?.visibility = View.VISIBLE
                            _plan_info_type?.text = "他人安排"
                            _plan_info_type?.setBackgroundResource(R.drawable.circle_orange_plan_list_background)
                        }
                    }
                }else{
                    _plan_info_type.visibility = View.GONE
                }

                /**
                 * 判断当前状态
                 */
                if (_model.is_executor){
                    // An executor sees their own task status; any status other than "Cf" or "Pu"
                    // leaves the state text as it was.
                    when(_model.task_status){

                        "Cf"->{
                            _plan_info_state?.text = "状态：已完成"
                            _plan_info_state?.setTextColor(Color.parseColor("#07a86d"))
                        }

                        "Pu"->{
                            _plan_info_state?.text = "状态：未完成"
                            _plan_info_state?.setTextColor(Color.parseColor("#a3a3a3"))
                        }
                    }

                }else{
                    // Others see an aggregate. With task_count 5: cf_task_count 5 shows completed,
                    // 0 shows not completed, and 2 shows partly completed. The first branch is
                    // checked first, so task_count 0 with cf_task_count 0 shows completed.
                    when(_model.cf_task_count){
                        _model.task_count->{
                            _plan_info_state?.text = "状态：已完成"
                            _plan_info_state?.setTextColor(Color.parseColor("#07a86d"))
                        }
                        0->{
                            _plan_info_state?.text = "状态：未完成"
                            _plan_info_state?.setTextColor(Color.parseColor("#a3a3a3"))
                        }
                        else->{
                            _plan_info_state?.text = "状态：部分完成"
                            _plan_info_state?.setTextColor(Color.parseColor("#06b8ba"))
                        }
                    }
                }

                /**
                 * 判断当前用户是否为安排人
                 */
                if (!_model.is_arranger){
                    // If the menu has not been prepared yet, _menu is null and the loop runs zero
                    // times. Nothing here makes the items visible again.
                    for (i in 0 until (_menu?.size()?:0)){
                        _menu?.getItem(i)?.isVisible = false
                        _menu?.getItem(i)?.isEnabled = false
                    }
                }

                /**
                 * 判断当前用户是否为执行人
                 */
                when(_model.is_executor){
                    true ->{
                        // Only visibility depends on is_executor; the text and click listener
                        // below are set for everyone.
                        _plan_info_state_btn.visibility = View.VISIBLE
                    }
                    false ->{
                        _plan_info_state_btn.visibility = View.GONE
                    }
                }

                /**
                 * 判断当前执行人日程状态
                 */
                when(_plan_info_model?.task_status){
                    /**
                     * 未完成
                     */
                    "Pu"->{
                        _plan_info_state_btn?.text = "点击完成"
                        _plan_info_state_btn?.setBackgroundColor(Color.parseColor("#19b28c"))
                        _plan_info_state_btn?.setTextColor(Color.parseColor("#ffffff"))
                        _plan_info_state_btn?.setOnClickListener {
                            // Requests the "Cf" status, using empty strings when the id or task id
                            // is missing; the answer arrives in _get_base_result under
                            // "/api/schedule/updateSchemeTaskAjax".
                            _presenter_schedule_result()._update_scheme_task(_plan_info_model?.id?:"","Cf",_plan_info_model?.task_id?:"")
                        }

                    }
                    /**
                     * 已完成
                     */
                    "Cf"->{
                        _plan_info_state_btn?.text = "取消完成"
                        _plan_info_state_btn?.setBackgroundColor(Color.parseColor("#dbdbdb"))
                        _plan_info_state_btn?.setTextColor(Color.parseColor("#6b6b6b"))
                        _plan_info_state_btn?.setOnClickListener {
                            // Mirror of the branch above: asks for the status to go back to "Pu".
                            _presenter_schedule_result()._update_scheme_task(_plan_info_model?.id?:"","Pu",_plan_info_model?.task_id?:"")
                        }
                    }
                }

            }
            false ->{
                // Any failure is shown as a deleted plan; the _error text is not used.
                _hzkj_toast_error("当前工作计划已经被删除")
            }
        }
    }

    /**
     * 判断操作是否为更改还是删除
     */
    override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any>?) {

        // Dispatches on the interface name string, and any name not matched below is handled as a
        // delete result.
        when(_interface_name){
            /**
             * 修改
             */
            "/api/updateScheduleAjax" ->{
                if (_result){
                    // Refreshes this screen through its own action and the plan list through
                    // "_get_br_plan_list".
                    this.sendBroadcast(Intent("_hz_plan_info"))
                    this.sendBroadcast(Intent("_get_br_plan_list"))
                }else{
                    _hzkj_toast_error(_message?:"更改失败")
                }
            }

            /**
             * 更改计划状态
             */
            "/api/schedule/updateSchemeTaskAjax"->{
                if (_result){

                    /**
                     * 获取工作日程数据，刷新页面
                     */
                    _presenter_plan_info()._get_plan_info(_plan_source,_plan_id)

                    /**
                     * 发送广播通知，刷新列表
                     */
                    this.sendBroadcast(Intent("_hz_plan_info"))
                    this.sendBroadcast(Intent("_get_br_plan_list"))


                }else{
                    _hzkj_toast_error(_message?:"更改失败")
                }
            }

            else ->{
                // Delete result: on success the list is told to refresh and the screen closes.
                when(_result){
                    true ->{
                        //发送广播，刷新列表
                        this.sendBroadcast(Intent("_get_br_plan_list"))

                        //Toast提示删除成功，结束页面
                        _hzkj_toast(_message?:"删除成功")
                        finish()
                    }
                    false ->{
                        //Toast提示删除失败
                        _hzkj_toast_error(_message?:"删除失败")
                    }
                }
            }

        }

    }

    /**
     * 设置右上角下拉更多
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Supplies the delete and update items handled in onOptionsItemSelected.
        menuInflater.inflate(R.menu.base_info_menu,menu)
        return true
    }

    override fun onPrepareOptionsMenu(_param_menu: Menu?): Boolean {
        // Keeps the menu so _get_plan_info can hide its items after the data arrives.
        _menu = _param_menu
        return super.onPrepareOptionsMenu(_param_menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        /**
         * 更多中的删除、修改功能
         */
        when(item.itemId){

            /**
             * 删除
             */
            R.id.action_delete ->{
                /**
                 * 判断当前数据是否为空
                 */
                if(_plan_info_model == null){
                    // Returning true consumes the click without starting a delete.
                    return true
                }

                /**
                 * 弹出Dialog框，提示删除
                 */
                _dialog = DialogUtil.getIns(this)._get_dialog_two_btn("提示", "确认删除吗？", "确定", "取消", DialogInterface.OnClickListener { _, _ ->
                    /**
                     * 删除功能
                     */
                    _presenter_schedule_result()._delete_schedule_info(intent.getStringExtra("_plan_info_id")?:"")
                }, null)
                // The button accessors need the dialog already built by _get_dialog_two_btn above.
                DialogUtil.getIns(this)._get_dialog_button_positive(_dialog).setTextColor(Color.parseColor("#148f70"))
                DialogUtil.getIns(this)._get_dialog_button_negative(_dialog).setTextColor(Color.parseColor("#148f70"))
            }

            /**
             * 修改
             */
            R.id.action_update ->{
                if (_plan_info_model == null){
                    _hzkj_toast_error("该工作计划已经被删除")
                    return true
                }
                // The model goes to the edit screen under "_plan_info_model"; the cast throws
                // ClassCastException if the model class is not Serializable.
                startActivity<PlanUpdateActivity>("_plan_info_model" to (_plan_info_model as Serializable))
            }
        }

        // Both handled items still fall through to the base implementation.
        return super.onOptionsItemSelected(item)
    }

    /**
     *  重写finish（） 解绑广播
     */
    override fun finish() {
        // The flag ensures the receiver is unregistered only once, even if finish() is called more
        // than once. onDestroy also unregisters it if finish() was never called.
        if (_br_tag){
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br)
        }
        super.finish()
    }

    override fun onDestroy() {
        if (_br_tag){
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br)
        }
        super.onDestroy()
    }

    override fun _set_user_permission(): Array<String> {
        // An empty array: this screen asks for no runtime permissions.
        return arrayOf()
    }

    /**
     * Nothing to do, because no permissions are requested.
     */
    override fun _get_user_permission() {
    }
}
