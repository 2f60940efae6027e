/*
 * An Android screen that edits an existing overtime entry. It fills department, reason, start and
 * end times, day/hour/minute fields and remark from the launching Intent. Department and reason
 * are re-picked in other screens, which report back through broadcasts on the three action names
 * registered in onCreate; times are re-picked in a date picker that recomputes the duration
 * fields. After setup it asks a config endpoint whether to load and show the banked overtime
 * balance. Submitting validates, disables the button and hands a JSON string to a presenter; the
 * outcome reaches _get_base_result through ViewBaseResultInterface, and the receivers are
 * unregistered once, by whichever of finish or onDestroy runs first.
 */
package com.melsatia.kotlin.handle.apps.others.worktime

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.bigkoo.pickerview.TimePickerView
import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.department.list.DepartmentOldListActivity
import com.melsatia.kotlin.worktime.thing.WorkTimeThingsListActivity
import com.melsatia.org.R

import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global.get_app_context
import hzkj.hzkj_data_library.base.global._presenter_worktime_result
import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.base.user.get_user_id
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

import kotlinx.android.synthetic.main.activity_worktime_add_layout_kt.*

import org.jetbrains.anko.startActivity
import org.json.JSONObject

import qqkj.qqkj_library.broadcast.BroadCastUtil

/**
 * Implements View.OnClickListener for all tappable rows and ViewBaseResultInterface so that it can
 * pass itself to _presenter_worktime_result.
 */
class TaskWorkTimeUpdateActivity : BaseActivity(), View.OnClickListener, ViewBaseResultInterface {

    /**
     * Selected department; set from the Intent and by _department_br, required by
     * _update_work_time, and supplies org_id and org_name.
     */
    private var _department_model: DepartmentListModel.MsgModel.ObjModel? = null
    /**
     * Selected reason; it is required to submit, and its id is sent as leave_cause_id.
     */
    private var _work_time_things_model: WorkTimeTypeListModel.MsgModel.ObjModel.LeaveCauseListModel? = null
    /**
     * Filled only by _work_time_type_br; the type row is hidden, and its id is not part of the
     * update map.
     */
    private var _work_time_type_model: WorkTimeTypeListModel.MsgModel.ObjModel.ProcessListModel? = null
    private val _activity_title: String = "加班"

    /**
     * Start and end are kept ordered by the two picker callbacks, which reject a start after the
     * end or an end before the start.
     */
    private var _time_start: Date? = null
    private var _time_end: Date? = null
    private var _time_type: Int = 0

    /**
     * These action names are registered in onCreate and handed to the picker screens as extras,
     * tying each picker's reply to one receiver.
     */
    private val _BR_DEPT_NAME: String = "_task_work_time_update_br_dept"
    private val _BR_TYPE_NAME: String = "_task_work_time_update_br_type"
    private val _BR_THING_NAME: String = "_task_work_time_update_br_thing"

    /**
     * True once the receivers are registered; the first unregister clears it, so the later of
     * finish and onDestroy does nothing.
     */
    private var _br_tag: Boolean = false

    /**
     * Entry id from the Intent, 0 when the extra is absent; sent as "id" in the update.
     */
    private var _work_time_info_id:Int? = 0;

    /**
     * The safe cast yields null for a missing or differently typed extra, and the label is only
     * rewritten for a non-null model.
     */
    private val _department_br: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            _department_model = intent?.getSerializableExtra("_department_model")
                    as? DepartmentListModel.MsgModel.ObjModel

            if (_department_model != null) {
                _worktime_add_department_name.text = _department_model?.name.toString()
            }
        }
    }

    /**
     * Same pattern for the type picker; its label is inside the row that _init_view hides.
     */
    private val _work_time_type_br: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            _work_time_type_model = intent?.getSerializableExtra("_work_time_type_model")
                    as? WorkTimeTypeListModel.MsgModel.ObjModel.ProcessListModel

            if (_work_time_type_model != null) {
                _worktime_add_type_name.text = _work_time_type_model?.process_name.toString()
            }
        }
    }

    /**
     * Uses the extra key "_work_time_thing_model", the same key read in _init_bundle and passed to
     * WorkTimeThingsListActivity.
     */
    private val _work_time_thing_br: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            _work_time_things_model = intent?.getSerializableExtra("_work_time_thing_model")
                    as? WorkTimeTypeListModel.MsgModel.ObjModel.LeaveCauseListModel

            if (_work_time_things_model != null) {
                _worktime_add_things_name.text = _work_time_things_model?.name.toString()
            }
        }
    }

    /**
     * _init_view must run before _init_bundle, because _init_bundle writes into views that exist
     * only after _init_action gets the layout; the config request comes last, once the count row
     * exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BroadCastUtil.getIns(this)._get_broadcast(_BR_DEPT_NAME, _department_br)
        BroadCastUtil.getIns(this)._get_broadcast(_BR_TYPE_NAME, _work_time_type_br)
        BroadCastUtil.getIns(this)._get_broadcast(_BR_THING_NAME, _work_time_thing_br)
        _br_tag = true
        _init_view()
        _init_bundle()
        _get_system_config()
    }

    /**
     * The type and count rows start hidden; the count row is shown only by _get_holiday_info after
     * a successful reply.
     */
    private fun _init_view() {
        _init_action(R.layout.activity_worktime_add_layout_kt)
        findViewById<TextView>(R.id._action_title).text = _activity_title
        _worktime_add_department_rel.setOnClickListener(this)
        _worktime_add_start_time_rel.setOnClickListener(this)
        _worktime_add_end_time_rel.setOnClickListener(this)
        _worktime_add_type_rel.visibility = View.GONE
        _worktime_add_type_rel.setOnClickListener(this)
        _worktime_add_things_rel.setOnClickListener(this)
        _worktime_add_btn.setOnClickListener(this)
        _worktime_add_count_rel.visibility = View.GONE
    }

    /**
     * Kotlin's toString on a null model gives the text "null", so a missing extra shows "null" in
     * the label.
     */
    private fun _init_bundle() {
        _department_model = intent.getSerializableExtra("_department_model")
                as? DepartmentListModel.MsgModel.ObjModel

        _work_time_things_model = intent.getSerializableExtra("_work_time_thing_model")
                as? WorkTimeTypeListModel.MsgModel.ObjModel.LeaveCauseListModel

        _worktime_add_department_name.text = _department_model?.name.toString()
        _worktime_add_things_name.text = _work_time_things_model?.name.toString()

        // The Date fields are parsed from the strings while the labels show the raw strings;
        // picked dates are later shown with _get_time_2.
        _time_start = DateFormatUtil()._get_date_1(intent.getStringExtra("_work_time_info_begin_date"))
        _time_end = DateFormatUtil()._get_date_1(intent.getStringExtra("_work_time_info_end_date"))

        _worktime_add_start_time_name.text = intent.getStringExtra("_work_time_info_begin_date")
        _worktime_add_end_time_name.text = intent.getStringExtra("_work_time_info_end_date")

        _worktime_add_day_name.setText(intent.getStringExtra("_work_time_info_time_day"))
        _worktime_add_hour_name.setText(intent.getStringExtra("_work_time_info_time_hour"))
        _worktime_add_minute_name.setText(intent.getStringExtra("_work_time_info_time_minute"))

        _worktime_add_remark.setText(intent.getStringExtra("_work_time_info_remark"))


        // Read with a default of 0, so a missing id still yields a non-null value.
        _work_time_info_id = intent.getIntExtra("_work_time_info_id", 0)
    }

    override fun onClick(_view: View?) {
        when (_view?.id) {
            R.id._worktime_add_department_rel -> {
                if (_department_model != null) {
                    // The current department is sent along when one is set; the non-null assertion
                    // follows the check just above.
                    startActivity<DepartmentOldListActivity>("_GET_DEPARTMENT" to _BR_DEPT_NAME, "_department_model" to _department_model!!)
                } else {
                    startActivity<DepartmentOldListActivity>("_GET_DEPARTMENT" to _BR_DEPT_NAME)
                }

            }

            R.id._worktime_add_start_time_rel -> {
                // The picker opens at the current start. _time_end is copied to a local so it can
                // be smart-cast; a start later than the end is rejected and state is left
                // unchanged.
                DateSelectUtil()._select_date_minute(this@TaskWorkTimeUpdateActivity, TimePickerView.OnTimeSelectListener { _param_date, v ->
                    val _end: Date? = _time_end
                    if (_end != null && _param_date > _end) {
                        _hzkj_toast_error(this@TaskWorkTimeUpdateActivity, "开始时间不能大于结束时间")
                        return@OnTimeSelectListener
                    }
                    _time_start = _param_date
                    _worktime_add_start_time_name.text = DateFormatUtil()._get_time_2(_param_date)
                    // The duration is recomputed only when an end already exists; otherwise the
                    // day/hour/minute fields keep their earlier values.
                    if (_end != null) {
                        // Indices 0, 1 and 2 of the returned array are written to the day, hour
                        // and minute fields; the end is passed first and the start second.
                        val _data_array: IntArray = DateCalculateUtil()._get_date_diff_minute(_end, _param_date)
                        _worktime_add_day_name.setText(_data_array[0].toString())
                        _worktime_add_hour_name.setText(_data_array[1].toString())
                        _worktime_add_minute_name.setText(_data_array[2].toString())
                    }
                }, _time_start)
            }

            R.id._worktime_add_end_time_rel -> {
                // The picker opens at the current end. A start is required before an end can be
                // chosen.
                DateSelectUtil()._select_date_minute(this@TaskWorkTimeUpdateActivity, TimePickerView.OnTimeSelectListener { _param_date, v ->
                    //开始时间一定是早于结束时间
                    if (_time_start == null) {
                        _hzkj_toast_error(this@TaskWorkTimeUpdateActivity, "请选择开始时间")
                        return@OnTimeSelectListener
                    }

                    // The elvis fallback only satisfies the type, since a null start has already
                    // returned. The comparison is strict, so an end equal to the start is
                    // accepted.
                    if ((_time_start ?: Date()) > _param_date) {
                        _hzkj_toast_error(this@TaskWorkTimeUpdateActivity, "开始时间不能大于结束时间")
                        return@OnTimeSelectListener
                    }

                    // Day, hour and minute are recalculated when an end time is picked, and
                    // when a start is picked while an end is already set.
                    _time_end = _param_date

                    // Computed after _time_end is assigned, with both Dates known to be non-null
                    // here.
                    val _data_array: IntArray = DateCalculateUtil()._get_date_diff_minute(_time_end, _time_start)
                    _worktime_add_day_name.setText(_data_array[0].toString())
                    _worktime_add_hour_name.setText(_data_array[1].toString())
                    _worktime_add_minute_name.setText(_data_array[2].toString())
                    _worktime_add_end_time_name.text = DateFormatUtil()._get_time_2(_param_date)
                }, _time_end)
            }

            // The type row is hidden by _init_view; if it is tapped anyway, only an error toast is
            // shown.
            R.id._worktime_add_type_rel -> {
                _hzkj_toast_error(this@TaskWorkTimeUpdateActivity, "加班类型不能修改")
            }

            R.id._worktime_add_things_rel -> {
                if (_work_time_things_model != null) {
                    // The current reason is sent along when one is set, mirroring the department
                    // branch.
                    startActivity<WorkTimeThingsListActivity>("_GET_WORK_THING_TYPE" to _BR_THING_NAME, "_work_time_thing_model" to _work_time_things_model!!)
                } else {
                    startActivity<WorkTimeThingsListActivity>("_GET_WORK_THING_TYPE" to _BR_THING_NAME)
                }

            }

            // The button stays disabled until a validation check fails or _get_base_result reports
            // failure, so repeated taps cannot send a second request.
            R.id._worktime_add_btn -> {
                _worktime_add_btn.isEnabled = false
                _update_work_time()
            }
        }
    }

    /**
     * Asks for the config item "deposit_hldy"; branch and user ids fall back to "0" when there is
     * no app context.
     */
    fun _get_system_config(): Unit {

        _request(this,
                arrayOf("_interface_name" to "/api/pub/getSystemConfigureAjax",
                        "branch_id" to (get_app_context()?.let { get_branch_id(it) } ?: "0"),
                        "user_id" to (get_app_context()?.let { get_user_id(it) } ?: "0"),
                        "item" to "deposit_hldy"
                ).toMap(), AttenceOutPermissionInfoModel()) { boolean, s, s2, any ->
            if (boolean) {
                val _sys_config = any as? AttenceOutPermissionInfoModel
                val _config_item = _sys_config?.msg?.obj

                if (_config_item != null) {
                    // String.toBoolean is true only for "true" in any letter case, so any other
                    // value leaves the balance row hidden.
                    if (_config_item.toBoolean()) {
                        _get_holiday_info()
                    }
                }
            }
        }
    }

    //获取假期信息
    fun _get_holiday_info(): Unit {

        // Balance fetch, reached only from _get_system_config when that config is true.
        _request(this,
                arrayOf("_interface_name" to "/api/user/getDepositHolidayInfoAjax",
                        "branch_id" to (get_app_context()?.let { get_branch_id(it) } ?: "0"),
                        "user_id" to (get_app_context()?.let { get_user_id(it) } ?: "0")).toMap(), WorkTimeHolidayInfoModel()
        ) { boolean, s, s2, any ->
            if (boolean) {
                val _holidy_info = any as? WorkTimeHolidayInfoModel
                if (_holidy_info != null) {
                    if (_holidy_info.success) {
                        _worktime_add_count_rel.visibility = View.VISIBLE
                        // Remaining balance is deposit_hldy minus verify_deposit_hldy, treated
                        // below as minutes.
                        val _mod: Int = _holidy_info.obj.deposit_hldy - _holidy_info.obj.verify_deposit_hldy

                        // A zero or negative remainder is shown as 0 hours 0 minutes rather than
                        // as a negative value.
                        if (_mod <= 0) {
                            _worktime_add_count.text = "累计可用加班时长：0小时0分钟"
                        } else {
                            // Example: deposit_hldy 200 and verify_deposit_hldy 50 leave 150,
                            // shown as 2 hours 30 minutes; the minute part equals 150 % 60.
                            val _hour: Int = _mod / 60
                            val _minute: Int = _mod - _hour * 60
                            _worktime_add_count.text = "累计可用加班时长：" + _hour + "小时" + _minute + "分钟"
                        }
                    }
                }
            }
        }

    }

    /**
     * Checks run in order: department, reason, start, end, then day, hour and minute text. Each
     * failure re-enables the button, shows one toast and returns before any request is made.
     */
    private fun _update_work_time(): Unit {

        if (_department_model == null) {
            _worktime_add_btn.isEnabled = true
            _hzkj_toast_error(this, "请选择部门")
            return
        }

        if (_work_time_things_model == null) {
            _worktime_add_btn.isEnabled = true
            _hzkj_toast_error(this, "请选择事由")
            return
        }

        if (_time_start == null) {
            _worktime_add_btn.isEnabled = true
            _hzkj_toast_error(this, "请选择开始时间")
            return
        }

        if (_time_end == null) {
            _worktime_add_btn.isEnabled = true
            _hzkj_toast_error(this, "请选择结束时间")
            return
        }

        // Only emptiness is checked; the duration texts are not parsed, so any non-empty text is
        // sent as typed.
        if (_worktime_add_day_name.text.isNullOrEmpty()) {
            _worktime_add_btn.isEnabled = true
            _hzkj_toast_error(this, "请输入正确的加班时长")
            return
        }

        if (_worktime_add_hour_name.text.isNullOrEmpty()) {
            _worktime_add_btn.isEnabled = true
            _hzkj_toast_error(this, "请输入正确的加班时长")
            return
        }

        if (_worktime_add_minute_name.text.isNullOrEmpty()) {
            _worktime_add_btn.isEnabled = true
            _hzkj_toast_error(this, "请输入正确的加班时长")
            return
        }

        // Dates are formatted with _get_time_2, the same format the pickers show, and the duration
        // values are sent as strings.
        val _map = mapOf(
                "id" to _work_time_info_id,
                "org_id" to _department_model?.id,
                "org_name" to _department_model?.name,
                "apply_reason" to _worktime_add_remark.text.toString(),
                "begin_date" to DateFormatUtil()._get_time_2(_time_start),
                "end_date" to DateFormatUtil()._get_time_2(_time_end),
                "apply_day" to _worktime_add_day_name.text.toString(),
                "apply_hour" to _worktime_add_hour_name.text.toString(),
                "apply_minute" to _worktime_add_minute_name.text.toString(),
                "leave_cause_id" to _work_time_things_model?.id,
                "result" to "a")

        // The map is serialized to a JSON string; the request's outcome comes back through
        // _get_base_result.
        _presenter_worktime_result(this)._update_work_time_info(JSONObject(_map).toString())
    }


    /**
     * _interface_name and _message are ignored, so any success result is treated as a successful
     * update.
     */
    override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any>?) {
        when {
            _result -> {
                // These two are system-wide broadcasts via sendBroadcast, not BroadCastUtil, which
                // carries the three picker actions.
                sendBroadcast(Intent("_finish_task_work_info"))
                sendBroadcast(Intent("_get_br_handle_list"))
                _hzkj_toast(this, "修改成功")
                // finish here also unregisters the receivers, so the later onDestroy finds _br_tag
                // false.
                finish()
            }

            else -> {
                _worktime_add_btn.isEnabled = true
                _hzkj_toast_error(this, "修改失败")
            }
        }
    }

    override fun finish() {
        // The keyboard is closed through the day field, one of the editable inputs, before the
        // screen leaves.
        KeyBoardUtil._close_key_board(this, _worktime_add_day_name)
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_department_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_work_time_type_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_work_time_thing_br)
        }
        super.finish()
    }


    /**
     * Covers a destroy without finish (for example, when the system destroys the activity);
     * _br_tag prevents a second unregister.
     */
    override fun onDestroy() {
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_department_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_work_time_type_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_work_time_thing_br)
        }
        super.onDestroy()
    }

    /**
     * No permission handling is done for this screen.
     */
    override fun _get_user_permission() {

    }

    /**
     * Returns an empty array, so this screen lists no permissions.
     */
    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }
}
