/*
 * Loads the request by context type, id and inst_id and writes either a text summary or the error
 * into one text view. Only a successful load with a body goes on to _init_menu, which shows the
 * bottom menu. Each menu button opens TaskSignWebActivity with a one-letter result and the task id
 * as a string.
 */
package com.melsatia.kotlin.handle.apps.others

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.handle.apps.others.sign.TaskSignWebActivity
import com.melsatia.org.R

import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.data.entity.ekinder.handle.ApplyInfoModel
import hzkj.hzkj_data_library.data.presenter.base._request

import org.jetbrains.anko.startActivity

/**
 * A request's to-do screen, shaped like TaskWorkTimeInfoActivity: the request the extras
 * `_<_prefix>_info_id` / `_inst_id` name, and unless `_menu_none` is 1 (a handled task) the bottom
 * 同意 / 拒绝 / 回退, which go on to TaskSignWebActivity with the result and `_<_prefix>_task_id`;
 * 回退 only where the task has a step to go back to (`_<_prefix>_back`).
 */
abstract class TaskApplyInfoActivity(private val _activity_title: String, private val _prefix: String, private val _type: String) : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_action(R.layout.activity_task_apply_info_layout_kt)
        findViewById<TextView>(R.id._action_title).text = _activity_title
        // Extra names come from the prefix, e.g. TaskMaintainInfoActivity reads
        // "_maintain_info_id"; a missing extra sends 0.
        _request(this, mapOf("_interface_name" to "/api/apply/selectApplyInfoAjax", "type" to _type,
                "id" to intent.getIntExtra("_${_prefix}_info_id", 0), "inst_id" to intent.getIntExtra("_${_prefix}_inst_id", 0)),
                ApplyInfoModel()) { _result, _, _error, _model ->
            val _info = (_model as? ApplyInfoModel)?.msg?.obj
            // On failure the server's msg.message is preferred over the request error; a null
            // type_name shows "无".
            findViewById<TextView>(R.id._task_apply_info_text).text = if (!_result || _info == null) (_model as? ApplyInfoModel)?.msg?.message ?: _error else
                "申请人: ${_info.applier_name}\n申请时间: ${_info.apply_date}\n类型: ${_info.type_name ?: "无"}\n标题: ${_info.title}\n说明: ${_info.content}\n状态: ${_info.status_name}"
            // On failure, with no body, or with _menu_none set to 1, the menu stays hidden and
            // gets no listeners.
            if (_result && _info != null && intent.getIntExtra("_menu_none", 0) != 1) _init_menu()
        }
    }

    private fun _init_menu() {
        findViewById<LinearLayout>(R.id._task_bottom_menu).visibility = View.VISIBLE
        // A missing task id becomes "0".
        val _task_id = intent.getIntExtra("_${_prefix}_task_id", 0).toString()
        // "a" agrees, "t" refuses, and "b" (below) goes back.
        findViewById<RelativeLayout>(R.id._task_menu_agree).setOnClickListener { startActivity<TaskSignWebActivity>("_result" to "a", "_task_id" to _task_id) }
        findViewById<RelativeLayout>(R.id._task_menu_refuse).setOnClickListener { startActivity<TaskSignWebActivity>("_result" to "t", "_task_id" to _task_id) }
        findViewById<RelativeLayout>(R.id._task_menu_back).setOnClickListener {
            // The back extra is read as a string; if it is missing or empty, the tap only toasts.
            if (!intent.getStringExtra("_${_prefix}_back").isNullOrEmpty()) startActivity<TaskSignWebActivity>("_result" to "b", "_task_id" to _task_id)
            else _hzkj_toast(this, "此处理任务没有回退功能")
        }
    }

    override fun _get_user_permission() {
    }

    override fun _set_user_permission(): Array<String> = arrayOf()
}
