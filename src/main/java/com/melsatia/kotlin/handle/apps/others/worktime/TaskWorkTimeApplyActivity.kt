/*
 * Submits an audit decision on a work-time task. The launching intent supplies the decision state,
 * the task ids and the actual day, hour and minute values. The state picks a default opinion and a
 * coloured status label. On open, the screen asks the server whether a signature is required and
 * shows the sign layout if so. The menu action builds a JSON body from the intent extras and the
 * typed remark and passes it to the work-time presenter, whose callback _get_base_result
 * broadcasts signals and closes the screen on success.
 */
package com.melsatia.kotlin.handle.apps.others.worktime

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.R

import hzkj.hzkj_data_library.base.global.get_app_context
import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_worktime_result
import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.base.user.get_user_id
import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceOutPermissionInfoModel
import hzkj.hzkj_data_library.data.presenter.base._request
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.ui.keyboard.KeyBoardUtil

import kotlinx.android.synthetic.main.activity_task_apply_layout_kt.*

import org.json.JSONObject

class TaskWorkTimeApplyActivity : BaseActivity(),
    ViewBaseResultInterface {

    private val _activity_title: String = "处理意见"
    /**
     * Opinion used when the remark box is empty; it stays empty if the state extra matches none of
     * the known codes.
     */
    private var _param_remark_default = ""
    private var _audit_state: String = ""

    private var _worktime_info_id: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_view()
    }

    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    override fun _get_user_permission() {
    }

    private fun _init_view() {
        _init_action(R.layout.activity_task_apply_layout_kt)
        val _action_title: TextView = findViewById(R.id._action_title)
        _action_title.text = _activity_title
        _init_bundle()
        // _init_bundle writes to _task_apply_status, a synthetic view, so it runs after
        // _init_action has been given the layout.
        _get_system_config_sign()
    }

    // "a" = agree, "b" = send back, "t" = refuse
    private fun _init_bundle() {
        _audit_state = intent?.getStringExtra("_param_audit_worktime_state") ?: ""
        // A missing state becomes the empty string and matches no branch, so the status label
        // keeps its layout text.
        when (_audit_state) {
            "a" -> {
                _param_remark_default = "同意"
                _set_status(_param_remark_default, "#06AE56")
            }
            "b" -> {
                _param_remark_default = "再次确认"
                _set_status("回退", "#de933d")
            }
            "t" -> {
                _param_remark_default = "不同意"
                _set_status("拒绝", "#c00000")
            }
        }
    }

    private fun _set_status(_text: String, _color: String) {
        _task_apply_status.text = _text
        // Color.parseColor throws IllegalArgumentException on a malformed string; only the three
        // fixed hex values reach it here.
        _task_apply_status.setTextColor(Color.parseColor(_color))
    }

    // Shows the sign layout when the system configuration requires a signature
    private fun _get_system_config_sign() {
        val _interface_name = "/api/pub/getSystemConfigureAjax"
        // Both ids fall back to "0" when no app context is available.
        val _branch_id: String = get_app_context()?.get_branch_id() ?: "0"
        val _user_id: String = get_app_context()?.get_user_id() ?: "0"
        val _item: String = "flow_is_need_sign"
        val _hash: Map<String, String> = mapOf(
            "_interface_name" to _interface_name,
            "branch_id" to _branch_id,
            "user_id" to _user_id,
            "item" to _item
        )
        _request(
            this@TaskWorkTimeApplyActivity,
            _hash, AttenceOutPermissionInfoModel()
        ) { _result, _call_back, _message, _obj ->

            if (_result) {
                (_obj as? AttenceOutPermissionInfoModel)?.let {
                    it.msg?.let { _msg ->
                        _msg.obj?.let { _obj ->
                            if (_obj.toBoolean()) {
                                _task_apply_sign_layout.visibility = View.VISIBLE
                            }
                        }
                    }
                }
            }
        }
    }

    private fun _audit_join_kinder() {
        // Typed text wins even if it is only spaces; an empty box falls back to the default for
        // the state, e.g. state "a" sends its agree text.
        val _audit_task_remark: String = if (!_task_apply_remark?.text?.toString().isNullOrEmpty()) {
            _task_apply_remark.text.toString()
        } else {
            _param_remark_default
        }

        val _presenter_work_time_result =
            _presenter_worktime_result(this as ViewBaseResultInterface)
        val _audit_worktime_task_id = intent?.getIntExtra("_param_audit_worktime_task_id", 0) ?: 0
        val _audit_worktime_task_context_id =
            intent?.getIntExtra("_param_audit_worktime_task_context_id", 0) ?: 0
        val _audit_worktime_task_context_result =
            intent?.getStringExtra("_param_audit_worktime_state") ?: ""
        val _audit_worktime_actual_day =
            intent?.getStringExtra("_param_audit_worktime_day") ?: "0"
        val _audit_worktime_actual_hour =
            intent?.getStringExtra("_param_audit_worktime_hour") ?: "0"
        val _audit_work_time_minute =
            intent?.getStringExtra("_param_audit_worktime_minute") ?: "0"
        val _a_checker: String = get_app_context()?.get_user_id() ?: "0"

        // The same remark fills both opinion and a_check_opinion, result carries the raw state
        // code, and the actual_* values are sent as strings, "0" when an extra is absent.
        val _json: JSONObject = JSONObject(
            mapOf<String, Any>(
                "id" to _audit_worktime_task_context_id
                , "result" to _audit_worktime_task_context_result
                , "opinion" to _audit_task_remark
                , "actual_day" to _audit_worktime_actual_day
                , "actual_hour" to _audit_worktime_actual_hour
                , "actual_minute" to _audit_work_time_minute
                , "a_checker" to _a_checker
                , "a_check_opinion" to _audit_task_remark
            )
        )

        // The task id travels outside the JSON, and the presenter reports back through
        // _get_base_result.
        _presenter_work_time_result._auditing_work_time_info(
            _audit_worktime_task_id,
            _json.toString()
        )
    }

    override fun _get_base_result(
        _result: Boolean,
        _interface_name: String,
        _message: String?,
        _other: HashMap<String, Any?>?,
    ) {
        if (_result) {
            // These two broadcasts go out before the screen finishes, so receivers elsewhere can
            // refresh the handle list and close the task detail.
            this@TaskWorkTimeApplyActivity.sendBroadcast(Intent("_get_br_handle_list"))
            this@TaskWorkTimeApplyActivity.sendBroadcast(Intent("_finish_task_work_info"))
            this@TaskWorkTimeApplyActivity._hzkj_toast("审核成功")
            finish()
        } else {
            this@TaskWorkTimeApplyActivity._hzkj_toast_error("审核失败")
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.department_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The select item of department_menu acts as the submit button.
            R.id.action_select -> _audit_join_kinder()
        }
        // super is called even after the submit item has been handled.
        return super.onOptionsItemSelected(item)
    }

    override fun finish() {
        // Hides the keyboard tied to the remark field on every close, success or back.
        KeyBoardUtil._close_key_board(this@TaskWorkTimeApplyActivity, _task_apply_remark)
        super.finish()
    }

}
