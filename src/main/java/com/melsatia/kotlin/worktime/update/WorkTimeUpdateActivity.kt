/*
 * Lets the user edit an existing overtime record. onCreate registers three receivers, fills the
 * form from intent extras, then asks the server for a config flag that decides whether the
 * remaining banked overtime is shown. Department and reason are chosen on other screens, which are
 * given this screen's broadcast names; the replies land in the receivers, which update the models
 * and labels. Start and end come from a minute-level date picker, and each valid pick recomputes
 * the day, hour and minute fields. Submitting validates the form, builds a JSON map for the
 * worktime presenter and handles the outcome in _get_base_result, disabling the button until a
 * failure re-enables it.
 */
package com.melsatia.kotlin.worktime.update

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bigkoo.pickerview.TimePickerView
import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.department.list.DepartmentOldListActivity
import com.melsatia.kotlin.worktime.thing.WorkTimeThingsListActivity
import com.melsatia.org.R

import hzkj.hzkj_data_library.base.global._app_context
import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_worktime_result
import hzkj.hzkj_data_library.base.user._branch_id
import hzkj.hzkj_data_library.base.user._user_id
import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceOutPermissionInfoModel
import hzkj.hzkj_data_library.data.entity.ekinder.department.DepartmentListModel
import hzkj.hzkj_data_library.data.entity.ekinder.worktime.WorkTimeHolidayInfoModel
import hzkj.hzkj_data_library.data.entity.ekinder.worktime.WorkTimeTypeListModel
import hzkj.hzkj_data_library.data.presenter.base._request
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.ui.date.DateCalculateUtil
import hzkj.hzkj_data_library.ui.date.DateFormatUtil
import hzkj.hzkj_data_library.ui.date.DateSelectUtil
import hzkj.hzkj_data_library.ui.keyboard.KeyBoardUtil

import java.util.Date
import java.util.HashMap

import org.jetbrains.anko.startActivity
import org.json.JSONObject

import qqkj.qqkj_library.broadcast.BroadCastUtil

/** 修改加班 */
class WorkTimeUpdateActivity : BaseActivity(), View.OnClickListener, ViewBaseResultInterface {
    /**
     * Empty because this screen requests no runtime permissions; _set_user_permission below
     * returns an empty array to match.
     */
    override fun _get_user_permission() {
    }

    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    /** 部门Model */
    private var _department_model: DepartmentListModel.MsgModel.ObjModel? = null
    /** 部门广播 */
    private val _department_br: BroadcastReceiver = object : BroadcastReceiver() {
        // Overwrites _department_model on every broadcast, using a safe cast so a missing or
        // foreign extra gives null instead of throwing; the name label changes only when a model
        // actually arrives.
        override fun onReceive(context: Context?, intent: Intent?) {
            _department_model = intent?.getSerializableExtra("_department_model") as? DepartmentListModel.MsgModel.ObjModel
            if (_department_model != null) {
                findViewById<TextView>(R.id._worktime_add_department_name).text = _department_model?.name.toString()
            }
        }
    }
    /** 类型广播 */
    private val _work_time_type_br: BroadcastReceiver = object : BroadcastReceiver() {
        // Same pattern as the department receiver, keyed by "_work_time_type_model"; it shows the
        // process_name field rather than a name.
        override fun onReceive(context: Context?, intent: Intent?) {
            _work_time_type_model = intent?.getSerializableExtra("_work_time_type_model") as? WorkTimeTypeListModel.MsgModel.ObjModel.ProcessListModel
            if (_work_time_type_model != null) {
                findViewById<TextView>(R.id._worktime_add_type_name).text = _work_time_type_model?.process_name.toString()
            }
        }
    }
    /** 事由广播 */
    private val _work_time_thing_br: BroadcastReceiver = object : BroadcastReceiver() {
        // The extra key here is "_work_time_thing_model" (singular), the same key used when the
        // current reason is handed to the picker and read from the launching intent.
        override fun onReceive(context: Context?, intent: Intent?) {
            _work_time_things_model = intent?.getSerializableExtra("_work_time_thing_model") as? WorkTimeTypeListModel.MsgModel.ObjModel.LeaveCauseListModel
            if (_work_time_things_model != null) {
                findViewById<TextView>(R.id._worktime_add_things_name).text = _work_time_things_model?.name.toString()
            }
        }
    }
    /** 类型Model */
    private var _work_time_type_model: WorkTimeTypeListModel.MsgModel.ObjModel.ProcessListModel? = null
    /** 事由Model */
    private var _work_time_things_model: WorkTimeTypeListModel.MsgModel.ObjModel.LeaveCauseListModel? = null
    /** 时间 */
    private var _time_type: Int = 0
    /** 开始时间 */
    private var _time_start: Date? = null
    /** 结束时间 */
    private var _time_end: Date? = null
    /** 标题 */
    private val _activity_title = "加班"
    /** 广播标识 */
    private var _br_tag = true
    /** 加班ID */
    private var _work_time_info_id: Int? = 0
    /** 部门广播标识 */
    private val _BR_DEPT_NAME = "_work_time_update_br_dept"
    /** 事由广播标识 */
    private val _BR_THING_NAME = "_work_time_update_br_thing"
    /** 类型广播标识 */
    private val _BR_TYPE_NAME = "_work_time_update_br_type"

    /**
     * _init_view must run before _init_bundle because _init_bundle writes into views of the layout
     * that _init_view installs; the config request goes last so its reply finds the count row
     * already hidden.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These are the same three names passed to the picker screens in onClick, so a picker's
        // reply is caught by the matching receiver.
        BroadCastUtil.getIns(this@WorkTimeUpdateActivity)._get_broadcast(_BR_DEPT_NAME, _department_br)
        BroadCastUtil.getIns(this@WorkTimeUpdateActivity)._get_broadcast(_BR_TYPE_NAME, _work_time_type_br)
        BroadCastUtil.getIns(this@WorkTimeUpdateActivity)._get_broadcast(_BR_THING_NAME, _work_time_thing_br)
        _init_view()
        _init_bundle()
        //获取系统配置
        _get_system_config()
    }

    private fun _init_view() {
        // Every findViewById in this class depends on the layout passed here, so this call must
        // come first.
        _init_action(R.layout.activity_worktime_add_layout_kt)
        //标题
        findViewById<TextView>(R.id._action_title).text = _activity_title
        //选择部门
        findViewById<RelativeLayout>(R.id._worktime_add_department_rel).setOnClickListener(this@WorkTimeUpdateActivity)
        //选择开始时间
        findViewById<RelativeLayout>(R.id._worktime_add_start_time_rel).setOnClickListener(this@WorkTimeUpdateActivity)
        //选择结束时间
        findViewById<RelativeLayout>(R.id._worktime_add_end_time_rel).setOnClickListener(this@WorkTimeUpdateActivity)
        //选择加班类型
        findViewById<RelativeLayout>(R.id._worktime_add_type_rel).visibility = View.GONE
        // The row is hidden, but if it is ever shown a tap only produces the "cannot change" toast
        // in onClick.
        findViewById<RelativeLayout>(R.id._worktime_add_type_rel).setOnClickListener(this@WorkTimeUpdateActivity)
        //选择加班事由
        findViewById<RelativeLayout>(R.id._worktime_add_things_rel).setOnClickListener(this@WorkTimeUpdateActivity)
        //提交审批
        findViewById<Button>(R.id._worktime_add_btn).setOnClickListener(this@WorkTimeUpdateActivity)
        //加班累计
        findViewById<LinearLayout>(R.id._worktime_add_count_rel).visibility = View.GONE
    }

    /** 获取传递数据 */
    private fun _init_bundle() {
        // Both models come from the launching intent; a missing extra leaves them null, and submit
        // will then refuse until the user picks one.
        _department_model = intent.getSerializableExtra("_department_model") as? DepartmentListModel.MsgModel.ObjModel
        _work_time_things_model = intent.getSerializableExtra("_work_time_thing_model") as? WorkTimeTypeListModel.MsgModel.ObjModel.LeaveCauseListModel
        //部门名称
        findViewById<TextView>(R.id._worktime_add_department_name).text = _department_model?.name.toString()
        //事由名称
        findViewById<TextView>(R.id._worktime_add_things_name).text = _work_time_things_model?.name.toString()
        //开始时间
        _time_start = DateFormatUtil()._get_date_1(intent.getStringExtra("_work_time_info_begin_date"))
        //结束时间
        _time_end = DateFormatUtil()._get_date_1(intent.getStringExtra("_work_time_info_end_date"))
        // The label shows the raw extra string, while _time_start holds the parsed Date; picking a
        // new time rewrites the label with _get_time_2.
        findViewById<TextView>(R.id._worktime_add_start_time_name).text = intent.getStringExtra("_work_time_info_begin_date")
        //结束时间
        findViewById<TextView>(R.id._worktime_add_end_time_name).text = intent.getStringExtra("_work_time_info_end_date")
        // The duration fields are editable and prefilled from extras; submit sends whatever text
        // they hold, and they are recomputed only when a start or end time is picked.
        findViewById<EditText>(R.id._worktime_add_day_name).setText(intent.getStringExtra("_work_time_info_time_day"))
        findViewById<EditText>(R.id._worktime_add_hour_name).setText(intent.getStringExtra("_work_time_info_time_hour"))
        findViewById<EditText>(R.id._worktime_add_minute_name).setText(intent.getStringExtra("_work_time_info_time_minute"))
        findViewById<EditText>(R.id._worktime_add_remark).setText(intent.getStringExtra("_work_time_info_remark"))
        // Defaults to 0 when the extra is missing, and that value is sent as "id" in the update.
        _work_time_info_id = intent.getIntExtra("_work_time_info_id", 0)
    }

    /**
     * Each row opens a picker or chooser; the chosen value always comes back through a receiver or
     * a picker callback, never as a return value.
     */
    override fun onClick(_view: View?) {
        when (_view?.id) {
        //选择部门
            R.id._worktime_add_department_rel -> {
                if (_department_model != null) {
                    // The current selection is passed along so the picker can start from it; the
                    // !! follows the null check just above on the same thread.
                    startActivity<DepartmentOldListActivity>("_GET_DEPARTMENT" to _BR_DEPT_NAME, "_department_model" to _department_model!!)
                } else {
                    startActivity<DepartmentOldListActivity>("_GET_DEPARTMENT" to _BR_DEPT_NAME)
                }
            }
        //选择加班类型
            R.id._worktime_add_type_rel -> {
                // The type is fixed for an existing record, so this branch only explains that.
                _hzkj_toast_error("加班类型不能修改")
            }
        //选择加班事由
            R.id._worktime_add_things_rel -> {
                if (_work_time_things_model != null) {
                    startActivity<WorkTimeThingsListActivity>("_GET_WORK_THING_TYPE" to _BR_THING_NAME, "_work_time_thing_model" to _work_time_things_model!!)
                } else {
                    startActivity<WorkTimeThingsListActivity>("_GET_WORK_THING_TYPE" to _BR_THING_NAME)
                }
            }
        //选择开始时间
            R.id._worktime_add_start_time_rel -> {
                // The picker opens on the current start (third argument); the callback updates
                // state only after the range check passes.
                DateSelectUtil()._select_date_minute(this@WorkTimeUpdateActivity, object : TimePickerView.OnTimeSelectListener {
                    override fun onTimeSelect(_param_date: Date?, v: View?) {
                        // With no end chosen yet any start is accepted; with an end, a start later
                        // than it is refused and nothing changes.
                        if (_param_date != null && _time_end != null && _param_date > _time_end) {
                            _hzkj_toast_error("开始时间不能大于结束时间")
                            return
                        }
                        _time_start = _param_date
                        findViewById<TextView>(R.id._worktime_add_start_time_name).text = DateFormatUtil()._get_time_2(_param_date)
                        if (_time_end != null) {
                            // The argument order is end then start; the returned array is read as
                            // day, hour and minute in that order and written into the three
                            // fields.
                            val _time_list: IntArray = DateCalculateUtil()._get_date_diff_minute(_time_end, _time_start)
                            findViewById<EditText>(R.id._worktime_add_day_name).setText(_time_list[0].toString())
                            findViewById<EditText>(R.id._worktime_add_hour_name).setText(_time_list[1].toString())
                            findViewById<EditText>(R.id._worktime_add_minute_name).setText(_time_list[2].toString())
                        }
                    }
                }, _time_start)
            }
        //选择结束时间
            R.id._worktime_add_end_time_rel -> {
                DateSelectUtil()._select_date_minute(this@WorkTimeUpdateActivity, object : TimePickerView.OnTimeSelectListener {
                    override fun onTimeSelect(_param_date: Date?, v: View?) {
                        // An end cannot be chosen before a start, so the duration can always be
                        // computed once an end is stored.
                        if (_time_start == null) {
                            _hzkj_toast_error("请选择开始时间")
                            return
                        }
                        // The Date() fallback is never reached because the null case returned
                        // above; an end equal to the start passes, since only a strictly later
                        // start is refused.
                        if ((_time_start ?: Date()) > _param_date) {
                            _hzkj_toast_error("开始时间不能大于结束时间")
                            return
                        }
                        // Fields are updated before the label here, the reverse of the start
                        // branch; both end in the same state.
                        _time_end = _param_date
                        val _time_list: IntArray = DateCalculateUtil()._get_date_diff_minute(_time_end, _time_start)
                        findViewById<EditText>(R.id._worktime_add_day_name).setText(_time_list[0].toString())
                        findViewById<EditText>(R.id._worktime_add_hour_name).setText(_time_list[1].toString())
                        findViewById<EditText>(R.id._worktime_add_minute_name).setText(_time_list[2].toString())
                        findViewById<TextView>(R.id._worktime_add_end_time_name).text = DateFormatUtil()._get_time_2(_param_date)
                    }
                }, _time_end)
            }
        //提交申请
            R.id._worktime_add_btn -> {
                // The button is disabled before validation; every early return in
                // _update_work_time and the failure branch of _get_base_result turn it back on.
                findViewById<Button>(R.id._worktime_add_btn).isEnabled = false
                _update_work_time()
            }
        }
    }

    /** 获取系统配置 */
    fun _get_system_config() {
        // "0" is sent for branch and user when the app context is null, so the request is still
        // made.
        val _request_param = mapOf(
                "_interface_name" to "/api/pub/getSystemConfigureAjax",
                "branch_id" to (_app_context?._branch_id ?: "0"),
                "user_id" to (_app_context?._user_id ?: "0"),
                "item" to "deposit_hldy")
        // On any failed request the count row stays hidden as _init_view left it.
        _request(this@WorkTimeUpdateActivity, _request_param, AttenceOutPermissionInfoModel(), fun(_result: Boolean, _interface_name: String, _message: String, _other: Any?) {
            if (!_result)
                return
            // The holiday balance is fetched only when the config obj converts to true; any other
            // value or a missing obj skips it.
            if ((_other as? AttenceOutPermissionInfoModel)?.msg?.obj?.toBoolean() == true) {
                _get_holiday_info()
            }
        })
    }

    /** 获取加班信息 */
    fun _get_holiday_info() {
        // Fetches the banked and already used overtime for the current user and branch.
        val _request_param = mapOf(
                "_interface_name" to "/api/user/getDepositHolidayInfoAjax",
                "branch_id" to (_app_context?._branch_id ?: "0"),
                "user_id" to (_app_context?._user_id ?: "0"))
        _request(this@WorkTimeUpdateActivity, _request_param, WorkTimeHolidayInfoModel(), fun(_result: Boolean, _interface_name: String, _message: String, _other: Any?) {
            if (!_result)
                return
            // A failed cast or an unsuccessful response returns early, leaving the count row
            // hidden.
            val _model = _other as? WorkTimeHolidayInfoModel
            if (_model == null || !_model.success)
                return
            // The row is shown only after a successful reply, so the text below is never stale
            // from an earlier call.
            findViewById<LinearLayout>(R.id._worktime_add_count_rel).visibility = View.VISIBLE
            // Remaining minutes are banked minus used, e.g. 500 − 130 = 370, which the else branch
            // prints as 6 hours (370 / 60) and 10 minutes (370 − 360).
            val _free_minute = _model.obj.deposit_hldy - _model.obj.verify_deposit_hldy
            // Zero or negative balances are both shown as 0 hours 0 minutes instead of a negative
            // figure.
            if (_free_minute <= 0) {
                findViewById<TextView>(R.id._worktime_add_count).text = "累计可用加班时长：0小时0分钟"
            } else {
                val _hour = _free_minute / 60
                val _minute = _free_minute - (60 * _hour)
                findViewById<TextView>(R.id._worktime_add_count).text = "累计可用加班时长：${_hour}小时${_minute}分钟"
            }
        })
    }

    /** 修改加班 */
    private fun _update_work_time() {
        //判断部门
        if (_department_model == null) {
            // Each validation failure re-enables the button so the user can correct the form and
            // submit again.
            findViewById<Button>(R.id._worktime_add_btn).isEnabled = true
            _hzkj_toast_error("请选择部门")
            return
        }
        if (_work_time_things_model == null) {
            findViewById<Button>(R.id._worktime_add_btn).isEnabled = true
            _hzkj_toast_error("请选择事由")
            return
        }
        //判断开始时间
        if (_time_start == null) {
            findViewById<Button>(R.id._worktime_add_btn).isEnabled = true
            _hzkj_toast_error("请选择开始时间")
            return
        }
        //判断结束时间
        if (_time_end == null) {
            findViewById<Button>(R.id._worktime_add_btn).isEnabled = true
            _hzkj_toast_error("请选择结束时间")
            return
        }
        //判断长度
        if (findViewById<EditText>(R.id._worktime_add_day_name).text.isNullOrEmpty() ||
                findViewById<EditText>(R.id._worktime_add_hour_name).text.isNullOrEmpty() ||
                findViewById<EditText>(R.id._worktime_add_minute_name).text.isNullOrEmpty()) {
            // Only emptiness is checked; non-numeric text in these fields is sent as typed.
            findViewById<Button>(R.id._worktime_add_btn).isEnabled = true
            _hzkj_toast_error("请输入正确的加班时长")
            return
        }
        // The activity implements ViewBaseResultInterface, and the outcome of this update is
        // handled in _get_base_result below.
        val _presenter_worktime = (this@WorkTimeUpdateActivity)._presenter_worktime_result()
        // Dates go through the same _get_time_2 format the labels use; org and reason ids come
        // from the current models, which the checks above ensured are non-null.
        val _work_time_add_map: Map<String, Any?> = mapOf(
                "id" to _work_time_info_id,
                "org_id" to _department_model?.id,
                "org_name" to _department_model?.name,
                "apply_reason" to findViewById<EditText>(R.id._worktime_add_remark).text.toString(),
                "begin_date" to DateFormatUtil()._get_time_2(_time_start),
                "end_date" to DateFormatUtil()._get_time_2(_time_end),
                "apply_day" to findViewById<EditText>(R.id._worktime_add_day_name).text.toString(),
                "apply_hour" to findViewById<EditText>(R.id._worktime_add_hour_name).text.toString(),
                "apply_minute" to findViewById<EditText>(R.id._worktime_add_minute_name).text.toString(),
                "leave_cause_id" to _work_time_things_model?.id,
                "deduct_way" to _work_time_things_model?.deduct_way,
                "result" to "a")
        // The map is serialised to a single JSON string and handed to the presenter.
        _presenter_worktime._update_work_time_info(JSONObject(_work_time_add_map).toString())
    }

    /**
     * On success two refresh broadcasts go out so other screens can reload, then this screen
     * closes; on failure it stays open with the form intact.
     */
    override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any?>?) {
        if (_result) {
            // These use the platform sendBroadcast directly, not BroadCastUtil as the picker
            // replies do.
            sendBroadcast(Intent("_refresh_work_info"))
            sendBroadcast(Intent("_refresh_work_list"))
            _hzkj_toast("修改成功")
            finish()
        } else {
            findViewById<Button>(R.id._worktime_add_btn).isEnabled = true
            _hzkj_toast_error("修改失败")
        }
    }

    /**
     * Hides the soft keyboard before closing, using the day field as the view it is attached to.
     */
    override fun finish() {
        KeyBoardUtil._close_key_board(this@WorkTimeUpdateActivity, findViewById<EditText>(R.id._worktime_add_day_name))
        // Finish can run more than once, and onDestroy releases them when the screen goes without
        // finishing, so the flag makes sure the three receivers are unregistered only once.
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this@WorkTimeUpdateActivity)._get_un_broadcast(_department_br)
            BroadCastUtil.getIns(this@WorkTimeUpdateActivity)._get_un_broadcast(_work_time_type_br)
            BroadCastUtil.getIns(this@WorkTimeUpdateActivity)._get_un_broadcast(_work_time_thing_br)
        }
        super.finish()
    }

    /**
     * Whichever of finish or onDestroy runs first unregisters the receivers; the other finds the
     * flag already false and skips it.
     */
    override fun onDestroy() {
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this@WorkTimeUpdateActivity)._get_un_broadcast(_department_br)
            BroadCastUtil.getIns(this@WorkTimeUpdateActivity)._get_un_broadcast(_work_time_type_br)
            BroadCastUtil.getIns(this@WorkTimeUpdateActivity)._get_un_broadcast(_work_time_thing_br)
        }
        super.onDestroy()
    }
}
