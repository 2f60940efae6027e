/*
 * Drives the review-file screens through Robolectric against the StandIn server that
 * GardenTestBase starts before each test, signed in as user "2". Each test opens an activity with
 * _open, uses await until server answers reach the views, then clicks through popup menus, dialogs
 * and started intents. It checks both what the screen shows (row names, labels, toasts) and what
 * the server now holds via _server.find on its review_files table. The helpers _names, _section
 * and _pick read list rows, reach a section's file list from the section list, and click
 * popup-window items. Tests share nothing beyond what setUp seeds, and each one changes
 * review_files rows.
 */
package garden

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.melsatia.kotlin.grade.info.GradeOfficeFileInfoActivity
import com.melsatia.kotlin.grade.list.add.AddGradeFileActivity
import com.melsatia.kotlin.grade.list.file.GradeFileListActivity
import com.melsatia.kotlin.grade.list.first.GradeListActivity
import com.melsatia.kotlin.grade.web.OfficeFileEditWebActivity
import com.melsatia.kotlin.observe.add.classes.ObserveAddClassListActivity
import com.melsatia.kotlin.observe.add.week.ObserveAddWeekListActivity
import com.melsatia.kotlin.util.web.WebFragment
import com.melsatia.org.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import testsupport.StandIn
import testsupport.await

/** The review files (批阅) of section 班级周计划 (by term, week and class), as 李老师, who is no manager. */
@RunWith(RobolectricTestRunner::class)
class ReviewFilesTest : GardenTestBase() {

    /**
     * Lays the list out through _rows so its children exist, then reads each child's name text in
     * display order; only rows that fit the 1000x4000 layout box are created and counted.
     */
    private fun _names(_activity: Activity) = _rows(_activity, R.id._recycler_view).let { r ->
        (0 until r.childCount).map { r.getChildAt(it).findViewById<TextView>(R.id._item_grade_file_list_name).text.toString() }
    }

    /**
     * Reaches a file list the way a user does, so the list screen gets exactly the extras the
     * section screen puts on its intent.
     */
    private fun _section(): GradeFileListActivity {
        val _sections = _open(GradeListActivity::class.java, Intent())
        // The click has to wait for the answer: until three sections are bound, getChildAt(0)
        // returns null.
        await { _rows(_sections, R.id._department_list_recycle).childCount == 3 }
        _rows(_sections, R.id._department_list_recycle).getChildAt(0).performClick()
        // nextStartedActivity only records the intent; Robolectric does not launch it, so the
        // started screen is built here from that intent.
        return _open(GradeFileListActivity::class.java, shadowOf(_sections).nextStartedActivity)
    }

    @Test
    fun section_files_filter_by_class_and_own_files_are_deleted() {
        val _list = _section()
        // The list starts on the current week, here week 16, with two files.
        await { _names(_list) == listOf("第16周计划", "第16周活动表") }
        assertEquals("第 16 周", _list.findViewById<TextView>(R.id._grade_file_select_month_text).text)
        // Filter menu items are looked up by id, not position: id 2 leaves only the class's file,
        // and id 1 brings back both rows.
        _list.findViewById<View>(R.id._grade_file_select_other_layout).performClick()
        val _menu = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(_menu).onMenuItemClickListener.onMenuItemClick(_menu.menu.findItem(2))
        await { _names(_list) == listOf("中一班第16周计划") }
        shadowOf(_menu).onMenuItemClickListener.onMenuItemClick(_menu.menu.findItem(1))
        await { _names(_list).size == 2 }
        // In switch mode, select-all selects only files the signed-in user created, as the toast
        // confirms.
        shadowOf(_list).clickMenuItem(R.id.action_switch)
        _list.findViewById<View>(R.id._grade_file_select_all_text).performClick()
        assertEquals("已全选自己创建的文件", ShadowToast.getTextOfLatestToast())
        // The own file is copied to 园务资料, then deleted here.
        val _shown = _rows(_list, R.id._recycler_view).adapter
        _list.findViewById<View>(R.id._copy_file_lin).performClick()
        // Copying offers two target sections. Position 1 is picked, and the new row on the server
        // (pf_id "6") gets sector_id "3".
        await { (ShadowDialog.getLatestDialog() as? AlertDialog)?.listView?.count == 2 }
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 0)
        await { _server.find("review_files", "pf_id", "6")?.get("sector_id")?.asString == "3" }
        await { _rows(_list, R.id._recycler_view).adapter !== _shown }
        // The first row is the user's own file; clicking it selects it for the delete button.
        _rows(_list, R.id._recycler_view).getChildAt(0).performClick()
        _list.findViewById<View>(R.id._delete_file_lin).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        await { _names(_list) == listOf("第16周活动表") }
        assertEquals("处理成功", ShadowToast.getTextOfLatestToast())
        // Deleting removes the row from the server outright, not just from the list.
        assertNull(_server.find("review_files", "pf_id", "1"))
        // Only managers mark files read.
        _rows(_list, R.id._recycler_view).getChildAt(0).performClick()
        // The remaining file belongs to another user, so clicking it only raises this toast.
        assertEquals("不可操作他人文件", ShadowToast.getTextOfLatestToast())
        _list.finish()
    }

    @Test
    fun without_the_server_no_term_can_be_picked() {
        // The server is stopped before the screen opens, so its term request fails.
        StandIn.stop()
        val _list = _open(GradeFileListActivity::class.java, Intent().putExtra("_select_type", "T"))
        // The failed term list's answer arrives (on the main looper) before the click.
        repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        assertTrue(_list.findViewById<TextView>(R.id._grade_file_select_term_text).text.isEmpty())
        _list.findViewById<View>(R.id._grade_file_select_term_layout).performClick()
        assertEquals("没有学期可以筛选", ShadowToast.getTextOfLatestToast())
        _list.finish()
    }

    @Test
    fun new_office_file_is_created_for_the_picked_week_and_class() {
        // With "T-W" and _select_class true, the screen asks for a term, a week and a class before
        // saving.
        val _add = _open(AddGradeFileActivity::class.java, Intent().putExtra("_sec_id", "1").putExtra("_dir_id", "1")
                .putExtra("_select_type", "T-W").putExtra("_select_class", true))
        await { _add.findViewById<TextView>(R.id._observe_add_term_name).text == "2026年秋季学期" }
        await { _rows(_add, R.id._office_temple_recycler).childCount == 2 }
        // Save checks run in a fixed order: title, then week, then document type. Each missing
        // value stops the save with its own toast.
        shadowOf(_add).clickMenuItem(R.id.action_select)
        assertEquals("请输入文件标题", ShadowToast.getTextOfLatestToast())
        _add.findViewById<EditText>(R.id._office_add_title).setText("第17周计划")
        shadowOf(_add).clickMenuItem(R.id.action_select)
        assertEquals("请选择周次", ShadowToast.getTextOfLatestToast())
        _add.findViewById<View>(R.id._read_over_add_week_rel).performClick()
        // The week picker is opened from the intent the add screen started; picking its second row
        // sets the label to 第2周.
        val _weeks = _open(ObserveAddWeekListActivity::class.java, shadowOf(_add).nextStartedActivity)
        await { _rows(_weeks, R.id._department_list_recycle).childCount > 2 }
        _rows(_weeks, R.id._department_list_recycle).getChildAt(1).performClick()
        await { _add.findViewById<TextView>(R.id._observe_add_week_name).text == "第2周" }
        _add.findViewById<View>(R.id._read_over_add_class_rel).performClick()
        val _classes = _open(ObserveAddClassListActivity::class.java, shadowOf(_add).nextStartedActivity)
        await { _rows(_classes, R.id._department_list_recycle).childCount == 2 }
        _rows(_classes, R.id._department_list_recycle).getChildAt(1).performClick()
        await { _add.findViewById<TextView>(R.id._observe_add_class_name).text == "中一班" }
        shadowOf(_add).clickMenuItem(R.id.action_select)
        assertEquals("请选择文档类型", ShadowToast.getTextOfLatestToast())
        _add.findViewById<View>(R.id._excel_chose_lin).performClick()
        shadowOf(_add).clickMenuItem(R.id.action_select)
        // A successful save finishes the add screen and starts the office editor on the new file's
        // path.
        await { _add.isFinishing }
        val _edit = shadowOf(_add).nextStartedActivity
        assertEquals(OfficeFileEditWebActivity::class.java.name, _edit.component!!.className)
        assertEquals("userreview/6.xlsx", _edit.getStringExtra("_file_path"))
        val _file = _server.find("review_files", "pf_id", "6")!!
        // The stored row has the typed title, the week and class ids the pickers returned, and
        // "excel" from the chosen document type.
        assertEquals(listOf("第17周计划", "102", "2", "excel"), listOf("file_name", "week_id", "class_id", "attach_type").map { _file.get(it).asString })
    }

    /** Clicks the item at [_position] of the popup menu showing now. */
    private fun _pick(_position: Int) {
        // The menu is a popup window: its content is either the ListView itself or a group that
        // holds one.
        val _content = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        // first throws if no child is a ListView, and the cast throws if the content is neither a
        // ListView nor a ViewGroup.
        val _list = if (_content is ListView) _content else (0 until (_content as ViewGroup).childCount).map { _content.getChildAt(it) }.first { it is ListView } as ListView
        // A null view is enough for performItemClick to reach the list's item-click listener.
        // Positions count from 0.
        _list.performItemClick(null, _position, 0)
    }

    @Test
    fun own_office_file_is_previewed_renamed_and_deleted() {
        // The file's creator is "2", the signed-in user, so rename and delete are offered on it.
        val _info = _open(GradeOfficeFileInfoActivity::class.java, Intent().putExtra("_file_path", "https://res.school-files.example/userreview/1.docx")
                .putExtra("_file_type", "word").putExtra("_file_name", "第16周计划").putExtra("_creator", "2").putExtra("_code", "week")
                .putExtra("_pf_id", "1").putExtra("_content_id", "1"))
        val _web = (_info.supportFragmentManager.findFragmentById(R.id._grade_office_file_info_web_fragment) as WebFragment)._web_view!!
        // The preview page is loaded with the file's full URL appended as the furl parameter after
        // ssl=1.
        assertTrue(shadowOf(_web).lastLoadedUrl.endsWith("&ssl=1&furl=https://res.school-files.example/userreview/1.docx"))
        _info.findViewById<View>(R.id._grade_office_file_info_more).performClick()
        // Menu position 2 opens the rename dialog. An empty name is refused with a toast and
        // nothing is sent.
        _pick(2)
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.org_rename_input).setText("")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.org_rename_sure).performClick()
        assertEquals("重命名失败，请填写文件名", ShadowToast.getTextOfLatestToast())
        _info.findViewById<View>(R.id._grade_office_file_info_more).performClick()
        _pick(2)
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.org_rename_input).setText("第16周计划(改)")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.org_rename_sure).performClick()
        await { _info.findViewById<TextView>(R.id._action_title).text == "第16周计划(改)" }
        // A rename changes both the toolbar title and the file_name the server stores.
        assertEquals("第16周计划(改)", _server.find("review_files", "pf_id", "1")!!.get("file_name").asString)
        _info.findViewById<View>(R.id._grade_office_file_info_more).performClick()
        // Menu position 3 asks for confirmation; confirming deletes the row on the server and
        // closes the screen.
        _pick(3)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        await { _info.isFinishing }
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast())
        assertNull(_server.find("review_files", "pf_id", "1"))
    }
}
