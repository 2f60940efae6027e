/*
 * Runs a password-reset screen that checks a phone number and a locally shown code, then asks the
 * server to confirm the account and send an SMS code. A commit click validates the inputs and
 * calls the account check. `_get_base_result` receives that check and triggers the send-code
 * request. `_get_user_code_info` receives the sent code and hands it, with the phone, to
 * `PassCodeActivity`. The commit button stays disabled through this chain and is re-enabled on
 * every failure path.
 */
package com.melsatia.kotlin.pass.reset

import android.os.Bundle
import android.view.View

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.pass.code.PassCodeActivity
import com.melsatia.org.R

import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_user_code
import hzkj.hzkj_data_library.base.global._presenter_user_result
import hzkj.hzkj_data_library.data.entity.ekinder.user.UserCodeModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ekinder.user.ViewUserCodeInfoInterface
import hzkj.hzkj_data_library.ui.keyboard.KeyBoardUtil

import kotlinx.android.synthetic.main.activity_pass_reset_layout_kt.*

import org.jetbrains.anko.startActivity

class PassResetActivity : BaseActivity(), View.OnClickListener,
    ViewBaseResultInterface,
    ViewUserCodeInfoInterface {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        set_is_check(false)
        _init_view()
    }

    private fun _init_view() {

        _init_action(R.layout.activity_pass_reset_layout_kt)

        this._action_title.text = "重置密码"
        _pass_reset_phone.isEnabled = true
        // The phone field is locked only when the caller passes a non-empty phone; a missing or
        // empty extra leaves it editable and blank.
        if (this.intent.getStringExtra("_user_phone") != null) {
            if ((this.intent.getStringExtra("_user_phone") ?: "").isNotEmpty()) {
                _pass_reset_phone.isEnabled = false
            }
        }
        _pass_reset_phone.setText(
            this.intent.getStringExtra("_user_phone") ?: ""
        )

        // The last four digits of the current time serve as the displayed verification code
        var start_time = System.currentTimeMillis().toString()

        // For example, a millisecond string ending in ...1234 takes the substring from length-4 to
        // length, giving "1234".
        _pass_reset_code_view.text =
            start_time.substring(start_time.length - 4, start_time.length)

    }

    private fun _commit_reset() {
        KeyBoardUtil._close_key_board(this, _pass_reset_phone)

        // Disabling the button here blocks repeat submits; each early return below must re-enable
        // it or the screen stays stuck.
        _pass_reset_commit.isEnabled = false

        if (_pass_reset_phone.text.isNullOrEmpty()) {
            _hzkj_toast_error(this, "请输入手机号")
            _pass_reset_commit.isEnabled = true
            return
        }

        if (_pass_reset_code.text.isNullOrEmpty()) {
            _hzkj_toast_error(this, "请输入验证码")
            _pass_reset_commit.isEnabled = true
            return
        }

        // The typed code must exactly equal the text shown in `_pass_reset_code_view`, compared as
        // strings.
        if (_pass_reset_code.text.toString() !=
            _pass_reset_code_view.text.toString()
        ) {
            _hzkj_toast_error(this, "验证码输入错误")
            _pass_reset_commit.isEnabled = true
            return
        }

        // This activity is passed as the view, so the outcome comes back through
        // `_get_base_result`.
        _presenter_user_result(this)
            ._check_user_account(_pass_reset_phone.text.toString())

    }

    override fun onClick(_view: View?) {
        when (_view?.id) {
            R.id._pass_reset_commit -> {
                _commit_reset()
            }

        }
    }

    override fun _get_base_result(
        _result: Boolean,
        _interface_name: String,
        _message: String?,
        _other: HashMap<String, Any?>?
    ) {

        // A failed account check shows the server message, or a fallback text when it is null.
        if (!_result) {
            _pass_reset_commit.isEnabled = true
            _hzkj_toast_error(this, _message ?: "请求异常，请联系客服")
            return
        }

        // The send-code request runs only after the account check succeeded; its reply arrives in
        // `_get_user_code_info`.
        _presenter_user_code(this)
            ._send_code(_pass_reset_phone.text.toString())
    }

    override fun _get_user_code_info(
        _result: Boolean,
        _interface_name: String,
        _model: UserCodeModel.MsgModel?,
        _error: String
    ) {

        if (!_result) {
            _pass_reset_commit.isEnabled = true
            _hzkj_toast_error(this, _error)
            return
        }

        // If `_model` is null, the string template passes the text "null" as the code.
        startActivity<PassCodeActivity>(
            Pair("_user_code", "${_model?.obj}"),
            Pair("_user_phone", _pass_reset_phone.text.toString())
        )

        // Finishing removes this screen, so back navigation from the next screen skips it.
        finish()

    }

    override fun _get_user_permission() {

    }

    /**
     * An empty array means this screen declares no permissions of its own.
     */
    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

}
