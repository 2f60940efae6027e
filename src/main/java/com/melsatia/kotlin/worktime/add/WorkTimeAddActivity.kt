/*
 * Lets a user fill in and submit an overtime request: a department, a type, a reason, a start and
 * end time and a duration split into days, hours and minutes. Department, type and reason are
 * picked on separate list screens. Each list screen is started with an action name, and the chosen
 * model comes back through the broadcast receiver registered under that name in onCreate. Start
 * and end times come from a minute-level date picker, which keeps start no later than end and
 * refills the duration fields. Submitting checks every field, sends a JSON body through the
 * overtime presenter and handles the answer in _get_base_result. A separate request chain may
 * reveal a row showing the remaining overtime balance.
 */
package com.melsatia.kotlin.worktime.add

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.bigkoo.pickerview.TimePickerView
import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.department.list.DepartmentOldListActivity
import com.melsatia.kotlin.worktime.list.WorkTimeListActivity
import com.melsatia.kotlin.worktime.thing.WorkTimeThingsListActivity
import com.melsatia.kotlin.worktime.type.WorkTimeTypeListActivity
import com.melsatia.org.R
import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_worktime_result
import hzkj.hzkj_data_library.base.global.get_app_context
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
import java.io.Serializable
import java.util.Date
import kotlinx.android.synthetic.main.activity_worktime_add_layout_kt.*
import org.jetbrains.anko.startActivity
import org.json.JSONObject
import qqkj.qqkj_library.broadcast.BroadCastUtil

class WorkTimeAddActivity : BaseActivity(), View.OnClickListener, ViewBaseResultInterface {

    /**
     * Title shown in the action bar by _init_view.
     */
    private val _activity_title = "加班"

    /**
     * Stays true until the three receivers have been unregistered; finish and onDestroy both check
     * and clear it so unregistering runs once.
     */
    private var _br_tag = true
    /**
     * Action names for the three receivers; each is also passed to the matching list screen in
     * onClick, so the two sides must use the same string.
     */
    private val _BR_DEPT_NAME = "_work_time_add_br_dept"
    private val _BR_TYPE_NAME = "_work_time_add_br_type"
    private val _BR_THING_NAME = "_work_time_add_br_thing"

    /**
     * Receives the department chosen on DepartmentOldListActivity and shows its name; `as?` leaves
     * the field null when the extra is missing or of another type, and the label is then left
     * unchanged.
     */
    private val _department_br = object : BroadcastReceiver() {
        override fun onReceive(_context: Context?, _intent: Intent?) {
            _department_model =
                _intent?.getSerializableExtra("_department_model") as? DepartmentListModel.MsgModel.ObjModel
            if (_department_model != null) {
                _worktime_add_department_name.text = _department_model?.name.toString()
            }
        }
    }

    /**
     * Same pattern as the department receiver, for the overtime type from
     * WorkTimeTypeListActivity; the type's id is later used as the presenter's interface name.
     */
    private val _work_time_type_br = object : BroadcastReceiver() {
        override fun onReceive(_context: Context?, _intent: Intent?) {
            _work_time_type_model =
                _intent?.getSerializableExtra("_work_time_type_model") as? WorkTimeTypeListModel.MsgModel.ObjModel.ProcessListModel
            if (_work_time_type_model != null) {
                _worktime_add_type_name.text = _work_time_type_model?.process_name.toString()
            }
        }
    }

    /**
     * Same pattern for the reason from WorkTimeThingsListActivity; its id and deduct_way go into
     * the submitted JSON.
     */
    private val _work_time_thing_br = object : BroadcastReceiver() {
        override fun onReceive(_context: Context?, _intent: Intent?) {
            _work_time_things_model =
                _intent?.getSerializableExtra("_work_time_thing_model") as? WorkTimeTypeListModel.MsgModel.ObjModel.LeaveCauseListModel
            if (_work_time_things_model != null) {
                _worktime_add_things_name.text = _work_time_things_model?.name.toString()
            }
        }
    }

    /**
     * The three selections stay null until a broadcast delivers them, and _commit_work_time
     * refuses to submit while any is null.
     */
    private var _department_model: DepartmentListModel.MsgModel.ObjModel? = null
    private var _work_time_type_model: WorkTimeTypeListModel.MsgModel.ObjModel.ProcessListModel? = null
    private var _work_time_things_model: WorkTimeTypeListModel.MsgModel.ObjModel.LeaveCauseListModel? = null

    /**
     * Picker results; each picker callback keeps the rule start <= end, so the two can be equal
     * but a start never follows an end.
     */
    private var _time_start: Date? = null
    private var _time_end: Date? = null

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Receivers are registered before the layout is inflated; they only touch views after a
        // list screen has been opened from a click, by which time the views exist.
        BroadCastUtil.getIns(this)._get_broadcast(_BR_DEPT_NAME, _department_br)
        BroadCastUtil.getIns(this)._get_broadcast(_BR_TYPE_NAME, _work_time_type_br)
        BroadCastUtil.getIns(this)._get_broadcast(_BR_THING_NAME, _work_time_thing_br)

        _init_view()

        // Runs after _init_view, so the balance row is already GONE when the request chain may
        // make it visible.
        _get_system_config()
    }

    @SuppressLint("SetTextI18n")
    private fun _init_view() {
        _init_action(R.layout.activity_worktime_add_layout_kt)
        _action_title.text = _activity_title

        _worktime_add_department_rel.setOnClickListener(this)
        _worktime_add_start_time_rel.setOnClickListener(this)
        _worktime_add_end_time_rel.setOnClickListener(this)
        _worktime_add_type_rel.setOnClickListener(this)
        _worktime_add_things_rel.setOnClickListener(this)
        _worktime_add_btn.setOnClickListener(this)

        // The balance row stays hidden unless _get_holiday_info gets a successful answer.
        _worktime_add_count_rel.visibility = View.GONE
    }

    override fun _get_user_permission() {
    }

    /**
     * First step of the balance chain: asks the server for the deposit_hldy setting of this branch
     * and user, with "0" sent as branch or user id when there is no app context.
     */
    fun _get_system_config() {
        val _param_model = mapOf(
            Pair("_interface_name", "/api/pub/getSystemConfigureAjax"),
            Pair("branch_id", get_app_context()?.let { get_branch_id(it) } ?: "0"),
            Pair("user_id", get_app_context()?.let { get_user_id(it) } ?: "0"),
            Pair("item", "deposit_hldy")
        )
        _request(this, _param_model, AttenceOutPermissionInfoModel()) { _result, _interface_name, _message, _other ->
            if (_result) {
                val _return_model = _other as? AttenceOutPermissionInfoModel
                val _item_value = _return_model?.msg?.obj
                if (_item_value != null) {
                    // String.toBoolean is true only for "true", ignoring case, so any other value,
                    // or a null obj, ends the chain here and the row stays hidden.
                    if (_item_value.toBoolean()) {
                        _get_holiday_info()
                    }
                }
            }
        }
    }

    /**
     * Second step of the balance chain, called only when the setting is on; fetches the user's
     * totals and shows the remaining amount.
     */
    @SuppressLint("SetTextI18n")
    fun _get_holiday_info() {
        val _param_model = mapOf(
            Pair("_interface_name", "/api/user/getDepositHolidayInfoAjax"),
            Pair("branch_id", get_app_context()?.let { get_branch_id(it) } ?: "0"),
            Pair("user_id", get_app_context()?.let { get_user_id(it) } ?: "0")
        )
        _request(this, _param_model, WorkTimeHolidayInfoModel()) { _result, _interface_name, _message, _other ->
            if (_result) {
                val _model = _other as? WorkTimeHolidayInfoModel
                if (_model?.success == true) {
                    _worktime_add_count_rel.visibility = View.VISIBLE
                    // Remaining balance in minutes, found by subtracting verify_deposit_hldy from
                    // deposit_hldy; zero or a negative result is shown as 0 hours 0 minutes.
                    val _deposit_hldy: Int = _model.obj.deposit_hldy - _model.obj.verify_deposit_hldy
                    if (_deposit_hldy <= 0) {
                        _worktime_add_count.text = "累计可用加班时长：0小时0分钟"
                    } else {
                        // Splits minutes by integer division, for example 135 minutes gives 135 /
                        // 60 = 2 hours and 135 - 120 = 15 minutes.
                        val _hour: Int = _deposit_hldy / 60
                        val _minute: Int = _deposit_hldy - _hour * 60
                        _worktime_add_count.text = "累计可用加班时长：${_hour}小时${_minute}分钟"
                    }
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onClick(_view: View?) {
        when (_view?.id) {
            R.id._worktime_add_department_rel -> {
                // When a department is already chosen it is sent back to the list screen as well;
                // the cast holds because the model was read with getSerializableExtra.
                if (_department_model != null) {
                    startActivity<DepartmentOldListActivity>(
                        "_GET_DEPARTMENT" to _BR_DEPT_NAME,
                        "_department_model" to _department_model as Serializable
                    )
                } else {
                    startActivity<DepartmentOldListActivity>("_GET_DEPARTMENT" to _BR_DEPT_NAME)
                }
            }

            R.id._worktime_add_start_time_rel -> {
                // The picker opens on the current start time, which is the last argument of the
                // call.
                val _date_select: DateSelectUtil = DateSelectUtil()

                _date_select._select_date_minute(this, object : TimePickerView.OnTimeSelectListener {
                    override fun onTimeSelect(_param_date: Date?, v: View?) {
                        // Only a start strictly later than an existing end is rejected; with no
                        // end yet any start is accepted.
                        if (_time_end != null && _param_date != null && _param_date > _time_end) {
                            _hzkj_toast_error(this@WorkTimeAddActivity, "开始时间不能大于结束时间")
                            return
                        }
                        _time_start = _param_date
                        _worktime_add_start_time_name.text = DateFormatUtil()._get_time_2(_param_date)

                        // The start picker rejects a start after an existing end time; the duration
                        // is only recomputed when an end time already exists.
                        if (_time_end != null) {
                            val _date_cal: DateCalculateUtil = DateCalculateUtil()
                            // The end time comes first and the start second; the result is indexed
                            // as days, hours and minutes and written into the three duration
                            // fields.
                            val _diff = _date_cal._get_date_diff_minute(_time_end, _time_start)
                            _worktime_add_day_name.setText(_diff[0].toString())
                            _worktime_add_hour_name.setText(_diff[1].toString())
                            _worktime_add_minute_name.setText(_diff[2].toString())
                        }
                    }
                }, _time_start)
            }
            R.id._worktime_add_end_time_rel -> {
                val _date_select: DateSelectUtil = DateSelectUtil()

                _date_select._select_date_minute(this, object : TimePickerView.OnTimeSelectListener {
                    override fun onTimeSelect(_param_date: Date?, v: View?) {
                        // An end can only be picked after a start, so the duration is always
                        // computed from two dates here.
                        if (_time_start == null) {
                            _hzkj_toast_error(this@WorkTimeAddActivity, "请选择开始时间")
                            return
                        }

                        if ((_time_start ?: Date()) > _param_date) {
                            _hzkj_toast_error(this@WorkTimeAddActivity, "开始时间不能大于结束时间")
                            return
                        }

                        _time_end = _param_date
                        val _date_cal: DateCalculateUtil = DateCalculateUtil()
                        // Same difference and field order as in the start picker; the end label is
                        // written only after both checks pass.
                        val _diff = _date_cal._get_date_diff_minute(_time_end, _time_start)
                        _worktime_add_day_name.setText(_diff[0].toString())
                        _worktime_add_hour_name.setText(_diff[1].toString())
                        _worktime_add_minute_name.setText(_diff[2].toString())
                        _worktime_add_end_time_name.text = DateFormatUtil()._get_time_2(_param_date)
                    }
                }, _time_end)
            }
            R.id._worktime_add_type_rel -> {
                // Same as the department case, for the type list and its own extra keys.
                if (_work_time_type_model != null) {
                    startActivity<WorkTimeTypeListActivity>(
                        "_GET_WORK_TIME_TYPE" to _BR_TYPE_NAME,
                        "_work_time_type_model" to _work_time_type_model as Serializable
                    )
                } else {
                    startActivity<WorkTimeTypeListActivity>("_GET_WORK_TIME_TYPE" to _BR_TYPE_NAME)
                }
            }
            R.id._worktime_add_things_rel -> {
                // Same again for the reason list; the extra key is _work_time_thing_model,
                // singular, matching the receiver.
                if (_work_time_things_model != null) {
                    startActivity<WorkTimeThingsListActivity>(
                        "_GET_WORK_THING_TYPE" to _BR_THING_NAME,
                        "_work_time_thing_model" to _work_time_things_model as Serializable
                    )
                } else {
                    startActivity<WorkTimeThingsListActivity>("_GET_WORK_THING_TYPE" to _BR_THING_NAME)
                }
            }
            R.id._worktime_add_btn -> {
                // The button is disabled before validation to block a second tap; every validation
                // failure and a failed result turn it back on, and success finishes the screen.
                _worktime_add_btn.isEnabled = false
                _commit_work_time()
            }
        }
    }

    /**
     * Checks the fields in a fixed order and reports only the first one that is missing, so the
     * order decides which message the user sees.
     */
    private fun _commit_work_time() {
        if (_work_time_type_model == null) {
            _worktime_add_btn.isEnabled = true
            _hzkj_toast_error(this, "请选择类型")
            return
        }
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
        // The duration fields are checked only for emptiness; whatever text they hold is sent as
        // is, without being recomputed from the two times.
        if (_worktime_add_day_name.text.isNullOrEmpty() || _worktime_add_hour_name.text.isNullOrEmpty() || _worktime_add_minute_name.text.isNullOrEmpty()) {
            _worktime_add_btn.isEnabled = true
            _hzkj_toast_error(this, "请输入正确的加班时长")
            return
        }

        val _presenter = _presenter_worktime_result(this)
        // The chosen type's id, as a string, is the interface name passed to the presenter, so the
        // endpoint depends on which type was picked.
        val _interface_name: String = _work_time_type_model?.id.toString()

        // begin_date and end_date use the same _get_time_2 formatting as the two time labels;
        // result is always sent as "a".
        val _model = mapOf(
            Pair("org_id", _department_model?.id),
            Pair("org_name", _department_model?.name),
            Pair("apply_reason", _worktime_add_remark.text.toString()),
            Pair("begin_date", DateFormatUtil()._get_time_2(_time_start)),
            Pair("end_date", DateFormatUtil()._get_time_2(_time_end)),
            Pair("apply_day", _worktime_add_day_name.text.toString()),
            Pair("apply_hour", _worktime_add_hour_name.text.toString()),
            Pair("apply_minute", _worktime_add_minute_name.text.toString()),
            Pair("leave_cause_id", _work_time_things_model?.id),
            Pair("deduct_way", _work_time_things_model?.deduct_way),
            Pair("result", "a")
        )

        val _json: String = JSONObject(_model).toString()

        // The answer comes back asynchronously through _get_base_result on this activity, which
        // the presenter was built with.
        _presenter._insert_work_time_info(_interface_name, _json)
    }

    /**
     * Handles the result of the submission: on success it shows a toast and closes the screen, on
     * failure it shows an error and lets the user try again.
     */
    override fun _get_base_result(
        _result: Boolean,
        _interface_name: String,
        _message: String?,
        _other: HashMap<String, Any?>?
    ) {
        if (_result) {
            _hzkj_toast(this, "申请成功")
            finish()
        } else {
            _worktime_add_btn.isEnabled = true
            _hzkj_toast_error(this, "申请失败")
        }
    }

    /**
     * This screen declares no permissions.
     */
    override fun _set_user_permission(): Array<String> {
        return emptyArray()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.maintain_add_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        //在这里获取到每个Item的id，然后对对应操作进行处理
        when (item.itemId) {
        //列表
            R.id.action_list -> {
                // The list item opens the overtime list screen; this screen stays open underneath.
                startActivity<WorkTimeListActivity>()
            }
        }
        // The base class is still called for every item, so its result is what this method
        // returns.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Receivers are released here, or in onDestroy when the screen is destroyed without finishing;
     * the flag makes sure they are unregistered only once.
     */
    override fun finish() {
        // Hides the soft keyboard, using the day field as the view, before the screen closes.
        KeyBoardUtil._close_key_board(this, _worktime_add_day_name)
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_department_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_work_time_type_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_work_time_thing_br)
        }
        super.finish()
    }

    override fun onDestroy() {
        // Covers a destroy that happens without finish, for example a system-driven one; after
        // finish has run, the flag is already false.
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_department_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_work_time_type_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_work_time_thing_br)
        }
        super.onDestroy()
    }

}
