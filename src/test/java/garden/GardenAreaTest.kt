package garden

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.melsatia.kotlin.gardenstand.info.GardenStandInfoActivity
import com.melsatia.kotlin.gardenstand.list.GardenStandListActivity
import com.melsatia.kotlin.gardenstand.type.GardenStandTypeAnnouncementListActivity
import com.melsatia.kotlin.gardenstand.update.GardenStandUpdateActivity
import com.melsatia.org.R
import com.melsatia.org.chip.ChipInfoActivity
import com.melsatia.org.chip.ChipListActivity
import com.melsatia.org.chip.ChipUpdateActivity
import com.melsatia.org.gardenexpress.GardenExpressListActivity
import com.melsatia.org.gardenexpress.GardenInfoActivity
import com.melsatia.org.gardenexpress.GardenImagePagerActivity
import com.melsatia.org.util.model.ChipInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import testsupport.StandIn
import testsupport.await

/** Garden situation and express, fragment records (adding one from its list is in StartTest), against the stand-in server, as 李老师. */
@RunWith(RobolectricTestRunner::class)
class GardenAreaTest : GardenTestBase() {

    /**
     * Reads the text of a TextView inside a list row.
     */
    private fun _text(_row: View, _id: Int) = _row.findViewById<TextView>(_id).text.toString()

    /**
     * The server's frags row with this id, or null once it has been deleted.
     */
    private fun _frag(_id: String) = _server.find("frags", "id", _id)

    /**
     * Polls only the latest toast, so a newer toast hides an older one.
     */
    private fun _toast(_text: String) = await { ShadowToast.getTextOfLatestToast() == _text }

    @Test
    fun garden_post_is_listed_opened_edited_and_deleted() {
        val _list = _open(GardenStandListActivity::class.java)
        await { _rows(_list, R.id._department_list_recycle).childCount == 2 }
        val _row = _rows(_list, R.id._department_list_recycle).getChildAt(0)
        // The row label joins the title, the date and the picture count, separated by two spaces.
        assertEquals("重阳节敬老  2026-10-29  1张", _text(_row, R.id._department_list_item_name))
        _row.performClick()
        // Opens the info screen from the intent the row click started.
        val _info = _open(GardenStandInfoActivity::class.java, shadowOf(_list).nextStartedActivity)
        await { _info.findViewById<TextView>(R.id._garden_stand_info_title).text == "重阳节敬老" }
        assertEquals("后勤部-门口公示栏", _info.findViewById<TextView>(R.id._garden_stand_info_type).text)
        shadowOf(_info).clickMenuItem(R.id.action_update)
        val _update = _open(GardenStandUpdateActivity::class.java, shadowOf(_info).nextStartedActivity)
        val _title = _update.findViewById<EditText>(R.id._garden_stand_add_title)
        // An empty title makes save refuse with a toast.
        _title.setText("")
        _update.findViewById<View>(R.id._action_right_text_btn).performClick()
        assertEquals("园情标题不能为空", ShadowToast.getTextOfLatestToast())
        _update.findViewById<View>(R.id._garden_stand_add_type_announcement_rel).performClick()
        // The place picker; picking its first row shows that place's name on the update screen.
        val _places = _open(GardenStandTypeAnnouncementListActivity::class.java, shadowOf(_update).nextStartedActivity)
        await { _rows(_places, R.id._department_list_recycle).childCount == 2 }
        _rows(_places, R.id._department_list_recycle).getChildAt(0).performClick()
        await { _update.findViewById<TextView>(R.id._garden_stand_add_type_announcement_name).text == "大厅公示栏" }
        // The title is filled in again so that the save now goes through.
        _title.setText("重阳节登高")
        _update.findViewById<View>(R.id._action_right_text_btn).performClick()
        _toast("园情修改成功")
        // Record 2 now has the new name and sector_id 1, the place chosen above.
        assertEquals(listOf("重阳节登高", "1"), listOf("name", "sector_id").map { _frag("2")!!.get(it).asString })
        // The existing picture is kept: exactly one remains.
        assertEquals(1, _frag("2")!!.getAsJsonArray("pics").size())
        // The info screen reloads after the edit and shows the new title.
        await { _info.findViewById<TextView>(R.id._garden_stand_info_title).text == "重阳节登高" }
        shadowOf(_info).clickMenuItem(R.id.action_delete)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Confirming finishes the info screen, removes record 2 from the server and leaves one row
        // in the list.
        await { _info.isFinishing }
        assertNull(_frag("2"))
        await { _rows(_list, R.id._department_list_recycle).childCount == 1 }
    }

    @Test
    fun entries_that_fail_to_load_show_the_error_panel_or_say_so() {
        // With the server stopped, every load below fails.
        StandIn.stop()
        // This screen takes its id as an integer extra.
        val _info = _open(GardenStandInfoActivity::class.java, Intent().putExtra("_garden_stand_info_id", 1))
        await { _info.findViewById<View>(R.id._hzkj_error).visibility == View.VISIBLE }
        for (_class in listOf(GardenInfoActivity::class.java, ChipInfoActivity::class.java)) {
            // Clearing toasts makes each check see only the toast of the screen just opened.
            ShadowToast.reset()
            // Both screens read a ChipInfo extra with id 1.
            _open(_class, Intent().putExtra("chip_info", ChipInfo().apply { id = "1" }))
            _toast("加载失败")
        }
    }

    @Test
    fun garden_express_lists_opens_deletes_and_shows_pictures() {
        val _list = _open(GardenExpressListActivity::class.java)
        await { _rows(_list, R.id.chip_recyclerview).childCount == 2 }
        // The second row is record 1, which is deleted below.
        _rows(_list, R.id.chip_recyclerview).getChildAt(1).performClick()
        val _info = _open(GardenInfoActivity::class.java, shadowOf(_list).nextStartedActivity)
        await { _info.findViewById<TextView>(R.id.chip_name).text == "秋季运动会" }
        assertEquals("孩子们在操场上比赛跑步", _info.findViewById<TextView>(R.id.tv_remark).text)
        _info.findViewById<View>(R.id.chip_delete).performClick()
        // In this dialog, org_message_left is the button that confirms the delete.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.org_message_left).performClick()
        _toast("删除成功")
        assertNull(_frag("1"))
        // Index 1 of two images gives the 1-based indicator "2/2".
        val _pager = _open(GardenImagePagerActivity::class.java, Intent().putExtra("image_urls", arrayOf("a.jpg", "b.jpg")).putExtra("image_index", 1))
        assertEquals("2/2", _pager.findViewById<TextView>(R.id.indicator).text)
    }

    @Test
    fun fragment_records_filter_by_zone_open_and_save_an_edit() {
        val _list = _open(ChipListActivity::class.java)
        await { _rows(_list, R.id.chip_recyclerview).childCount == 2 }
        _list.findViewById<View>(R.id.chip_scope).performClick()
        // The zone picker lists three zones; its first zone filters the list down to one record.
        await { _rows(_list, R.id.chip_sel_recyclerview).childCount == 3 }
        _rows(_list, R.id.chip_sel_recyclerview).getChildAt(0).performClick()
        await { _rows(_list, R.id.chip_recyclerview).let { it.childCount == 1 && _text(it.getChildAt(0), R.id.chip_name) == "搭高塔" } }
        _rows(_list, R.id.chip_recyclerview).getChildAt(0).performClick()
        val _info = _open(ChipInfoActivity::class.java, shadowOf(_list).nextStartedActivity)
        await { _info.findViewById<TextView>(R.id.chip_scope).text == "建构区" }
        _info.findViewById<View>(R.id.chip_update).performClick()
        val _update = _open(ChipUpdateActivity::class.java, shadowOf(_info).nextStartedActivity)
        _update.findViewById<EditText>(R.id.chip_lable).setText("搭城堡")
        // chip_ui saves the edit.
        _update.findViewById<View>(R.id.chip_ui).performClick()
        _toast("修改碎片成功!")
        assertEquals("搭城堡", _frag("3")!!.get("name").asString)
        // The record keeps its existing picture after the edit.
        assertEquals("tower.jpg", _frag("3")!!.getAsJsonArray("pics")[0].asJsonObject.get("attach_name").asString)
    }
}
