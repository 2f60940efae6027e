/*
 * Drives the work-plan screens through Robolectric as user "2" of branch "1". It checks what each
 * screen shows and what it writes to the server's "schedules" and "schedule_tasks" tables. Each
 * test opens an activity with _open, clicks views or feeds it menu items, then waits with await
 * for the asynchronous answer before asserting on views, toasts or server rows. When a screen
 * starts another, the test reads the started Intent from the shadow and opens that activity
 * itself. Results from the second screen therefore reach the first only because both activities
 * stay alive in the test.
 */
package plan

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.melsatia.kotlin.plan.add.PlanAddActivity
import com.melsatia.kotlin.plan.info.PlanInfoActivity
import com.melsatia.kotlin.plan.list.PlanListActivity
import com.melsatia.kotlin.plan.update.PlanUpdateActivity
import com.melsatia.kotlin.readtape.type.org.ReadtapeOrgListActivity
import com.melsatia.org.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import testsupport.await

/** Personal work plans, as 李老师 of the main branch. */
@RunWith(RobolectricTestRunner::class)
class PlanJobsTest : PlanTestBase("2") {

    /**
     * Opens the plan detail screen for _id, passing the id, the source "individual" and _show_type
     * true as extras. Content loads asynchronously, so callers must await before reading its
     * views.
     */
    private fun _info(_id: String) = _open(PlanInfoActivity::class.java, Intent().putExtra("_plan_info_id", _id)
            .putExtra("_plan_info_source", "individual").putExtra("_show_type", true))

    /**
     * Reaches the RecyclerView of the pager page at _index through the adapter's getItem.
     * requireView throws if that fragment has no view yet, so this is only called once the list
     * activity is set up.
     */
    private fun _page(_list: PlanListActivity, _index: Int) = (_list.findViewById<ViewPager>(R.id._plan_list_pager).adapter as FragmentPagerAdapter)
            .getItem(_index).requireView().findViewById<RecyclerView>(R.id._recycler_view)

    @Test
    fun plan_is_added_for_two_executors_picked_in_the_branch() {
        // The add screen starts with no date, so the first save attempt must be refused with the
        // date prompt before any field is filled.
        val _add = _open(PlanAddActivity::class.java)
        // Opened from home without a date: the first check.
        _add.onOptionsItemSelected(RoboMenuItem(R.id.action_select))
        _toast("请选择日期")
        // The date is written straight into the label rather than picked, so the save reads
        // whatever text the label holds.
        _add.findViewById<TextView>(R.id._plan_add_time_name).text = "2026-09-20"
        _add.findViewById<EditText>(R.id._plan_add_content).setText("布置秋季主题墙")
        // The main branch heads no group for personal plans: the branch's own staff are offered.
        _add.findViewById<View>(R.id._plan_add_person_rel).performClick()
        // The click starts the staff picker. Its Intent is checked to target
        // ReadtapeOrgListActivity, then the picker is opened with that same Intent so it gets the
        // add screen's extras.
        val _intent = shadowOf(_add).nextStartedActivity
        assertEquals(ReadtapeOrgListActivity::class.java.name, _intent.component!!.className)
        val _picker = _open(ReadtapeOrgListActivity::class.java, _intent)
        val _people = _picker.findViewById<RecyclerView>(R.id._branch_person_recycler)
        // The staff list answers asynchronously; both rows must be there before they are read.
        await { _people.adapter!!.itemCount == 2 }
        assertEquals(listOf("王园长", "李老师"), _rows(_people, R.id._item_branch_name))
        // Only row 0 is clicked, yet the grid expects two people and the tasks go to "2" and "1".
        // So besides the clicked person, the plan also holds the signed-in creator.
        _people.getChildAt(0).performClick()
        // Confirming the picker hands the selection back to the add screen, which fills its grid
        // asynchronously.
        _picker.onOptionsItemSelected(RoboMenuItem(R.id.action_select))
        val _grid = _add.findViewById<RecyclerView>(R.id._plan_add_select_user_recycler)
        await { _grid.adapter!!.itemCount == 2 }
        // The second save has date, content and people, so it succeeds.
        _add.onOptionsItemSelected(RoboMenuItem(R.id.action_select))
        _toast("新增工作成功")
        val _plan = _server.find("schedules", "content", "布置秋季主题墙")
        // Joins three fields so one assertion compares them: share "P", begin_date as typed, and
        // creator_id "2", the signed-in user.
        assertEquals("P|2026-09-20|2", listOf("share", "begin_date", "creator_id").joinToString("|") { _plan.get(it).asString })
        // One task per executor, both in state "Pu", in table order with "2" first.
        assertEquals(listOf("2:Pu", "1:Pu"), _tasks(_plan.get("id").asString))
    }

    @Test
    fun my_plans_and_the_plans_I_arranged_filter_by_state() {
        val _list = _open(PlanListActivity::class.java)
        // Each pager page loads on its own, so the wait needs three rows on both pages; reading
        // one before it answers would see an empty adapter.
        await { _page(_list, 0).adapter?.itemCount == 3 && _page(_list, 1).adapter?.itemCount == 3 }
        // Page 0 mixes plan types, and 提交周教学计划 and 整理班级区角材料 appear on both pages.
        assertEquals(listOf("提交周教学计划", "准备家长会发言稿", "整理班级区角材料"), _rows(_page(_list, 0), R.id._item_plan_name))
        assertEquals(listOf("个人计划", "他人安排", "个人计划"), _rows(_page(_list, 0), R.id._item_plan_type))
        assertEquals(listOf("检查午睡室卫生", "提交周教学计划", "整理班级区角材料"), _rows(_page(_list, 1), R.id._item_plan_name))
        // 未完成: only the plan whose own task is not done.
        _list.onOptionsItemSelected(RoboMenuItem(R.id.action_switch))
        val _popup = ShadowPopupMenu.getLatestPopupMenu()
        // The popup's click listener is called directly with the menu item whose id is 2.
        shadowOf(_popup).onMenuItemClickListener.onMenuItemClick(_popup.menu.findItem(2))
        // The filter refetches page 0 only, so only that page is awaited.
        await { _page(_list, 0).adapter?.itemCount == 1 }
        assertEquals(listOf("整理班级区角材料"), _rows(_page(_list, 0), R.id._item_plan_name))
    }

    @Test
    fun an_executor_marks_the_plan_done_and_undoes_it() {
        // Plan "1" loads with the button reading 点击完成 because the signed-in user's task is not
        // done.
        val _info = _info("1")
        val _button = _info.findViewById<TextView>(R.id._plan_info_state_btn)
        await { _button.text == "点击完成" }
        assertEquals("整理班级区角材料", _info.findViewById<TextView>(R.id._plan_info_content).text)
        assertEquals("个人计划", _info.findViewById<TextView>(R.id._plan_info_type).text)
        // Each click toggles the user's own task: "Pu" becomes "Cf" and back again, and the button
        // label and state line follow it.
        _button.performClick()
        await { _button.text == "取消完成" }
        assertEquals("状态：已完成", _info.findViewById<TextView>(R.id._plan_info_state).text)
        assertEquals(listOf("2:Cf"), _tasks("1"))
        _button.performClick()
        await { _button.text == "点击完成" }
        assertEquals(listOf("2:Pu"), _tasks("1"))
        // A plan that is not there (and a garden item asked for as a plan).
        _info("5")
        _toast("当前工作计划已经被删除")
    }

    @Test
    fun the_arranger_deletes_a_plan_after_confirming() {
        // Deletion is only offered after the content has loaded, so the wait comes first.
        val _info = _info("4")
        await { _info.findViewById<TextView>(R.id._plan_info_content).text == "检查午睡室卫生" }
        _info.onOptionsItemSelected(RoboMenuItem(R.id.action_delete))
        // The confirmation is Robolectric's latest dialog; its message is checked before
        // confirming.
        val _dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("确认删除吗？", _dialog.findViewById<TextView>(android.R.id.message)!!.text)
        _dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The screen finishes only once the delete is answered, so waiting on isFinishing orders
        // the server checks after the request.
        await { _info.isFinishing }
        assertNull(_server.find("schedules", "id", "4"))
        // Deleting the plan also removes its tasks: none remain for schedule_id "4".
        assertEquals(emptyList<String>(), _tasks("4"))
    }

    @Test
    fun the_plan_is_edited_keeping_its_executors_and_their_tasks() {
        val _info = _info("2")
        await { _info.findViewById<TextView>(R.id._plan_info_content).text == "准备家长会发言稿" }
        _info.onOptionsItemSelected(RoboMenuItem(R.id.action_update))
        // The update screen is opened with the Intent the info screen started. The prefilled
        // remind date shows that the plan's fields travelled in it.
        val _update = _open(PlanUpdateActivity::class.java, shadowOf(_info).nextStartedActivity)
        val _content = _update.findViewById<EditText>(R.id._plan_add_content)
        assertEquals("2026-09-15 08:00", _update.findViewById<TextView>(R.id._plan_add_remind_date).text.toString())
        // Empty content is refused with 请输入计划内容.
        _content.setText("")
        _update.onOptionsItemSelected(RoboMenuItem(R.id.action_select))
        _toast("请输入计划内容")
        _content.setText("准备家长会发言稿和课件")
        _update.onOptionsItemSelected(RoboMenuItem(R.id.action_select))
        _toast("修改工作计划成功")
        assertEquals("准备家长会发言稿和课件", _server.find("schedules", "id", "2").get("content").asString)
        // Executors and their states survive the edit: "2" stays "Cf" and "3" stays "Pu".
        assertEquals(listOf("2:Cf", "3:Pu"), _tasks("2"))
        // The info screen heard the change.
        await { _info.findViewById<TextView>(R.id._plan_info_content).text == "准备家长会发言稿和课件" }
    }
}
