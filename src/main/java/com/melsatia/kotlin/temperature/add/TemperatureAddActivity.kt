/*
 * Lets the user enter a body temperature and submit it through the temperature presenter. An
 * options-menu item opens TemperatureListActivity. Pressing the submit button makes it
 * unclickable. It becomes clickable again when parsing fails or when _get_base_result reports the
 * outcome. The soft keyboard is closed on submit and again when the activity finishes.
 */
package com.melsatia.kotlin.temperature.add

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.melsatia.kotlin.base.BaseNotAutoActivity
import com.melsatia.kotlin.temperature.list.TemperatureListActivity
import com.melsatia.org.R
import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_temperature_result
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.ui.keyboard.KeyBoardUtil
import java.util.HashMap
import org.jetbrains.anko.startActivity

class TemperatureAddActivity : BaseNotAutoActivity(), View.OnClickListener, ViewBaseResultInterface {

    /**
     * 界面标题
     */
    private val _activity_title: String = "健康登记"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_view()
    }

    private fun _init_view() {
        //初始化布局
        _init_action(R.layout.activity_temperature_add_layout_kt)
        //设置界面标题
        findViewById<TextView>(R.id._action_title).text = _activity_title
    }

    /**
     * Views are matched by identity against the submit button looked up here. Any other view falls
     * into the empty else branch.
     */
    override fun onClick(_view: View?) {
        when (_view) {
            findViewById<TextView>(R.id._temperature_add_btn) -> {
                //关闭软键盘
                KeyBoardUtil._close_key_board(this, findViewById<EditText>(R.id._temperature_add_input))
                //设置按钮不可点击
                findViewById<TextView>(R.id._temperature_add_btn).isClickable = false
                try {
                    //校验体温输入格式
                    findViewById<EditText>(R.id._temperature_add_input).text.toString().toDouble()
                    //开始上传体温信息
                    _presenter_temperature_result(this)
                            ._insert_temperature_info(findViewById<EditText>(R.id._temperature_add_input).text.toString())
                } catch (e: Exception) {
                    //设置提交按钮可点击
                    findViewById<TextView>(R.id._temperature_add_btn).isClickable = true
                    //输入格式错误提示
                    _hzkj_toast_error(this, "请输入正确的体温格式，例如：36.5")
                }
            }
            else -> {
            }
        }
    }

    /**
     * On success the input is cleared and a toast is shown. On failure the toast shows _message,
     * or a fixed fallback text when _message is null. Either way the button is re-enabled, which
     * releases the lock set in onClick.
     */
    override fun _get_base_result(_result: Boolean, _interface_name: String,
                                  _message: String?, _other: HashMap<String, Any>?) {
        if (_result) {
            //清空输入框
            findViewById<EditText>(R.id._temperature_add_input).setText("")
            //成功提示
            _hzkj_toast(this, "上报体温成功")
        } else {
            //失败提示
            _hzkj_toast_error(this, _message ?: "上报体温失败，请联系管理")
        }
        //恢复按钮可点击
        findViewById<TextView>(R.id._temperature_add_btn).isClickable = true
    }

    /**
     * Inflates base_list_menu; its action_list item is handled in onOptionsItemSelected.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.base_list_menu, menu)
        return true
    }

    /**
     * After starting the list screen, the call still falls through to super, and super's return
     * value is what gets returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_list) {
            startActivity<TemperatureListActivity>()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The keyboard is closed while the input view is still available, before super.finish runs.
     */
    override fun finish() {
        KeyBoardUtil._close_key_board(this, findViewById<EditText>(R.id._temperature_add_input))
        super.finish()
    }

    override fun _get_user_permission() {
    }

    /**
     * Lists no permissions; _get_user_permission above does nothing.
     */
    override fun _set_user_permission(): Array<String> {
        val permission: Array<String> = arrayOf()
        return permission
    }
}
