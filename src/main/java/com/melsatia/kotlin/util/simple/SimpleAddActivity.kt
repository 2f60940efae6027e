/*
 * A screen with one text box that sends its text as a new entry. Subclasses give the title, the
 * hint and the interface name. The commit button sends the text with the user's id through
 * _request. On success the screen shows a toast and closes; on failure it shows the server's
 * message.
 */
package com.melsatia.kotlin.util.simple

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.R
import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global.get_app_context
import hzkj.hzkj_data_library.base.user.get_user_id
import hzkj.hzkj_data_library.data.entity.result.ResultModel
import hzkj.hzkj_data_library.data.presenter.base._request

/**
 * A write screen of the shell (layout activity_shell_add_layout_kt): a text sent with the user to
 * [_interface_name]; on success it says so and closes, else it shows the server's message.
 */
abstract class SimpleAddActivity(private val _activity_title: String, private val _hint: String,
                                 private val _interface_name: String) : BaseActivity(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_action(R.layout.activity_shell_add_layout_kt)
        findViewById<TextView>(R.id._action_title).text = _activity_title
        findViewById<EditText>(R.id._shell_add_content).hint = _hint
    }

    override fun onClick(_view: View?) {
        // Only the commit button sends anything; a click on any other view, or a null view, does
        // nothing.
        if (_view?.id != R.id._shell_add_commit) return
        val _commit = findViewById<Button>(R.id._shell_add_commit)
        // The button stays disabled while the request runs, so a second tap cannot send the same
        // text twice. The callback turns it back on, whatever the result.
        _commit.isEnabled = false
        val _map = mapOf(
                "_interface_name" to _interface_name,
                "user_id" to (get_app_context()?.let { get_user_id(it) } ?: "0"),
                "content" to findViewById<EditText>(R.id._shell_add_content).text.toString())
        _request(_map, ResultModel()) { _result, _, _error, _model ->
            _commit.isEnabled = true
            val _answer = _model as? ResultModel
            // The request has to succeed and the answer's msg has to report success; a missing
            // model counts as failure.
            if (_result && _answer?.msg?.success == true) {
                _hzkj_toast(this, "提交成功")
                finish()
            } else {
                // The model's own message is shown first, and the request's error only when the
                // model has none.
                _hzkj_toast_error(this, _answer?.message ?: _error)
            }
        }
    }

    /**
     * No permissions are asked for.
     */
    override fun _get_user_permission() {}

    override fun _set_user_permission(): Array<String> = arrayOf()
}
