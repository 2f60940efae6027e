package work

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melsatia.kotlin.announcement.info.AnnouncementInfoActivity
import com.melsatia.kotlin.announcement.list.AnnouncementListActivity
import com.melsatia.kotlin.readtape.advice.advice.ReadtapeOftenAdviceListActivity
import com.melsatia.kotlin.readtape.handle.ReadtapeHandleActivity
import com.melsatia.kotlin.readtape.info.ReadtapeInfoWebActivity
import com.melsatia.kotlin.readtape.list.ReadtapeListActivity
import com.melsatia.org.R
import hzkj.hzkj_data_library.data.entity.ekinder.mainmenu.MainChatOrgListModel
import hzkj.hzkj_data_library.ui.switchview.SwitchView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.fakes.RoboMenuItem
import testsupport.await

/** Notices and incoming documents, as 李老师 (work and CC messages open from the messages tab in StartTest). */
@RunWith(RobolectricTestRunner::class)
class MessageReadtapeTest : WorkTestBase() {

    private fun _list(_activity: android.app.Activity) = _activity.findViewById<RecyclerView>(R.id._recycler_view)

    @Test
    fun the_notice_board_lists_the_branchs_notices_and_one_opens_with_what_it_carries() {
        _login("2")
        val _board = _open<AnnouncementListActivity>()
        val _rows = _rows(_board.findViewById(R.id._department_list_recycle), 2)
        assertEquals("秋季运动会安排", _rows[0].findViewById<TextView>(R.id._department_list_item_name).text)
        // The second row is tapped, not the first, so the notice that opens is "国庆放假通知" with id 1.
        _rows[1].performClick()
        // The intent the board started is handed to the info screen as its launch intent, so the
        // screen gets the extras the tap put on it.
        val _notice = _open(AnnouncementInfoActivity::class.java, _started(_board))
        // The expected text has one "key: value" line per extra, in key order.
        assertEquals("_announcement_id: 1\n_announcement_sector_id: 2\n_announcement_title: 国庆放假通知\n_announcement_type: 1",
                _notice.findViewById<TextView>(R.id._title_extras_text).text)
    }

    @Test
    fun incoming_documents_list_pending_and_handled_and_open_one() {
        _login("2")
        val _docs = _open<ReadtapeListActivity>()
        // Page 0 holds the pending documents and page 1 the handled ones; the handled row adds the
        // opinion "已阅" before the sender.
        val _none = _rows(_page(_docs, 0)._recycler_view, 2)
        assertEquals("教师培训安排|2026-09-13 10:00:00 | 未处理|区教研室", _texts(_none[0]))
        assertEquals("防汛工作通知|2026-09-01 09:00:00 | 已处理|已阅|区教育局", _texts(_rows(_page(_docs, 1)._recycler_view, 1)[0]))
        _none[1].performClick()
        val _info = _started(_docs)
        // Only the started intent is checked: document 1, ch 1, parent ch 0, aimed at the web info
        // screen.
        assertEquals(listOf(ReadtapeInfoWebActivity::class.java.name, "1", "1", "0"), listOf(_info.component!!.className,
                _info.getStringExtra("_readtape_info_id"), _info.getStringExtra("_readtape_ch_id"), _info.getStringExtra("_readtape_parent_ch_id")))
    }

    @Test
    fun a_document_is_handled_with_a_common_opinion_and_passed_on_to_receivers() {
        _login("2")
        // The handle screen is opened directly with the extras for acting on content 1 as ch 1,
        // with type "Od_pr" named "拟办".
        val _handle = _open<ReadtapeHandleActivity>("_param_type" to "Od_pr", "_param_type_name" to "拟办", "_param_content_id" to "1", "_param_ch_id" to "1")
        val _often = _handle.findViewById<View>(R.id._readtape_add_often_advice)
        // The tap is repeated on each poll until a start is recorded, so the test doesn't depend
        // on how soon the screen first responds to it.
        await { _often.performClick(); org.robolectric.Shadows.shadowOf(_handle).peekNextStartedActivity() != null }
        val _picker = _open(ReadtapeOftenAdviceListActivity::class.java, _started(_handle))
        // The second common opinion is chosen, and the wait that follows holds until its text is
        // written into the content field.
        _rows(_picker.findViewById(R.id._department_list_recycle), 2)[1].performClick()
        await { _handle.findViewById<EditText>(R.id._readtape_add_content).text.toString() == "请相关部门办理" }
        // Turning the switch on shows the receiver section; submitting with no receiver chosen
        // must end in the "请至少选择一个接收人" toast.
        _handle.findViewById<SwitchView>(R.id._readtape_switch).performClick()
        await { _handle.findViewById<View>(R.id._readtape_add_select_user_lin).visibility == View.VISIBLE }
        _handle.onOptionsItemSelected(RoboMenuItem(R.id.action_select))
        _toast("请至少选择一个接收人")
        // The people picker answers with the chosen receivers.
        val _people = arrayListOf("1" to "王园长", "3" to "赵老师").map { (id, name) -> MainChatOrgListModel.MsgModel.ObjModel().also { it.id = id; it.name = name } }
        // Receivers 1 and 3 arrive by a broadcast, which the screen has to be registered for.
        _handle.sendBroadcast(Intent("_get_readtape_type_contact_info").putExtra("_readtape_type_contact_model", ArrayList(_people)))
        await { _handle.findViewById<RecyclerView>(R.id._readtape_add_select_user_recycler).adapter?.itemCount == 2 }
        _handle.onOptionsItemSelected(RoboMenuItem(R.id.action_select))
        _toast("处理成功")
        // Rows are copied under the data lock, because the server writes to its tables on its own
        // thread.
        val _docs = synchronized(_server.data) { _server.table("readtapes").map { it.asJsonObject } }.filter { it["id"].asString == "1" }
        assertEquals(listOf("2:F:请相关部门办理", "1:Pu:", "1:Pu:", "3:Pu:"), _docs.map { "${it["user_id"].asString}:${it["status"].asString}:${it["handle_opinion"].asString}" })
        // The two rows added for receivers 1 and 3 hang under ch 1, the one just handled; the
        // earlier two keep parent 0.
        assertEquals(listOf("0", "0", "1", "1"), _docs.map { it["parent_ch_id"].asString })
    }
}
