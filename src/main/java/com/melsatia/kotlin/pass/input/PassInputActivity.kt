/*
 * Handles the last step of a password reset. It reads the new password twice, checks it locally
 * and sends it, with the phone number from the launching intent, to the user-result presenter.
 * _update_pass disables the finish button before checking and re-enables it on each rejection. The
 * presenter's answer arrives in _get_base_result. On failure it re-enables the button and shows an
 * error. On success it closes the other activities, opens LoginActivity and finishes.
 */
package com.melsatia.kotlin.pass.input

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.R
import com.melsatia.org.login.LoginActivity
import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_user_result
import hzkj.hzkj_data_library.base.global.get_hzkj_stack
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.ui.keyboard.KeyBoardUtil
import org.jetbrains.anko.startActivity
import java.util.HashMap

class PassInputActivity : BaseActivity(), View.OnClickListener, ViewBaseResultInterface {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        set_is_check(false)

        _init_view()
    }

    private fun _init_view() {
        _init_action(R.layout.activity_pass_input_layout_kt)
        findViewById<TextView>(R.id._action_title).text = "重置密码"
    }

    private fun _update_pass() {
        KeyBoardUtil._close_key_board(this, findViewById<EditText>(R.id._input_pass))

        // Disabled first so further taps do nothing while the checks and request run; each early
        // return below turns it back on.
        findViewById<Button>(R.id._input_pass_finish).isEnabled = false

        if(findViewById<EditText>(R.id._input_pass).text.isNullOrEmpty()) {
            _hzkj_toast_error(this, "请输入新密码")
            findViewById<Button>(R.id._input_pass_finish).isEnabled = true
            return
        }

        if(findViewById<EditText>(R.id._input_pass_sure).text.isNullOrEmpty()) {
            _hzkj_toast_error(this, "请输入确认密码")
            findViewById<Button>(R.id._input_pass_finish).isEnabled = true
            return
        }

        // Both fields are compared as plain strings, so a trailing space in one makes them differ.
        if(findViewById<EditText>(R.id._input_pass).text.toString() != findViewById<EditText>(R.id._input_pass_sure).text.toString()) {
            _hzkj_toast_error(this, "两次密码不一致")
            findViewById<Button>(R.id._input_pass_finish).isEnabled = true
            return
        }

        // Length is checked before the pattern, so 8 to 15 characters is the range that counts.
        // For example, "Abc1!" fails here and never reaches the pattern.
        if(findViewById<EditText>(R.id._input_pass).text.toString().length < 8) {
            _hzkj_toast_error(this, "密码长度低于8位")
            findViewById<Button>(R.id._input_pass_finish).isEnabled = true
            return
        }

        if(findViewById<EditText>(R.id._input_pass).text.toString().length > 15) {
            _hzkj_toast_error(this, "密码长度不能超出15位")
            findViewById<Button>(R.id._input_pass_finish).isEnabled = true
            return
        }

        // The lookaheads require at least one digit, one lowercase letter, one uppercase letter
        // and one symbol from the listed set. "Abcdefg1!" passes, while "abcdefg1!" fails for lack
        // of an uppercase letter.
        val _regex = "^(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])(?=.*[@$!%*?&/:+#.,_|:;'~()={}<>-]).{8,}$"
        if(!findViewById<EditText>(R.id._input_pass).text.toString().matches(_regex.toRegex())) {
            _hzkj_toast_error(this, "密码长度必须为8位以上，请包含数字，大小写字母，特殊符号")
            findViewById<Button>(R.id._input_pass_finish).isEnabled = true
            return
        }

        // The button stays disabled until _get_base_result reports the outcome.
        _presenter_user_result(this)._update_user_pass(intent.getStringExtra("_user_phone"), findViewById<EditText>(R.id._input_pass).text.toString())
    }

    override fun onClick(_view: View?) {
        when(_view?.id) {
            R.id._input_pass_finish -> {
                _update_pass()
            }
        }
    }

    override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any>?) {
        if(!_result) {

            findViewById<Button>(R.id._input_pass_finish).isEnabled = true

            // Falls back to a fixed text when no message comes back.
            _hzkj_toast_error(this, _message ?: "请求异常，请联系客服")
            return
        }

        // The other activities are closed before LoginActivity starts, so the reset screens are
        // not kept behind the login screen.
        get_hzkj_stack()._finish_all_other_activity()

        _hzkj_toast(this, "密码修改成功，请重新登录")

        startActivity<LoginActivity>()
        finish()
    }

    override fun _get_user_permission() {}

    override fun _set_user_permission(): Array<String> = arrayOf()

}
