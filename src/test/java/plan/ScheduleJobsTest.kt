/*
 * Exercises the garden-schedule screens against the server's "schedules" and "schedule_tasks"
 * rows. Tests run as user "1", who heads the group, or as user "2" in one test. Each test opens a
 * screen, acts on it, and awaits asynchronous answers before asserting on views, toasts and rows;
 * started screens are opened from the Intent recorded by the shadow. The detail screen's
 * permission lives in a private field that _may reads by reflection. Tests therefore wait for it
 * before pressing buttons whose outcome depends on it. The last test stops the server to see how a
 * failed request is shown.
 */
package plan

import android.app.DatePickerDialog
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.melsatia.kotlin.branch.BranchListActivity
import com.melsatia.kotlin.schedule.add.ScheduleAddActivity
import com.melsatia.kotlin.schedule.info.ScheduleInfoActivity
import com.melsatia.kotlin.schedule.list.ScheduleKinderListActivity
import com.melsatia.kotlin.schedule.list.ScheduleMineListActivity
import com.melsatia.kotlin.schedule.update.ScheduleUpdateActivity
import com.melsatia.org.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import testsupport.StandIn
import testsupport.await

/** The garden schedule and the people pickers, as 王园长 (who may change it) or 李老师 (who may not). */
@RunWith(RobolectricTestRunner::class)
class ScheduleJobsTest : PlanTestBase("1") {

    /**
     * Opens the schedule detail for _id with the source "garden".
     */
    private fun _info(_id: String) = _open(ScheduleInfoActivity::class.java, Intent().putExtra("_schedule_info_id", _id).putExtra("_schedule_info_source", "garden"))

    /** The screen has heard whether the user may change the schedule. */
    private fun _may(_info: ScheduleInfoActivity) = ScheduleInfoActivity::class.java.getDeclaredField("_schedule_permission")
            .apply { isAccessible = true }.getBoolean(_info)

    @Test
    fun an_item_is_added_on_the_day_listed_reminding_people_of_two_branches() {
        // The controller is kept, not only the activity, so the list can later be paused and
        // resumed to make it fetch again.
        val _controller = Robolectric.buildActivity(ScheduleKinderListActivity::class.java).setup()
        val _list = _controller.get()
        val _items = _list.findViewById<RecyclerView>(R.id._schedule_list_recycler)
        // Today's list answers before another day is asked for, so that it cannot come last.
        await { _items.adapter!!.itemCount > 0 || _list.findViewById<View>(R.id._schedule_list_none).visibility == View.VISIBLE }
        // The date row opens a DatePickerDialog after the click is handled, hence the wait for it.
        _list.findViewById<View>(R.id._schedule_list_date_rel).performClick()
        await { ShadowDialog.getLatestDialog() is DatePickerDialog }
        (ShadowDialog.getLatestDialog() as DatePickerDialog).run { updateDate(2026, 8, 14); getButton(DatePickerDialog.BUTTON_POSITIVE).performClick() }
        // updateDate takes a zero-based month, so (2026, 8, 14) is 14 September; the add screen
        // below shows 2026-09-14.
        await { _items.adapter!!.itemCount == 2 }
        assertEquals(listOf("秋季运动会筹备会", "消防演练"), _rows(_items, R.id._item_schedule_content))
        _list.onOptionsItemSelected(RoboMenuItem(R.id.action_add))
        // The add screen receives the listed day through the Intent the list started.
        val _add = _open(ScheduleAddActivity::class.java, shadowOf(_list).nextStartedActivity)
        assertEquals("2026-09-14", _text(_add, R.id._schedule_add_time_name))
        // The range label and _is_group_branch both arrive asynchronously. The people picker
        // chosen below depends on _is_group_branch, so both must be loaded before clicking.
        await { _text(_add, R.id._schedule_range_name) == "全园" && _add._is_group_branch }
        _add.findViewById<View>(R.id._schedule_add_top).performClick()
        // Without a remind date the save is refused first.
        _add.onOptionsItemSelected(RoboMenuItem(R.id.action_select))
        _toast("请选择提醒日期")
        // The remind time is written straight into its label, the evening before the item's day.
        _add.findViewById<TextView>(R.id._schedule_add_remind_date).text = "2026-09-13 18:00"
        // A group head: people are picked branch by branch.
        _add.findViewById<View>(R.id._schedule_add_remind_person_rel).performClick()
        // For a group head the remind-person click starts BranchListActivity, which lists branches
        // and the people of the selected one.
        val _picker = _open(BranchListActivity::class.java, shadowOf(_add).nextStartedActivity)
        val _branches = _picker.findViewById<RecyclerView>(R.id._branch_list_recycler)
        val _people = _picker.findViewById<RecyclerView>(R.id._branch_person_recycler)
        await { _people.adapter!!.itemCount == 2 }
        assertEquals(listOf("阳光幼儿园总园", "阳光幼儿园东园"), _rows(_branches, R.id._item_branch_name))
        assertEquals(listOf("王园长", "李老师"), _rows(_people, R.id._item_branch_name))
        // Picks user "2" in the first branch, then switches to the second. The earlier pick must
        // survive the switch, because the grid below holds both people.
        _people.getChildAt(1).performClick()
        _branches.getChildAt(1).performClick()
        await { _people.adapter!!.itemCount == 1 }
        assertEquals(listOf("赵老师"), _rows(_people, R.id._item_branch_name))
        _people.getChildAt(0).performClick()
        _picker.onOptionsItemSelected(RoboMenuItem(R.id.action_select))
        val _grid = _add.findViewById<RecyclerView>(R.id._schedule_add_remind_person_recycler)
        // The add screen's grid receives the people in pick order.
        await { _grid.adapter?.itemCount == 2 }
        assertEquals(listOf("李老师", "赵老师"), _rows(_grid, R.id._item_contact_name))
        // Content is checked after the people, so this save fails with 请输入日程内容.
        _add.onOptionsItemSelected(RoboMenuItem(R.id.action_select))
        _toast("请输入日程内容")
        _add.findViewById<TextView>(R.id._schedule_add_content).text = "新生家长开放日"
        _add.onOptionsItemSelected(RoboMenuItem(R.id.action_select))
        _toast("新增园务安排成功")
        val _item = _server.find("schedules", "content", "新生家长开放日")
        // share "S", begin_date the listed day, reminder_date as typed, and branch_id and scope_id
        // "1".
        assertEquals("S|2026-09-14|2026-09-13 18:00|1|1", listOf("share", "begin_date", "reminder_date", "branch_id", "scope_id").joinToString("|") { _item.get(it).asString })
        // Each reminded person becomes a task, "2" then "3", both "Pu".
        assertEquals(listOf("2:Pu", "3:Pu"), _tasks(_item.get("id").asString))
        // Back on the list, the day shows it.
        _controller.pause().resume()
        // Pausing and resuming makes the list fetch the same day again, which now holds three
        // items instead of two.
        await { _items.adapter!!.itemCount == 3 }
    }

    @Test
    fun a_manager_marks_an_item_done() {
        val _info = _info("5")
        // Item "5" is checked only once both its state and the permission flag have loaded, since
        // the button's effect depends on the flag.
        await { _text(_info, R.id._schedule_info_state) == "日程状态：未完成" && _may(_info) }
        assertEquals("全园", _text(_info, R.id._schedule_range))
        // The remind line joins the people of the item's tasks with commas.
        assertEquals("提醒人：李老师,赵老师", _text(_info, R.id._schedule_info_remind_person))
        assertEquals("提醒时间：2026-09-13 17:00", _text(_info, R.id._schedule_info_remind_time))
        _info.findViewById<View>(R.id._schedule_info_state_btn).performClick()
        await { _text(_info, R.id._schedule_info_state) == "日程状态：已完成" }
        assertEquals("Cf", _server.find("schedules", "id", "5").get("status").asString)
        // Marking done sets the item's own status to "Cf" but leaves its reminder tasks at "Pu".
        assertEquals(listOf("2:Pu", "3:Pu"), _tasks("5"))
    }

    @Test
    fun a_manager_deletes_an_item_after_confirming() {
        val _info = _info("6")
        await { _text(_info, R.id._schedule_info_content) == "消防演练" && _may(_info) }
        _info.onOptionsItemSelected(RoboMenuItem(R.id.action_delete))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The screen finishes once the delete is answered; only then is the row checked to be
        // gone.
        await { _info.isFinishing }
        assertNull(_server.find("schedules", "id", "6"))
    }

    @Test
    fun a_manager_edits_an_item_for_the_whole_group() {
        val _info = _info("6")
        await { _text(_info, R.id._schedule_info_content) == "消防演练" && _may(_info) }
        _info.onOptionsItemSelected(RoboMenuItem(R.id.action_update))
        val _update = _open(ScheduleUpdateActivity::class.java, shadowOf(_info).nextStartedActivity)
        // Waits until the group row is visible and the branch ids have loaded as "1,2" before
        // clicking the group option.
        await { _update.findViewById<View>(R.id._schedule_add_group_rel).visibility == View.VISIBLE && _update._param_branch_id == "1,2" }
        _update.findViewById<View>(R.id._schedule_add_group).performClick()
        _update.findViewById<TextView>(R.id._schedule_add_content).text = "全园消防演练"
        _update.onOptionsItemSelected(RoboMenuItem(R.id.action_select))
        _toast("修改园务安排成功")
        val _item = _server.find("schedules", "id", "6")
        // The saved row carries the new content, branch_id "1,2" and status "Cf".
        assertEquals("全园消防演练|1,2|Cf", listOf("content", "branch_id", "status").joinToString("|") { _item.get(it).asString })
        // The detail screen opened earlier refreshes itself after the edit.
        await { _text(_info, R.id._schedule_info_content) == "全园消防演练" }
    }

    @Test
    fun a_teacher_may_not_change_the_garden_schedule_but_lists_what_reminds_her() {
        // Signing in as user "2" before opening any screen overrides the base class's user "1" for
        // this test only.
        _sign_in("2")
        val _info = _info("5")
        // Only the content is awaited; each of the three refused actions below ends in its own
        // toast.
        await { _text(_info, R.id._schedule_info_content) == "秋季运动会筹备会" }
        _info.findViewById<View>(R.id._schedule_info_state_btn).performClick()
        _toast("您没有权限更改日程状态")
        _info.onOptionsItemSelected(RoboMenuItem(R.id.action_delete))
        _toast("您没有权限删除他人创建的日程")
        _info.onOptionsItemSelected(RoboMenuItem(R.id.action_update))
        _toast("您没有权限修改他人创建的日程")
        // None of the refusals touched the row, whose status is still "Pu".
        assertEquals("Pu", _server.find("schedules", "id", "5").get("status").asString)
        // User "2"'s own list holds only the item that reminds her.
        val _mine = _open(ScheduleMineListActivity::class.java)
        val _items = _mine.findViewById<RecyclerView>(R.id._schedule_list_recycler)
        await { _items.adapter!!.itemCount == 1 }
        assertEquals(listOf("秋季运动会筹备会"), _rows(_items, R.id._item_schedule_content))
    }

    @Test
    fun schedule_list_without_the_server_is_empty_and_says_so() {
        // With the server stopped, the list's request fails: a 请求失败 toast and the empty view.
        StandIn.stop()
        val _list = _open(ScheduleKinderListActivity::class.java)
        _toast("请求失败")
        assertEquals(View.VISIBLE, _list.findViewById<View>(R.id._schedule_list_none).visibility)
        // The detail screen treats a failed load like a deleted item and shows the same toast.
        _info("5")
        _toast("当前日程已经被删除")
    }
}
