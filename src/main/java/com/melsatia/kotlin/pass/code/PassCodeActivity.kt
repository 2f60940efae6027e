/*
 * Handles the code-entry step of a password reset. It shows the phone number from the launching
 * intent, runs a resend countdown and checks a code that arrives by broadcast. A Timer posts a
 * PassCodeTickRunnable to the UI thread every second, and that tick lowers the shared _time.
 * Pressing send resets _time and asks the user-code presenter for a new code, which
 * _get_user_code_info stores as the "_user_code" intent extra. The receiver compares each incoming
 * code with that extra and, on a match, opens PassInputActivity with the phone and finishes.
 */
package com.melsatia.kotlin.pass.code

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.pass.input.PassInputActivity
import com.melsatia.org.R
import com.melsatia.org.util.number.NumberInputView
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_user_code
import hzkj.hzkj_data_library.data.entity.ekinder.user.UserCodeModel
import hzkj.hzkj_data_library.data.view.ekinder.user.ViewUserCodeInfoInterface
import hzkj.hzkj_data_library.ui.keyboard.KeyBoardUtil
import org.jetbrains.anko.startActivity
import qqkj.qqkj_library.broadcast.BroadCastUtil
import java.util.Timer
import java.util.TimerTask

class PassCodeActivity : BaseActivity(), View.OnClickListener, ViewUserCodeInfoInterface {

    /**
     * Started in _init_view and cancelled in both finish and onDestroy; a second Timer.cancel has
     * no effect.
     */
    private var _timer: Timer? = null
    /**
     * Seconds left before a resend is allowed, internal so PassCodeTickRunnable can lower it. The
     * timer is never stopped, so it keeps falling below zero after the countdown ends until send
     * resets it to 60.
     */
    internal var _time = 60
    /**
     * True while _code_br is registered, so that finish and onDestroy unregister it only once.
     */
    private var _br_tag = true

    private val _code_br: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, _br_intent: Intent?) {
            val _u_code = _br_intent?.getStringExtra("code")
            // The expected code is read from the intent on every broadcast, so a code stored by
            // _get_user_code_info after a resend replaces the first one.
            if(_u_code == intent.getStringExtra("_user_code")) {
                startActivity<PassInputActivity>("_user_phone" to intent.getStringExtra("_user_phone"))
                finish()
                return
            }
            _hzkj_toast_error(this@PassCodeActivity, "验证码输入错误")
            // A wrong code clears every digit so the user starts again.
            findViewById<NumberInputView>(R.id._pass_code_input).deleteAll()
        }
    }

    /**
     * 计时线程
     */
    private val _task = object : TimerTask() {
        override fun run() {
            // Timer threads must not touch views, so each tick is handed to the UI thread.
            runOnUiThread(PassCodeTickRunnable(this@PassCodeActivity))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        set_is_check(false)

        _init_view()

        BroadCastUtil.getIns(this)._get_broadcast("code_val", _code_br)
    }

    @SuppressLint("SetTextI18n")
    private fun _init_view() {
        _init_action(R.layout.activity_pass_code_layout_kt)
        findViewById<TextView>(R.id._action_title).text = "重置密码"

        //phone
        findViewById<TextView>(R.id._pass_code_phone).text = (intent.getStringExtra("_user_phone") ?: "")

        //start time
        _timer = Timer()

        // With no initial delay, the first tick runs at once and turns 60 into 59, so the screen
        // opens showing 59S.
        _timer?.schedule(_task, 0, 1000)
    }

    override fun onClick(_view: View?) {
        when(_view?.id) {
            R.id._pass_code_clear -> findViewById<NumberInputView>(R.id._pass_code_input).deleteAll()
            R.id._pass_code_send -> {
                //restart

                _time = 60

                _presenter_user_code(this)._send_code(intent.getStringExtra("_user_phone"))

                findViewById<Button>(R.id._pass_code_send).visibility = View.GONE
                // Shown at once to match what the next tick produces, since that tick turns the
                // reset 60 into 59.
                findViewById<TextView>(R.id._pass_code_time).text = "59S"
                findViewById<TextView>(R.id._pass_code_time).visibility = View.VISIBLE
                findViewById<TextView>(R.id._pass_code_time_info).visibility = View.VISIBLE
            }
        }
    }

    /** The code sent again: it is the one the input is compared with from now on. */
    override fun _get_user_code_info(_result: Boolean, _interface_name: String, _model: UserCodeModel.MsgModel?, _error: String) {
        if(!_result) {
            _hzkj_toast_error(this, _error)
            return
        }
        intent.putExtra("_user_code", "${_model?.obj}")
    }

    override fun finish() {

        KeyBoardUtil._close_key_board(this, findViewById<EditText>(R.id._pass_code_keyboard))

        // The flag is cleared before unregistering, so a later onDestroy skips the second
        // unregister call.
        if(_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_code_br)
        }

        _timer?.cancel()

        super.finish()
    }

    override fun onDestroy() {
        if(_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_code_br)
        }

        _timer?.cancel()

        super.onDestroy()
    }

    override fun _get_user_permission() {}

    override fun _set_user_permission(): Array<String> = arrayOf()

}
