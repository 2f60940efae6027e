/*
 * Shows one overtime request record. The activity reads a record id and an instance id from its
 * launch intent, hands both to an embedded fragment and asks a presenter for the record. The
 * loaded record, kept in _work_info_model, decides which options-menu items are visible through
 * _init_menu, which runs both when the record arrives and whenever the menu is prepared. Deleting
 * goes through a confirm dialog and the result presenter, whose callback broadcasts a list refresh
 * and closes the screen, while editing copies the record's fields into extras for
 * WorkTimeUpdateActivity. A "_refresh_work_info" broadcast reloads the record and the fragment
 * until the receiver is unregistered.
 */
package com.melsatia.kotlin.worktime.info

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.worktime.update.WorkTimeUpdateActivity
import com.melsatia.org.R

import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_worktime_info
import hzkj.hzkj_data_library.base.global._presenter_worktime_result
import hzkj.hzkj_data_library.data.entity.ekinder.department.DepartmentListModel
import hzkj.hzkj_data_library.data.entity.ekinder.worktime.WorkTimeInfoModel
import hzkj.hzkj_data_library.data.entity.ekinder.worktime.WorkTimeTypeListModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ekinder.worktime.ViewWorkTimeInfoInterface

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.broadcast.BroadCastUtil
import qqkj.qqkj_library.view.dialog.DialogUtil

class WorkTimeInfoActivity: BaseActivity(), ViewWorkTimeInfoInterface, ViewBaseResultInterface {
    /**
     * Holds the delete confirmation dialog so its buttons can be recoloured after it is created.
     */
    private var _dialog: AlertDialog? = null
    private val _activity_title: String = "加班单"
    /**
     * Captured in onPrepareOptionsMenu and null before then, so the loops in _init_menu run zero
     * times until the menu exists.
     */
    private var _menu: Menu? = null
    private var _work_time_info_fragment: WorkTimeInfoFragment? = null
    /**
     * Last record that loaded successfully; it stays null until the presenter reports success, and
     * while null the update action does nothing.
     */
    private var _work_info_model: WorkTimeInfoModel.MsgModel.ObjModel? = null

    /**
     * True while the receiver is registered; finish() and onDestroy() both check and clear it so
     * the receiver is unregistered at most once.
     */
    private var _br_tag: Boolean = true
    private val _br = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, _param_intent: Intent?) {
            // The ids come from the activity's own launch intent (intent resolves to getIntent()),
            // not from the received broadcast, so every refresh reloads the same record.
            this@WorkTimeInfoActivity._presenter_worktime_info()._get_work_time_info(intent.getIntExtra("_work_info_id", 0),intent.getIntExtra("_work_inst_id", 0))
            _work_time_info_fragment?._get_refresh_data()
        }
    }

    override fun _get_user_permission() {

    }
    override fun _set_user_permission(): Array<String>  = arrayOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_view()
        // The receiver stays registered until finish() or destroy and reloads both this record and the
        // fragment on each "_refresh_work_info".
        BroadCastUtil.getIns(this)._get_broadcast("_refresh_work_info",_br)
    }

    private fun _init_view(){
        _init_action(R.layout.activity_worktime_info_layout_kt)
        findViewById<TextView>(R.id._action_title).text = _activity_title
        // The non-null cast throws if the layout lacks this fragment or holds another type there.
        _work_time_info_fragment = supportFragmentManager.findFragmentById(R.id._worktime_info_fragment) as WorkTimeInfoFragment
        // Missing extras default to 0 for both ids.
        _work_time_info_fragment?._set_param_id(intent.getIntExtra("_work_info_id", 0),intent.getIntExtra("_work_inst_id", 0))
        _presenter_worktime_info()._get_work_time_info(intent.getIntExtra("_work_info_id", 0),intent.getIntExtra("_work_inst_id", 0))
    }

    /**
     * A failed load or a null model leaves the previous record and menu state as they were; only
     * success replaces the record and reapplies menu visibility.
     */
    override fun _get_work_time_info(_result: Boolean, _interface_name: String, _model: WorkTimeInfoModel.MsgModel.ObjModel?, _error: String?) {
        if(_result && _model != null){
            _work_info_model = _model
            _init_menu()
        }
    }

    // Shows or hides the menu items depending on the request status
    private fun _init_menu(){
        // Status values not matched below change nothing, so the items keep the hidden state set
        // in onPrepareOptionsMenu.
        if(_work_info_model != null){
            when(_work_info_model?.extra_work_status){
                "t","ok" -> {
                    for(i in 0 until (_menu?.size() ?: 0)){
                        _menu?.getItem(i)?.isVisible = false
                        _menu?.getItem(i)?.isEnabled = false
                    }
                }
                "b" -> {
                    for(i in 0 until (_menu?.size() ?: 0)){
                        _menu?.getItem(i)?.isVisible = true
                        _menu?.getItem(i)?.isEnabled = true
                    }
                }
                "no" -> {
                    // For status "no", items are shown only when no a_checker is set; any
                    // a_checker value hides them.
                    if(_work_info_model?.a_checker.isNullOrEmpty()){
                        for(i in 0 until (_menu?.size() ?: 0)){
                            _menu?.getItem(i)?.isVisible = true
                            _menu?.getItem(i)?.isEnabled = true
                        }
                    }else{
                        for(i in 0 until (_menu?.size() ?: 0)){
                            _menu?.getItem(i)?.isVisible = false
                            _menu?.getItem(i)?.isEnabled = false
                        }
                    }
                }
            }
        }
    }

    /**
     * Callback for the delete request started from the dialog; on success it tells list screens to
     * refresh through "_refresh_work_list" before closing.
     */
    override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any?>?) {
        if(_result){
            sendBroadcast(Intent("_refresh_work_list"))
            _hzkj_toast("删除成功")
            finish()
        }else _hzkj_toast_error("删除失败")
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.chip_info_menu,menu)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        _menu = menu
        // Every item is hidden and disabled first, so while no record is loaded the menu shows
        // nothing until _init_menu reveals items.
        for(i in 0 until (menu?.size() ?: 0)){
            menu?.getItem(i)?.isVisible = false
            menu?.getItem(i)?.isEnabled = false
        }
        _init_menu()
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            R.id.action_delete -> {
                // Only the positive button sends the delete, using the launch intent's record id
                // (0 if absent); the negative button has a null listener.
                _dialog = DialogUtil.getIns(this)._get_dialog_two_btn("提示","确认删除吗？","确定","取消",DialogInterface.OnClickListener{
                    _, _ ->
                    _presenter_worktime_result()._delete_work_time_info(intent.getIntExtra("_work_info_id",0))
                },null)
                DialogUtil.getIns(this)._get_dialog_button_positive(_dialog).setTextColor(Color.parseColor("#148f70"))
                DialogUtil.getIns(this)._get_dialog_button_negative(_dialog).setTextColor(Color.parseColor("#148f70"))
            }
            R.id.action_update -> {
                // Without a loaded record the edit screen is not opened.
                if(_work_info_model == null) return super.onOptionsItemSelected(item)
                val _department_model = DepartmentListModel.MsgModel.ObjModel()
                        _department_model.id = _work_info_model?.org_id ?: 0
                        _department_model.name = _work_info_model?.org_name ?: ""
                val _work_time_thing_model = WorkTimeTypeListModel.MsgModel.ObjModel.LeaveCauseListModel()
                        _work_time_thing_model.id = _work_info_model?.leave_cause_id ?: 0
                        _work_time_thing_model.name = _work_info_model?.leave_cause_name ?: ""
                        _work_time_thing_model.deduct_way = _work_info_model?.deduct_way ?: ""
                val _work_time_info_begin_date = _work_info_model?.begin_date ?: ""
                val _work_time_info_end_date = _work_info_model?.end_date ?: ""
                // Removes each ".0" from the day string, so "2.0" becomes "2" while "1.5" is kept;
                // an empty or null value gives "".
                val _work_time_info_time_day = if(_work_info_model?.apply_day.isNullOrEmpty()) "" else Regex("\\.0").replace(_work_info_model?.apply_day ?: "","")
                val _work_time_info_time_hour = if(_work_info_model?.apply_hour.isNullOrEmpty()) "" else Regex("\\.0").replace(_work_info_model?.apply_hour ?: "","")
                // Minutes are passed as stored, without the ".0" removal.
                val _work_time_info_time_minute = _work_info_model?.apply_minute ?: ""
                val _work_time_info_remark = _work_info_model?.apply_reason ?: ""
                val _work_time_info_id = _work_info_model?.id ?: 0
                // The extras keys must match what WorkTimeUpdateActivity reads; missing fields
                // were already replaced by 0 or "" above.
                startActivity<WorkTimeUpdateActivity>(
                        "_department_model" to _department_model,
                        "_work_time_thing_model" to _work_time_thing_model,
                        "_work_time_info_begin_date" to _work_time_info_begin_date,
                        "_work_time_info_end_date" to _work_time_info_end_date,
                        "_work_time_info_time_day" to _work_time_info_time_day,
                        "_work_time_info_time_hour" to _work_time_info_time_hour,
                        "_work_time_info_time_minute" to _work_time_info_time_minute,
                        "_work_time_info_remark" to _work_time_info_remark,
                        "_work_time_info_id" to _work_time_info_id

                )
            }
        }
        // Both handled items also fall through to the superclass result.
        return super.onOptionsItemSelected(item)
    }

    override fun finish() {
        // Skips a second unregister when onDestroy follows finish.
        if(_br_tag){
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br)
        }
        super.finish()
    }

    override fun onDestroy() {
        if(_br_tag){
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br)
        }
        super.onDestroy()
    }
}
