/*
 * Fills the request form, hides the type row unless a type is to be picked, and registers _type_br
 * under an action name of its own. Tapping the type row opens the picker with that action and the
 * current choice, and the picker's answer sets _type_model and the row's text. Submitting checks
 * the fields, disables the button and posts the request. Success toasts and closes the screen,
 * while failure re-enables the button and shows the server's message. The receiver is dropped in
 * finish, or in onDestroy when the screen goes without finishing.
 */
package com.melsatia.kotlin.handle.apps.others

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.maintain.type.MaintainTypeListActivity
import com.melsatia.org.R

import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global.get_app_context
import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.base.user.get_user_id
import hzkj.hzkj_data_library.data.entity.ekinder.purchase.PurchaseTypeListModel
import hzkj.hzkj_data_library.data.entity.result.ResultModel
import hzkj.hzkj_data_library.data.presenter.base._request

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.broadcast.BroadCastUtil

/**
 * A request that goes to the approver's to-dos as context type [_type]: what is asked for
 * ([_title_hint]) and why, and, where [_pick_type], its type from MaintainTypeListActivity (which
 * answers by the `_GET_MAINTAIN_TYPE` broadcast named here).
 */
abstract class ApplyAddActivity(private val _activity_title: String, private val _type: String, private val _title_hint: String,
                                private val _pick_type: Boolean) : BaseActivity(), View.OnClickListener {

    /**
     * One action per context type, e.g. "_apply_add_br_type_Enter", so screens of different types
     * do not receive each other's answers.
     */
    private val _BR_TYPE_NAME = "_apply_add_br_type_$_type"

    /**
     * Stays null unless picked; sent as type_id.
     */
    private var _type_model: PurchaseTypeListModel.MsgModel.ObjModel? = null

    private val _type_br = object : BroadcastReceiver() {
        override fun onReceive(_context: Context?, _intent: Intent?) {
            _type_model = _intent?.getSerializableExtra("_maintain_type_model") as? PurchaseTypeListModel.MsgModel.ObjModel
            // An answer without a model of this class resets the choice to null and empties the
            // row text.
            findViewById<TextView>(R.id._apply_add_type_name).text = _type_model?.count
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_action(R.layout.activity_apply_add_layout_kt)
        findViewById<TextView>(R.id._action_title).text = _activity_title
        findViewById<EditText>(R.id._apply_add_title).hint = _title_hint
        findViewById<RelativeLayout>(R.id._apply_add_type_rel).visibility = if (_pick_type) View.VISIBLE else View.GONE
        findViewById<RelativeLayout>(R.id._apply_add_type_rel).setOnClickListener(this)
        findViewById<Button>(R.id._apply_add_btn).setOnClickListener(this)
        BroadCastUtil.getIns(this)._get_broadcast(_BR_TYPE_NAME, _type_br)
    }

    override fun onClick(_view: View?) {
        when (_view?.id) {
            R.id._apply_add_type_rel -> startActivity<MaintainTypeListActivity>("_GET_MAINTAIN_TYPE" to _BR_TYPE_NAME, "_maintain_type_model" to _type_model)
            R.id._apply_add_btn -> _commit()
        }
    }

    private fun _commit() {
        val _title = findViewById<EditText>(R.id._apply_add_title).text.toString()
        when {
            // The type is checked before the title; each failed check only toasts and sends
            // nothing.
            _pick_type && _type_model == null -> return _hzkj_toast_error(this, "请选择类型")
            // A title of only spaces counts as empty, and the message uses the hint, e.g.
            // "请填写幼儿姓名".
            _title.isBlank() -> return _hzkj_toast_error(this, "请填写$_title_hint")
        }
        // Disabled so a second tap cannot send the request twice; it is enabled again only when
        // the request fails.
        findViewById<Button>(R.id._apply_add_btn).isEnabled = false
        // Branch and user ids go as null, not "0", when there is no app context.
        _request(this, mapOf("_interface_name" to "/api/apply/addApplyAjax", "branch_id" to get_app_context()?.let { get_branch_id(it) },
                "user_id" to get_app_context()?.let { get_user_id(it) }, "type" to _type, "type_id" to _type_model?.id,
                "title" to _title, "content" to findViewById<EditText>(R.id._apply_add_content).text.toString()), ResultModel()) { _result, _, _, _model ->
            if (_result && (_model as? ResultModel)?.msg?.success == true) {
                _hzkj_toast(this, "申请成功")
                finish()
            } else {
                findViewById<Button>(R.id._apply_add_btn).isEnabled = true
                _hzkj_toast_error(this, (_model as? ResultModel)?.message ?: "申请失败")
            }
        }
    }

    override fun finish() {
        BroadCastUtil.getIns(this)._get_un_broadcast(_type_br)
        super.finish()
    }

    override fun onDestroy() {
        // When the screen is finishing, finish has already unregistered the receiver, so this only
        // covers destruction without finish.
        if (!isFinishing) BroadCastUtil.getIns(this)._get_un_broadcast(_type_br)
        super.onDestroy()
    }

    override fun _get_user_permission() {
    }

    override fun _set_user_permission(): Array<String> = arrayOf()
}
