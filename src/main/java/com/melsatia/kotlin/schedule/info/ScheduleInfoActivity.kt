/*
 * Shows the details of one schedule entry, chosen by a source and an id from the launching intent,
 * and lets the user toggle its completion state, delete it, or open it for editing. onCreate sends
 * two presenter requests. One answer sets the permission flag, and the other fills the views and
 * caches the model. Results return through three view-interface callbacks. A successful state
 * update broadcasts _hz_schedule_info, which the activity's own receiver turns into a fresh detail
 * request, so the screen reloads itself. The permission flag and the cached model are shared state
 * that the button, menu and dialog handlers check before acting.
 */
package com.melsatia.kotlin.schedule.info

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.schedule.update.ScheduleUpdateActivity
import com.melsatia.org.R

import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_schedule_if_kinder_info
import hzkj.hzkj_data_library.base.global._presenter_schedule_info
import hzkj.hzkj_data_library.base.global._presenter_schedule_result
import hzkj.hzkj_data_library.base.global.get_branch_id
import hzkj.hzkj_data_library.data.entity.ekinder.schedule.ScheduleIfKinderModel
import hzkj.hzkj_data_library.data.entity.ekinder.schedule.ScheduleInfoModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ekinder.schedule.ViewScheduleIfKinderInfoInterface
import hzkj.hzkj_data_library.data.view.ekinder.schedule.ViewScheduleInfoInterface

import java.io.Serializable

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.broadcast.BroadCastUtil
import qqkj.qqkj_library.view.dialog.DialogUtil

/**
 * Serves as the view for three presenters, and each callback receives a result flag and the
 * interface name along with its payload.
 */
class ScheduleInfoActivity : BaseActivity()
        , ViewBaseResultInterface
        , ViewScheduleInfoInterface
        , ViewScheduleIfKinderInfoInterface {

    private val _activity_title = "详情"

    // Both values are read once in onCreate and passed unchanged to every detail request,
    // including reloads triggered by the receiver.
    private var _schedule_source: String? = null
    private var _schedule_id: String? = null
    // Holds the last successfully loaded detail; it is null until the first success, and both menu
    // actions return early while it is null.
    private var _schedule_info_model: ScheduleInfoModel.MsgModel.ObjModel? = null

    // 删除日程对话框
    private var _dialog: AlertDialog? = null
    // Becomes true only when the kinder-info response reports true and is never reset here; the
    // state button and both menu items refuse to act while it is false, including before that
    // response arrives.
    private var _schedule_permission: Boolean = false

    // True while _br is registered; finish and onDestroy each clear it before unregistering, so
    // the receiver is unregistered at most once.
    private var _br_tag = true
    // Any matching broadcast re-requests the detail with the same source and id, which reruns
    // _get_schedule_info and rebinds every view and the state button's listener.
    private val _br = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            _presenter_schedule_info(this@ScheduleInfoActivity)._get_schedule_info(_schedule_source, _schedule_id)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing extra leaves the field null, and that null is passed to every detail request
        // as it is.
        _schedule_source = intent.getStringExtra("_schedule_info_source")
        _schedule_id = intent.getStringExtra("_schedule_info_id")

        _init_view()

        // The two requests are independent, so their callbacks can arrive in either order; the
        // button listeners read the permission flag at click time, not when they are bound.
        _presenter_schedule_if_kinder_info(this@ScheduleInfoActivity)._get_schedule_has_kinder_info()
        _presenter_schedule_info(this@ScheduleInfoActivity)._get_schedule_info(_schedule_source, _schedule_id)


        // The receiver is registered after both requests go out, and it stays registered until
        // finish or destroy.
        BroadCastUtil.getIns(this)._get_broadcast("_hz_schedule_info", _br)
    }

    private fun _init_view() {
        _init_action(R.layout.activity_schedule_info_layout_kt)

        findViewById<TextView>(R.id._action_title).text = _activity_title
    }

    // Only a successful response whose obj is true grants permission; a failure, a null model or
    // false leaves the flag unchanged.
    override fun _get_schedule_kinder_info(_result: Boolean, _interface_name: String, _model: ScheduleIfKinderModel.MsgModel?, _error: String?) {
        if (_result && _model != null) {
            if (_model.obj) {
                _schedule_permission = true
            }
        }
    }

    // A failed result only shows an error toast, and a successful null model returns without
    // touching the views or the cached model.
    override fun _get_schedule_info(_result: Boolean, _interface_name: String, _model: ScheduleInfoModel.MsgModel.ObjModel?, _error: String?) {
        if (_result) {
            if (_model == null) {
                return
            }

            // Cached so the click listeners, menu handlers and edit screen all use the values from
            // the latest load.
            _schedule_info_model = _model

            findViewById<TextView>(R.id._schedule_range).text = _schedule_info_model?.scope_name

            if (_schedule_info_model?.color != null) {
                // Colours of five characters or fewer are skipped, and the colour row then keeps
                // whatever visibility it already had.
                if (_schedule_info_model?.color!!.length > 5) {

                    findViewById<LinearLayout>(R.id._rang_lin).visibility = View.VISIBLE

                    // Expects a form like rgb(25, 178, 140): dropping the first four characters
                    // and the last one leaves 25, 178, 140, which splits on comma-space into three
                    // integer channels for Color.rgb.
                    val _color = _schedule_info_model?.color!!.substring(4, _schedule_info_model?.color!!.length - 1).split(", ")
                    findViewById<TextView>(R.id._schedule_range_color).setBackgroundColor(Color.rgb(_color[0].toInt(), _color[1].toInt(), _color[2].toInt()))
                }
            }

            findViewById<TextView>(R.id._schedule_info_content).text = _schedule_info_model?.content

            findViewById<TextView>(R.id._schedule_info_time).text =
                    "日程时间：${_schedule_info_model?.begin_date}" +
                            "   安排人：${_schedule_info_model?.creator_name}"

            // A null or empty reminder time shows a fixed placeholder instead.
            val _remind_time = _schedule_info_model?.reminder_date
            if (!_remind_time.isNullOrEmpty()) {
                findViewById<TextView>(R.id._schedule_info_remind_time).text =
                        "提醒时间：${_remind_time}"
            } else {
                findViewById<TextView>(R.id._schedule_info_remind_time).text =
                        "提醒时间：暂无"
            }
            val _remind_person = _schedule_info_model?.reminderList
            if (!_remind_person.isNullOrEmpty()) {
                // Each name is followed by a comma and the final comma is cut off, so entries A
                // and B build A,B, which becomes A,B; user_name is used before name.
                var _names = ""
                for (i in 0 until _remind_person.size) {
                    _names += "${_remind_person[i]?.user_name ?: _remind_person[i]?.name},"
                }
                _names = _names.substring(0, _names.length - 1)

                findViewById<TextView>(R.id._schedule_info_remind_person).text = "提醒人：$_names"
            } else {
                findViewById<TextView>(R.id._schedule_info_remind_person).text = "提醒人：暂无"
            }

            // Any status other than the two handled values leaves the state text, button and
            // listener as the layout or an earlier load set them.
            when (_schedule_info_model?.status) {
                "Pu" -> {
                    findViewById<TextView>(R.id._schedule_info_state)?.text = "日程状态：未完成"
                    findViewById<TextView>(R.id._schedule_info_state)?.setTextColor(Color.parseColor("#a3a3a3"))
                    findViewById<Button>(R.id._schedule_info_state_btn)?.text = "点击完成"
                    findViewById<Button>(R.id._schedule_info_state_btn)?.setBackgroundColor(Color.parseColor("#19b28c"))
                    findViewById<Button>(R.id._schedule_info_state_btn)?.setTextColor(Color.parseColor("#ffffff"))

                    // The click sends the whole cached record back with only the status changed to
                    // Cf; null fields are sent as empty strings, and a null branch id as 0.
                    findViewById<Button>(R.id._schedule_info_state_btn)?.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            if (!_schedule_permission) {
                                _hzkj_toast_error(this@ScheduleInfoActivity, "您没有权限更改日程状态")
                                return
                            }
                            _presenter_schedule_result(this@ScheduleInfoActivity)._update_schedule_info(
                                _schedule_info_model?.id ?: "",
                                "Cf",
                                _schedule_info_model?.content ?: "",
                                _schedule_info_model?.begin_date ?: "",
                                _schedule_info_model?.reminder_date ?: "",
                                _schedule_info_model?.reminder ?: "",
                                "S",
                                get_branch_id() ?: "0",
                                _schedule_info_model?.scope_id ?: "")
                        }
                    })
                }
                "Cf" -> {
                    findViewById<TextView>(R.id._schedule_info_state)?.text = "日程状态：已完成"
                    findViewById<TextView>(R.id._schedule_info_state)?.setTextColor(Color.parseColor("#07a86d"))
                    findViewById<Button>(R.id._schedule_info_state_btn)?.text = "取消完成"
                    findViewById<Button>(R.id._schedule_info_state_btn)?.setBackgroundColor(Color.parseColor("#dbdbdb"))
                    findViewById<Button>(R.id._schedule_info_state_btn)?.setTextColor(Color.parseColor("#6b6b6b"))

                    // Mirrors the Pu branch but sends status Pu, so each successful click flips
                    // the state and the reload binds the opposite branch.
                    findViewById<Button>(R.id._schedule_info_state_btn)?.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            if (!_schedule_permission) {
                                _hzkj_toast_error(this@ScheduleInfoActivity, "您没有权限更改日程状态")
                                return
                            }
                            _presenter_schedule_result(this@ScheduleInfoActivity)._update_schedule_info(
                                _schedule_info_model?.id ?: "",
                                "Pu",
                                _schedule_info_model?.content ?: "",
                                _schedule_info_model?.begin_date ?: "",
                                _schedule_info_model?.reminder_date ?: "",
                                _schedule_info_model?.reminder ?: "",
                                "S",
                                get_branch_id() ?: "0",
                                _schedule_info_model?.scope_id ?: "")
                        }
                    })
                }
            }
        } else {
            _hzkj_toast_error(this@ScheduleInfoActivity, "当前日程已经被删除")
        }
    }

    override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any>?) {
        // Any interface name other than the update endpoint is treated as the delete result.
        if (_interface_name == "/api/updateScheduleAjax") {
            if (_result) {
                // Instead of redrawing locally, the screen broadcasts to its own receiver, which
                // fetches the detail again so the status shown matches the server.
                sendBroadcast(Intent("_hz_schedule_info"))
            } else {
                _hzkj_toast_error(this@ScheduleInfoActivity, _message ?: "更改失败")
            }
        } else {
            if (_result) {
                _hzkj_toast(this@ScheduleInfoActivity, _message ?: "删除成功")
                // finish also unregisters the receiver through the override below.
                finish()
            } else {
                _hzkj_toast_error(this@ScheduleInfoActivity, _message ?: "删除失败")
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.base_info_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Delete and update both check first for a loaded model and then for permission; returning
        // true marks the item handled without showing anything while nothing is loaded.
        if (item.itemId == R.id.action_delete) {
            if (_schedule_info_model == null) {
                return true
            }

            if (!_schedule_permission) {
                _hzkj_toast_error(this@ScheduleInfoActivity, "您没有权限删除他人创建的日程")
                return true
            }

            // The delete request runs only from the positive button, and it takes the id from the
            // intent extra, not from the cached model.
            _dialog = DialogUtil.getIns(this@ScheduleInfoActivity)._get_dialog_two_btn(
                "提示",
                "确认删除吗？",
                "确定",
                "取消",
                DialogInterface.OnClickListener { di, i ->
                    _presenter_schedule_result(this@ScheduleInfoActivity)._delete_schedule_info(
                        intent.getStringExtra("_schedule_info_id") ?: ""
                    )
                },
                null
            )
            // Both dialog buttons are fetched from the created dialog to be recoloured.
            DialogUtil.getIns(this@ScheduleInfoActivity)
                ._get_dialog_button_positive(_dialog)
                .setTextColor(Color.parseColor("#148f70"))
            DialogUtil.getIns(this@ScheduleInfoActivity)
                ._get_dialog_button_negative(_dialog)
                .setTextColor(Color.parseColor("#148f70"))
        } else if (item.itemId == R.id.action_update) {
            if (_schedule_info_model == null) {
                return true
            }

            if (!_schedule_permission) {
                _hzkj_toast_error(this@ScheduleInfoActivity, "您没有权限修改他人创建的日程")
                return true
            }

            if (_schedule_info_model != null && _schedule_info_model != null) {
                // The cached model is passed as a Serializable extra under the key
                // _schedule_info_model.
                startActivity<ScheduleUpdateActivity>(
                    "_schedule_info_model" to (_schedule_info_model as Serializable))
            } else {
                _hzkj_toast_error(this@ScheduleInfoActivity, "日程数据错误，暂时无法修改")
            }
        }
        return super.onOptionsItemSelected(item)
    }

    // The receiver is unregistered here, and again in onDestroy if finish was never called.
    override fun finish() {
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br)
        }

        super.finish()
    }

    override fun onDestroy() {
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br)
        }

        super.onDestroy()
    }

    // Returns an empty permission list, and _get_user_permission below has an empty body.
    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    override fun _get_user_permission() {
    }

}
