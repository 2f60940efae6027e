package com.melsatia.kotlin.handle.apps.others.worktime

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.handle.apps.others.sign.TaskSignWebActivity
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

/**
 *
 * 加班单处理
 *
 */

class TaskWorkTimeInfoActivity: BaseActivity(), ViewWorkTimeInfoInterface, ViewBaseResultInterface {

    /**----------------------------------------------系统----------------------------------------------*/

    // 广播
    private var _br_tag = false
    private val _br = object : BroadcastReceiver() {
        override fun onReceive(_context: Context, _intent: Intent) {
            finish()
        }
    }

    // dialog
    private var _dialog: AlertDialog? = null
    private var _menu: Menu? = null

    // 标题
    private val _activity_title: String = "加班单"
    private var _work_time_info_fragment: TaskWorkTimeInfoFragment? = null
    private var _work_info_model: WorkTimeInfoModel.MsgModel.ObjModel? = null

    /**----------------------------------------------系统----------------------------------------------*/

    override fun onCreate(_bundle: Bundle?) {
        super.onCreate(_bundle)
        _init_view()
        BroadCastUtil.getIns(this)._get_broadcast("_finish_task_work_info", _br)
    }

    override fun _get_user_permission() { }

    override fun _set_user_permission(): Array<String> { return arrayOf() }

    private fun _init_view() {

        _init_action(R.layout.activity_task_worktime_info_layout_kt)

        findViewById<TextView>(R.id._action_title).text = _activity_title

        _work_time_info_fragment = supportFragmentManager.findFragmentById(R.id._worktime_info_fragment) as TaskWorkTimeInfoFragment
        _work_time_info_fragment?._set_param_id(intent.getIntExtra("_work_info_id", 0), intent.getIntExtra("_work_inst_id", 0),intent.getBooleanExtra("_work_show_day",false))

        _presenter_worktime_info(this)._get_work_time_info(intent.getIntExtra("_work_info_id", 0), intent.getIntExtra("_work_inst_id", 0))

    }

    override fun _get_work_time_info(_result: Boolean, _interface_name: String, _model: WorkTimeInfoModel.MsgModel.ObjModel?, _error: String?) {
        if(_result && _model != null) {
            _work_info_model = _model
            _init_menu()
        }
    }

    private fun _init_menu () {

        if(intent != null && intent.getIntExtra("_menu_none", 0) == 1) {
            return
        }

        _work_info_model?.let {

            if(it.tache_temp_code != null && it.tache_temp_code == "submit"){
                for(i in 0 until (_menu?.size() ?: 0)){
                    _menu?.getItem(i)?.isVisible = true
                    _menu?.getItem(i)?.isEnabled = true
                }
            }else {
                findViewById<LinearLayout>(R.id._task_bottom_menu).visibility = View.VISIBLE

                findViewById<RelativeLayout>(R.id._task_menu_agree).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {

                        try {

                            val day = _work_time_info_fragment?._adapter?._item_day?.text?.toString()
                            val hour = _work_time_info_fragment?._adapter?._item_hour?.text?.toString()
                            val minute = _work_time_info_fragment?._adapter?._item_minute?.text?.toString()
                            var result: Double = 0.0
                            if (!day.isNullOrEmpty()) result += day.toDouble()
                            if (!hour.isNullOrEmpty()) result += hour.toDouble()
                            if (!minute.isNullOrEmpty()) result += minute.toDouble()

                            if (result > 0) startActivity<TaskSignWebActivity>(Pair("_result", "a"), Pair("_actual_day", day ?: "0"), Pair("_actual_hour", hour ?: "0"), Pair("_actual_minute", minute ?: "0"),Pair("_task_id",intent?.getIntExtra("_work_task_id", 0)?.toString()) ,)
                            else _hzkj_toast(this@TaskWorkTimeInfoActivity, "请填写实际时长")

                        } catch (_error: Exception) {
                            _hzkj_toast(this@TaskWorkTimeInfoActivity, "请填写实际时长")
                        }

                    }
                })

                findViewById<RelativeLayout>(R.id._task_menu_refuse).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val day = _work_time_info_fragment?._adapter?._item_day?.text?.toString()
                        val hour = _work_time_info_fragment?._adapter?._item_hour?.text?.toString()
                        val minute = _work_time_info_fragment?._adapter?._item_minute?.text?.toString()
                        startActivity<TaskSignWebActivity>(Pair("_result", "t"), Pair("_actual_day", day ?: "0"), Pair("_actual_hour", hour ?: "0"), Pair("_actual_minute", minute ?: "0"),Pair("_task_id",intent?.getIntExtra("_work_task_id", 0)?.toString()) ,)
                    }
                })

                findViewById<RelativeLayout>(R.id._task_menu_back).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (!intent?.getStringExtra("_work_back").isNullOrEmpty()) {
                            val day = _work_time_info_fragment?._adapter?._item_day?.text?.toString()
                            val hour = _work_time_info_fragment?._adapter?._item_hour?.text?.toString()
                            val minute = _work_time_info_fragment?._adapter?._item_minute?.text?.toString()
                            startActivity<TaskSignWebActivity>(Pair("_result", "b"), Pair("_actual_day", day ?: "0"), Pair("_actual_hour", hour ?: "0"), Pair("_actual_minute", minute ?: "0"),Pair("_task_id",intent?.getIntExtra("_work_task_id", 0)?.toString()))
                        } else _hzkj_toast(this@TaskWorkTimeInfoActivity, "此处理任务没有回退功能")
                    }
                })

                for(i in 0 until (_menu?.size() ?: 0)){
                    _menu?.getItem(i)?.isVisible = false
                    _menu?.getItem(i)?.isEnabled = false
                }
            }

        }

    }

    override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any?>?) {
        if(_result) {
            sendBroadcast(Intent("_get_br_handle_list"))
            _hzkj_toast(this@TaskWorkTimeInfoActivity, "删除成功")
            finish()
        }else {
            _hzkj_toast_error(this@TaskWorkTimeInfoActivity, "删除失败")
        }
    }

    override fun onCreateOptionsMenu(_menu: Menu): Boolean {
        menuInflater.inflate(R.menu.chip_info_menu, _menu)
        return true
    }

    override fun onPrepareOptionsMenu(_menu: Menu?): Boolean {
        this._menu = _menu

        for(i in 0 until (_menu?.size() ?: 0)){
            _menu?.getItem(i)?.isVisible = false
            _menu?.getItem(i)?.isEnabled = false
        }

        _init_menu()

        return super.onPrepareOptionsMenu(_menu)
    }

    override fun onOptionsItemSelected(_item: MenuItem): Boolean {

        if(_item.itemId == R.id.action_delete) {

            _dialog = DialogUtil.getIns(this)._get_dialog_two_btn("提示", "确认删除吗？", "确定", "取消",
                    DialogInterface.OnClickListener { _dialog, _which ->
                        _presenter_worktime_result(this@TaskWorkTimeInfoActivity)._delete_work_time_info(intent.getIntExtra("_work_info_id", 0))
                    },
                    null)

            DialogUtil.getIns(this)._get_dialog_button_positive(_dialog).setTextColor(Color.parseColor("#148f70"))
            DialogUtil.getIns(this)._get_dialog_button_negative(_dialog).setTextColor(Color.parseColor("#148f70"))

        } else if(_item.itemId == R.id.action_update) {

            if(_work_info_model == null) return super.onOptionsItemSelected(_item)
            val _department_model = DepartmentListModel.MsgModel.ObjModel()
            _department_model.id = _work_info_model?.org_id ?: 0
            _department_model.name = _work_info_model?.org_name ?: ""
            val _work_time_thing_model = WorkTimeTypeListModel.MsgModel.ObjModel.LeaveCauseListModel()
            _work_time_thing_model.id = _work_info_model?.leave_cause_id?: 0
            _work_time_thing_model.name = _work_info_model?.leave_cause_name ?: ""

            var _work_time_info_begin_date: String? = if(_work_info_model?.begin_date.isNullOrEmpty()) "" else _work_info_model?.begin_date ?: ""
            var _work_time_info_end_date: String? = if(_work_info_model?.end_date.isNullOrEmpty()) "" else _work_info_model?.end_date ?: ""
            var _work_time_info_time_day: String? = if(_work_info_model?.apply_day.isNullOrEmpty()) "" else _work_info_model?.apply_day ?: "0"
            var _work_time_info_time_hour: String? = if(_work_info_model?.apply_hour.isNullOrEmpty()) "" else _work_info_model?.apply_hour ?: "0"
            var _work_time_info_time_minute: String? = if(_work_info_model?.apply_minute.isNullOrEmpty()) "" else _work_info_model?.apply_minute ?: "0"
            var _work_time_info_remark: String? = if(_work_info_model?.apply_reason.isNullOrEmpty()) "" else _work_info_model?.apply_reason ?: ""

            startActivity<TaskWorkTimeUpdateActivity>(
                    Pair("_department_model", _department_model),
                    Pair("_work_time_thing_model", _work_time_thing_model),
                    Pair("_work_time_info_begin_date", _work_time_info_begin_date),
                    Pair("_work_time_info_end_date", _work_time_info_end_date),
                    Pair("_work_time_info_time_day", _work_time_info_time_day),
                    Pair("_work_time_info_time_hour", _work_time_info_time_hour),
                    Pair("_work_time_info_time_minute", _work_time_info_time_minute),
                    Pair("_work_time_info_remark", _work_time_info_remark),
                    Pair("_work_time_info_id", _work_info_model?.id ?: 0))

        }

        return super.onOptionsItemSelected(_item)

    }

    /**----------------------------------------------系统----------------------------------------------*/

    override fun finish() {
        if(!_br_tag) {
            _br_tag = true
            BroadCastUtil.getIns(this)._get_un_broadcast(_br)
        }
        super.finish()
    }

    override fun onDestroy() {
        if(!_br_tag) {
            _br_tag = true
            BroadCastUtil.getIns(this)._get_un_broadcast(_br)
        }
        super.onDestroy()
    }

}
