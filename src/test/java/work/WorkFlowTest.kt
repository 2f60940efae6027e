/*
 * Walks the to-do and overtime flows across two users: approver "1" (王园长), teacher "2" (李老师) and,
 * for the empty cases, user "3". Tests either open a screen directly with the extras another
 * screen would pass, or tap through lists and follow the intent that was started. Dialogs and
 * pickers are answered by hand. The server's tables are then read to check statuses, results,
 * messages and which tasks are still pending. Every test starts from the same seed, so counts like
 * "2 pending" assume no earlier test's writes.
 */
package work

import android.app.Activity
import android.os.Looper
import android.widget.DatePicker
import android.widget.EditText
import android.widget.TextView
import android.widget.TimePicker
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.melsatia.kotlin.handle.apps.list.HandleAppListActivity
import com.melsatia.kotlin.handle.apps.others.maintain.TaskMaintainInfoActivity
import com.melsatia.kotlin.handle.apps.others.sign.TaskSignWebActivity
import com.melsatia.kotlin.handle.apps.others.worktime.TaskWorkTimeApplyActivity
import com.melsatia.kotlin.handle.apps.others.worktime.TaskWorkTimeInfoActivity
import com.melsatia.kotlin.maintain.add.MaintainAddActivity
import com.melsatia.kotlin.worktime.add.WorkTimeAddActivity
import com.melsatia.kotlin.worktime.info.WorkTimeInfoActivity
import com.melsatia.kotlin.worktime.list.WorkTimeListActivity
import com.melsatia.kotlin.worktime.update.WorkTimeUpdateActivity
import com.melsatia.org.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import testsupport.StandIn
import testsupport.await

/** To-dos and overtime and the requests whose to-dos they are, as the approver 王园长 and the teacher 李老师. */
@RunWith(RobolectricTestRunner::class)
class WorkFlowTest : WorkTestBase() {

    /**
     * A user's open tasks are every task row whose status isn't "f"; the rows are copied under the
     * data lock before filtering.
     */
    private fun _pending(_user: String) = synchronized(_server.data) { _server.table("tasks").map { it.asJsonObject } }.filter { it["user_id"].asString == _user && it["status"].asString != "f" }

    /** Picks [_hour]:00 on 2026-09-20 in the time dialog the row opens. */
    private fun _pick_time(_activity: Activity, _row: Int, _hour: Int) {
        // The tap on the row is what raises the date-and-time dialog read on the next line.
        _activity.findViewById<android.view.View>(_row).performClick()
        val _dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // A depth-first search over the dialog's view tree that returns the first view of the
        // class asked for, or null if none matches.
        fun <V> find(v: android.view.View, c: Class<V>): V? = if (c.isInstance(v)) c.cast(v) else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), c) } }
        // DatePicker months count from 0, so 8 is September.
        find(_dialog.window!!.decorView, DatePicker::class.java)!!.updateDate(2026, 8, 20)
        find(_dialog.window!!.decorView, TimePicker::class.java)!!.apply { hour = _hour; minute = 0 }
        _dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Idling the looper lets the dialog's choice reach the screen before the next step reads
        // it.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Opens the picker [_activity] started and taps its first item. */
    private fun _pick_first(_activity: Activity) {
        // The picker's class is taken from the started intent, so one helper serves every picker
        // opened from a row.
        val _intent = _started(_activity)
        @Suppress("UNCHECKED_CAST")
        val _picker = _open(Class.forName(_intent.component!!.className) as Class<Activity>, _intent)
        _row(_picker.findViewById(R.id._department_list_recycle), 0).performClick()
    }

    @Test
    fun approver_sees_pending_and_handled_todos_and_opens_the_overtime_one() {
        _login("1")
        val _list = _open<HandleAppListActivity>()
        // The approver has three pending to-dos, listed in this order, and two handled ones.
        val _none = _rows(_page(_list, 0)._recycler_view, 3)
        assertEquals(listOf("李老师的借用单", "赵老师的报修申请", "赵老师的加班申请"), _none.map { it.findViewById<TextView>(R.id._item_handle_title).text.toString() })
        assertEquals(listOf("李老师的加班申请", "李老师的加班申请"), _rows(_page(_list, 1)._recycler_view, 2).map { it.findViewById<TextView>(R.id._item_handle_title).text.toString() })
        // The third pending row is 赵老师's overtime, whose to-do is task 2 on instance 1 of request
        // 1.
        _none[2].performClick()
        val _task = _started(_list)
        assertEquals(listOf(TaskWorkTimeInfoActivity::class.java.name, 1, 1, 2, true), listOf(_task.component!!.className,
                _task.getIntExtra("_work_info_id", 0), _task.getIntExtra("_work_inst_id", 0), _task.getIntExtra("_work_task_id", 0), _task.getBooleanExtra("_work_show_day", false)))
    }

    @Test
    fun approver_reviews_the_overtime_asks_for_the_actual_time_and_audits_it() {
        _login("1")
        // Opens the same to-do directly; "_work_back" is set to "submit".
        val _info = _open<TaskWorkTimeInfoActivity>("_work_info_id" to 1, "_work_inst_id" to 1, "_work_task_id" to 2, "_work_back" to "submit", "_work_show_day" to true)
        val _rows = _rows(_info.findViewById<android.view.View>(R.id._recycler_view) as RecyclerView, 3)
        // Only the first four fields (name, time, department, reason) are compared.
        assertEquals("赵老师|2026-09-10 17:00:00|东园教学部|活动准备", _texts(_rows[0]).split("|").take(4).joinToString("|"))
        assertTrue(_texts(_rows[1]).contains("处理结论:  提交"))
        assertEquals("未处理", _rows[2].findViewById<TextView>(R.id._item_worktime_info_user_name).text)
        // Agreeing without an actual time is refused with a toast. Refusing goes on to the sign
        // screen with result "t" for task 2.
        _info.findViewById<android.view.View>(R.id._task_menu_agree).performClick()
        _toast("请填写实际时长")
        _info.findViewById<android.view.View>(R.id._task_menu_refuse).performClick()
        assertEquals(listOf(TaskSignWebActivity::class.java.name, "t", "2"), _started(_info).let { listOf(it.component!!.className, it.getStringExtra("_result"), it.getStringExtra("_task_id")) })
        // The audit with its opinion; the task is handled, the request approved, the requester told.
        val _apply = _open<TaskWorkTimeApplyActivity>("_param_audit_worktime_state" to "a", "_param_audit_worktime_task_id" to 2,
                "_param_audit_worktime_task_context_id" to 1, "_param_audit_worktime_hour" to "2")
        // Submitting is held back until the sign layout is showing.
        await { _apply.findViewById<android.view.View>(R.id._task_apply_sign_layout).visibility == android.view.View.VISIBLE }
        _apply.onOptionsItemSelected(RoboMenuItem(R.id.action_select))
        _toast("审核成功")
        val _work = _server.find("worktimes", "id", "1")
        assertEquals(listOf("ok", "2", "1"), listOf(_work["extra_work_status"].asString, _work["actual_hour"].asString, _work["a_checker"].asString))
        assertEquals(listOf("a", "同意"), _server.find("tasks", "id", "2").let { listOf(it["result"].asString, it["result_detail"].asString) })
        // Of the approver's three pending to-dos, two are left once task 2 is handled.
        assertEquals(2, _pending("1").size)
        // The newest work message goes to user 3, 赵老师, whose request this was.
        assertTrue(_server.table("work_messages").last().asJsonObject.let { it["user_id"].asString == "3" && it["notify_content"].asString.contains("已通过：同意") })
    }

    @Test
    fun approver_refuses_the_overtime_with_the_times_left_blank_and_opens_it_under_handled() {
        _login("1")
        // 拒绝 hands the blank actual-time fields on as they are.
        val _apply = _open<TaskWorkTimeApplyActivity>("_param_audit_worktime_state" to "t", "_param_audit_worktime_task_id" to 2, "_param_audit_worktime_task_context_id" to 1,
                "_param_audit_worktime_day" to "", "_param_audit_worktime_hour" to "", "_param_audit_worktime_minute" to "")
        await { _apply.findViewById<android.view.View>(R.id._task_apply_sign_layout).visibility == android.view.View.VISIBLE }
        _apply.onOptionsItemSelected(RoboMenuItem(R.id.action_select))
        _toast("审核成功")
        val _list = _open<HandleAppListActivity>()
        // The handled page now holds three rows: the two from the seed plus this refusal.
        _rows(_page(_list, 1)._recycler_view, 3).first { it.findViewById<TextView>(R.id._item_handle_title).text == "赵老师的加班申请" }.performClick()
        val _info = _open(TaskWorkTimeInfoActivity::class.java, _started(_list))
        val _rows = _rows(_info.findViewById<android.view.View>(R.id._recycler_view) as RecyclerView, 3)
        assertEquals("赵老师", _rows[0].findViewById<TextView>(R.id._item_worktime_info_head_user_name).text)
        // The refusal, state "t", reads as "不同意" in the third row of the info screen.
        assertTrue(_texts(_rows[2]).contains("处理结论:  不同意"))
    }

    @Test
    fun teacher_applies_for_overtime_which_goes_to_the_approver() {
        _login("2")
        val _add = _open<WorkTimeAddActivity>()
        // The teacher starts with 1 hour 0 minutes of overtime banked, loaded from the server.
        await { _add.findViewById<TextView>(R.id._worktime_add_count).text == "累计可用加班时长：1小时0分钟" }
        _add.findViewById<android.view.View>(R.id._worktime_add_btn).performClick()
        _toast("请选择类型")
        // Type, department and reason are each chosen by taking the first item of the picker their
        // row opens.
        for (_row in listOf(R.id._worktime_add_type_rel, R.id._worktime_add_department_rel, R.id._worktime_add_things_rel)) {
            _add.findViewById<android.view.View>(_row).performClick()
            _pick_first(_add)
        }
        await { listOf(R.id._worktime_add_type_name, R.id._worktime_add_department_name, R.id._worktime_add_things_name)
                .map { _add.findViewById<TextView>(it).text.toString() } == listOf("工作日加班", "教学部", "活动准备") }
        _pick_time(_add, R.id._worktime_add_start_time_rel, 18)
        // An end at 17:00 comes before the 18:00 start, so it is refused with a toast; 20:00 is
        // then picked.
        _pick_time(_add, R.id._worktime_add_end_time_rel, 17)
        _toast("开始时间不能大于结束时间")
        _pick_time(_add, R.id._worktime_add_end_time_rel, 20)
        // From 18:00 to 20:00 the hour field fills in as "2".
        await { _add.findViewById<EditText>(R.id._worktime_add_hour_name).text.toString() == "2" }
        _add.findViewById<EditText>(R.id._worktime_add_remark).setText("运动会彩排")
        _add.findViewById<android.view.View>(R.id._worktime_add_btn).performClick()
        _toast("申请成功")
        val _work = _server.find("worktimes", "apply_reason", "运动会彩排")
        // The begin date is stored to the minute; the status "no" is what a fresh request carries.
        assertEquals(listOf("2026-09-20 18:00", "2", "no"), listOf(_work["begin_date"].asString, _work["apply_hour"].asString, _work["extra_work_status"].asString))
        // The new request's to-do lands with the approver, linked to it by its id.
        assertTrue(_pending("1").any { it["context_id"].asInt == _work["id"].asInt && it["task_title"].asString == "李老师的加班申请" })
    }

    @Test
    fun teacher_opens_her_returned_overtime_from_her_list_and_sends_it_again_edited() {
        _login("2")
        val _list = _open<WorkTimeListActivity>()
        val _rows = _rows(_list.findViewById(R.id._department_list_recycle), 2)
        // Row 0 of her own list is request 3, which was sent back.
        assertEquals("2026-09-08 08:00 活动准备 已退回", _rows[0].findViewById<TextView>(R.id._department_list_item_name).text)
        _rows[0].performClick()
        val _info = _open(WorkTimeInfoActivity::class.java, _started(_list))
        // Row 2 of the info screen carries the note it came back with.
        assertEquals("请补充加班原因", _texts(_row(_info.findViewById(R.id._recycler_view), 2)).substringAfter("处理说明:  "))
        _info.onOptionsItemSelected(RoboMenuItem(R.id.action_update))
        // The edit screen as the info screen opens it; the request goes to the approver again.
        val _update = _open(WorkTimeUpdateActivity::class.java, _started(_info))
        _update.findViewById<android.view.View>(R.id._worktime_add_type_rel).performClick()
        // The type row only answers with a toast on the edit screen.
        _toast("加班类型不能修改")
        _update.findViewById<EditText>(R.id._worktime_add_remark).setText("准备开学典礼，布置礼堂")
        _update.findViewById<android.view.View>(R.id._worktime_add_btn).performClick()
        _toast("修改成功")
        // Its 10 hours come back as 10 (WorkTimeInfoActivity strips a ".0", no more).
        assertEquals(listOf("准备开学典礼，布置礼堂", "no", "10"), _server.find("worktimes", "id", "3").let { listOf(it["apply_reason"].asString, it["extra_work_status"].asString, it["apply_hour"].asString) })
        // After resending, the approver has a to-do for request 3 and the teacher has none left.
        assertTrue(_pending("1").any { it["context_id"].asInt == 3 } && _pending("2").isEmpty())
    }

    @Test
    fun teacher_deletes_her_returned_overtime_from_her_todo() {
        _login("2")
        // Her own to-do for request 3: instance 4, task 9.
        val _task = _open<TaskWorkTimeInfoActivity>("_work_info_id" to 3, "_work_inst_id" to 4, "_work_task_id" to 9)
        assertEquals("请补充加班原因", _texts(_row(_task.findViewById(R.id._recycler_view), 2)).substringAfter("处理说明:  "))
        _task.onOptionsItemSelected(RoboMenuItem(R.id.action_delete))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        _toast("删除成功")
        // Deleting removes both the request and every task of instance 4.
        assertEquals(listOf(null, listOf<Any>()), listOf(_server.find("worktimes", "id", "3"), _server.table("tasks").filter { it.asJsonObject["inst_id"].asInt == 4 }))
    }

    @Test
    fun a_repair_request_with_its_type_goes_to_the_approver_who_opens_it() {
        _login("2")
        val _add = _open<MaintainAddActivity>()
        // Submitting with nothing filled in asks for the type first, then for the item being
        // repaired.
        _add.findViewById<android.view.View>(R.id._apply_add_btn).performClick()
        _toast("请选择类型")
        _add.findViewById<android.view.View>(R.id._apply_add_type_rel).performClick()
        _pick_first(_add)
        // The first repair type is "水电维修".
        await { _add.findViewById<TextView>(R.id._apply_add_type_name).text == "水电维修" }
        _add.findViewById<android.view.View>(R.id._apply_add_btn).performClick()
        _toast("请填写报修物品")
        _add.findViewById<EditText>(R.id._apply_add_title).setText("小一班水龙头")
        _add.findViewById<EditText>(R.id._apply_add_content).setText("漏水")
        _add.findViewById<android.view.View>(R.id._apply_add_btn).performClick()
        _toast("申请成功")
        // The new request is found among the approver's open tasks, read while still logged in as
        // the teacher.
        val _task = _pending("1").first { it["task_title"].asString == "李老师的报修申请" }
        _switch("1")
        // The task row supplies all three extras: request id, instance and task.
        val _info = _open<TaskMaintainInfoActivity>("_maintain_info_id" to _task["context_id"].asInt, "_maintain_inst_id" to _task["inst_id"].asInt,
                "_maintain_task_id" to _task["id"].asInt)
        await { _info.findViewById<TextView>(R.id._task_apply_info_text).text.contains("类型: 水电维修\n标题: 小一班水龙头\n说明: 漏水") }
        _info.findViewById<android.view.View>(R.id._task_menu_back).performClick()
        // A repair task can't be sent back; the back menu only shows a toast.
        _toast("此处理任务没有回退功能")
        // A request the server doesn't hold shows its refusal.
        val _none = _open<TaskMaintainInfoActivity>("_maintain_info_id" to 999)
        await { _none.findViewById<TextView>(R.id._task_apply_info_text).text == "申请不存在" }
    }

    @Test
    fun an_empty_todo_list_and_a_server_that_is_down_show_the_empty_view() {
        _login("3")
        val _list = _open<HandleAppListActivity>()
        // User 3 has no to-dos, so page 0 shows its error view.
        await { _page(_list, 0)._data_error.visibility == android.view.View.VISIBLE }
        // With the server stopped, the teacher's own list can't load and shows its error view.
        StandIn.stop()
        val _mine = _open<WorkTimeListActivity>()
        await { _mine.findViewById<android.view.View>(R.id._department_list_error).visibility == android.view.View.VISIBLE }
    }
}
