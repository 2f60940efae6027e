/*
 * Robolectric tests of the attendance screens against a stub HTTP server that is started before
 * each test and stopped after it. setUp caches a kindergarten whose domain points at the stub's
 * host and sets user 2 on branch 1, so the screens' requests reach the stub's tables. Helpers turn
 * the shadow Wi-Fi on or off, open activities with extras, lay out lists to reach their rows and
 * read the day's punches back from the stub's attendance_io table. The assertions then check both
 * the screens and what the stub stored.
 */
package attence

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.luck.picture.lib.entity.LocalMedia
import com.melsatia.kotlin.attence.add.AttenceAddActivity
import com.melsatia.kotlin.attence.info.statistics.department.AttenceDepartmentInfoActivity
import com.melsatia.kotlin.attence.info.statistics.month.AttenceInMonthStatisticsInfoActivity
import com.melsatia.kotlin.attence.list.apply.AttenceInApplyListActivity
import com.melsatia.kotlin.attence.list.attence.AttenceListActivity
import com.melsatia.kotlin.attence.list.calendar.AttenceCalendarListActivity
import com.melsatia.kotlin.attence.list.punch.AttencePunchListActivity
import com.melsatia.kotlin.attence.list.setting.setting.AttenceSettingListActivity
import com.melsatia.kotlin.attence.list.statistics.AttenceInStatisticsListActivity
import com.melsatia.org.R
import hzkj.hzkj_data_library.base.global._app_context
import hzkj.hzkj_data_library.base.global._cache_kinder
import hzkj.hzkj_data_library.base.global._cache_user
import hzkj.hzkj_data_library.base.global._set_branch_id
import hzkj.hzkj_data_library.base.properties._get_hz_kinder_domain_url
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWifiInfo
import stubserver.StubServer
import testsupport.StandIn
import testsupport.await
import java.io.File
import java.net.URI
import java.time.Duration
import java.time.LocalDate

/** Attendance: clock in by the kindergarten's Wi-Fi, the day's and the month's statistics. */
@RunWith(RobolectricTestRunner::class)
class AttenceTest {

    private lateinit var _server: StubServer
    /**
     * The run day as an ISO year-month-day string, matched against each punch's date field; JUnit
     * makes a new instance for every test, so each test computes its own.
     */
    private val _today = LocalDate.now().toString()

    @Before
    fun setUp() {
        _server = StandIn.start()
        // The domain's authority (host and port) is cached as the kindergarten's address, so the
        // app's requests go to the stub.
        _cache_kinder("1", "阳光幼儿园", "http", URI(_get_hz_kinder_domain_url()).authority)
        _cache_user("2", "李老师", "102")
        _set_branch_id("1")
    }

    @After
    fun tearDown() = StandIn.stop()

    /** The device's Wi-Fi: on, connected to [_bssid] (null: Wi-Fi off). */
    private fun _wifi(_bssid: String?) {
        val _manager = _app_context!!.getSystemService(Context.WIFI_SERVICE) as WifiManager
        @Suppress("DEPRECATION") _manager.setWifiEnabled(_bssid != null)
        // Null turns Wi-Fi off and reports no BSSID; any other value turns Wi-Fi on and reports
        // that access point as connected.
        shadowOf(_manager).setConnectionInfo(ShadowWifiInfo.newInstance().also { shadowOf(it).setBSSID(_bssid) })
    }

    /**
     * setup() takes the activity through create, start, resume and visible before it is returned.
     */
    private inline fun <reified T : Activity> _open(vararg _extras: Pair<String, Any>): T =
            Robolectric.buildActivity(T::class.java, Intent().apply {
                // Booleans go in as Boolean extras and everything else as its string, so 0 arrives
                // as the string "0".
                _extras.forEach { (k, v) -> if (v is Boolean) putExtra(k, v) else putExtra(k, v.toString()) }
            }).setup().get()

    /** The texts of row [_index] of [_list], once it is there. */
    private fun _row(_list: RecyclerView, _index: Int): View {
        // Waits until the adapter has more rows than the index; index 1, for example, needs at
        // least 2 rows.
        await { _list.adapter != null && _list.adapter!!.itemCount > _index }
        _list.measure(0, 0)
        // Measuring and laying the list out in a 1000 by 3000 px area binds its rows, so the view
        // holder can be found; a row outside that area would make the !! throw.
        _list.layout(0, 0, 1000, 3000)
        return _list.findViewHolderForAdapterPosition(_index)!!.itemView
    }

    private fun _text(_view: View, _id: Int) = _view.findViewById<TextView>(_id).text.toString()

    /**
     * The table is copied under the lock on the stub's data, then the copy is filtered outside the
     * lock to this user's rows for today.
     */
    private fun _punches(_user: String) = synchronized(_server.data) { _server.table("attendance_io").map { it as JsonObject } }
            .filter { it["user_id"].asString == _user && it["date"].asString == _today }

    /**
     * Each call takes the next started intent off the shadow's queue, so two calls return two
     * different launches.
     */
    private fun _started(_activity: Activity): Intent = shadowOf(_activity).nextStartedActivity

    /**
     * Builds and sets up the activity that the given one launched, from the intent of that launch.
     */
    private inline fun <reified T : Activity> _next(_activity: Activity): T = Robolectric.buildActivity(T::class.java, _started(_activity)).setup().get()

    /**
     * Defaults to the shift punch button; pass another id for rows without shifts.
     */
    private fun _button(_list: RecyclerView, _index: Int, _id: Int = R.id._attence_shift_btn) = _row(_list, _index).findViewById<Button>(_id)

    @Test
    fun shift_punches_are_made_at_the_kindergarten_wifi() {
        // The BSSID that this test expects the stub's settings to accept for user 2.
        _wifi("aa:bb:cc:00:00:02")
        val _list = _open<AttenceListActivity>()._attence_list_fragment_model!!._recycler_view
        await { _button(_list, 0).isEnabled }
        // The first row is the morning shift, named with its start time.
        assertEquals("上班 08:00", _text(_row(_list, 0), R.id._attence_shift_name))
        _button(_list, 0).performClick()
        await { ShadowToast.getTextOfLatestToast() == "打卡成功" }
        // After the first punch, the row's button text changes to the update label and the second
        // shift's button becomes usable.
        await { _text(_row(_list, 0), R.id._attence_shift_btn) == "更新打卡" && _button(_list, 1).isEnabled }
        _button(_list, 1).performClick()
        await { _punches("2").size == 2 }
        // One punch per shift, in shift order, both under the same setting.
        assertEquals(listOf("1", "2"), _punches("2").map { it["sa_id"].asString })
        assertEquals(setOf("2"), _punches("2").map { it["setting_id"].asString }.toSet())
        // Punching again updates the record.
        await { _text(_row(_list, 1), R.id._attence_shift_btn) == "更新打卡" }
        _button(_list, 1).performClick()
        await { ShadowToast.getTextOfLatestToast() == "更新打卡成功" }
        // The update rewrites the existing record, so the count stays at two.
        assertEquals(2, _punches("2").size)
    }

    @Test
    fun away_from_the_wifi_the_user_may_report_or_punch_with_a_photo() {
        // An access point that the stub's settings don't list.
        _wifi("aa:bb:cc:99:99:99")
        val _activity = _open<AttenceListActivity>()
        val _list = _activity._attence_list_fragment_model!!._recycler_view
        // Waiting for row 1 ensures the shifts have loaded before the test waits for the settings.
        _row(_list, 1)
        // The Wi-Fi check, and its 3 s timer, start with the settings' answer (asked once the shifts come).
        await { _activity._attence_list_fragment_model!!._list_wifi.isNotEmpty() }
        // Four virtual seconds outlast the 3 s timer, so its outcome shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        await { _activity._snack_show && _activity.findViewById<View>(R.id._attence_list_camera).visibility == View.VISIBLE }
        // Away from the Wi-Fi, the shift button stays disabled.
        assertFalse(_button(_list, 0).isEnabled)
        // The snackbar's action sends a report, which the stub stores as an app_exception of type
        // "3"; no punch is made.
        _activity._snack_bar!!.view.findViewById<Button>(com.google.android.material.R.id.snackbar_action).performClick()
        await { _server.find("app_exception", "type", "3") != null }
        assertTrue(_punches("2").isEmpty())
        // The photo punch of the first shift (08:00): a photo from the camera is uploaded and the shift punched with it.
        val _settings = _activity._attence_list_fragment_model!!._list_wifi.first()
        _activity.findViewById<View>(R.id._attence_list_camera).performClick()
        val _photo_punch = _next<AttenceAddActivity>(_activity)
        // The photo punch screen receives the first shift's id and start time.
        assertEquals("1" to "08:00", _photo_punch.intent.getStringExtra("_sa_id") to _photo_punch.intent.getStringExtra("_commuter_time"))
        shadowOf(_photo_punch.application).grantPermissions(Manifest.permission.CAMERA)
        // One virtual second lets the screen's start-up work run before the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        _photo_punch.findViewById<View>(R.id._attence_row_list_btn).performClick()
        val _camera = shadowOf(_photo_punch).nextStartedActivityForResult
        // A 300-byte temporary .jpg is returned as the captured photo, with its real path and path
        // set to the same file.
        val _photo = LocalMedia().apply { realPath = File.createTempFile("punch", ".jpg").apply { writeBytes(ByteArray(300)) }.path; path = realPath }
        // The media list is delivered under the "extra_result_media" key of the result intent.
        shadowOf(_photo_punch).receiveResult(_camera.intent, Activity.RESULT_OK, Intent().putParcelableArrayListExtra("extra_result_media", arrayListOf(_photo)))
        // The screen finishes itself once the upload and the punch are done.
        await { _photo_punch.isFinishing }
        assertEquals("打卡成功", ShadowToast.getTextOfLatestToast())
        assertEquals("1", _punches("2").single()["sa_id"].asString)
        // The stored punch carries the uploaded photo's URL.
        assertTrue(_punches("2").single()["photo_url"].asString.isNotEmpty())
        // the punch reloads the settings; their answer lands before the next test starts
        await { _activity._attence_list_fragment_model!!._list_wifi.firstOrNull().let { it != null && it !== _settings } }
    }

    @Test
    fun without_a_shift_the_day_is_punched_and_settings_are_seen_with_the_permission() {
        // User 1 replaces user 2 for this test, and the BSSID is the one the test expects for him.
        _cache_user("1", "王园长", "101")
        _wifi("aa:bb:cc:00:00:01")
        val _activity = _open<AttenceListActivity>()
        val _list = _activity._attence_list_fragment_model!!._recycler_view
        // Rows without a shift use the normal button id.
        await { _button(_list, 0, R.id._attence_normal_btn).isEnabled }
        _button(_list, 0, R.id._attence_normal_btn).performClick()
        // The punch adds a second row to the list.
        await { _list.adapter!!.itemCount == 2 }
        assertEquals("上班", _text(_row(_list, 0), R.id._attence_normal_name))
        // The day punch is stored with type "1".
        assertEquals(listOf("1"), _punches("1").map { it["type"].asString })
        // 王园长 may set the attendance ways: the menu opens the settings of his branch.
        shadowOf(_activity).clickMenuItem(R.id.action_setting)
        val _settings = _next<AttenceSettingListActivity>(_activity)
        val _rows = _settings.findViewById<RecyclerView>(R.id._attence_row_list_recycler)
        assertEquals("aa:bb:cc:00:00:01", _text(_row(_rows, 0), R.id._item_attence_row_1))
        // The settings list shows the connected BSSID in its first row and has three rows in all.
        assertEquals(3, _rows.adapter!!.itemCount)
    }

    @Test
    fun wifi_off_and_a_wrong_phone_clock_are_told() {
        // Sets a 90 s offset on the stub's clock row, so the app sees the phone's clock as off.
        _server.table("attendance_clock")[0].asJsonObject.addProperty("offset_seconds", 90)
        _wifi(null)
        val _activity = _open<AttenceListActivity>()
        await { ShadowToast.getTextOfLatestToast() == "请打开您的WIFI和定位" }
        // Besides the toast, a report reaches the stub as an app_exception of type "2".
        await { _server.find("app_exception", "type", "2") != null }
        // 李老师 may not set the attendance ways; the bottom tabs are there.
        await { _activity.findViewById<View>(R.id._attence_list_bottom).visibility == View.VISIBLE }
        // The apply tab opens a screen that only says the feature is not available yet.
        _activity.findViewById<View>(R.id._attence_list_bottom_apply).performClick()
        val _apply = _next<AttenceInApplyListActivity>(_activity)
        assertEquals("功能暂未开放，敬请期待", ShadowToast.getTextOfLatestToast())
        _apply.findViewById<View>(R.id._attence_apply_list_bottom_statistics).performClick()
        // Its statistics tab starts the statistics screen and finishes the apply screen, so the
        // two don't stack.
        assertEquals(AttenceInStatisticsListActivity::class.java.name, _started(_apply).component!!.className)
        assertTrue(_apply.isFinishing)
    }

    @Test
    fun the_day_statistics_count_the_punches_held() {
        _wifi("aa:bb:cc:00:00:02")
        val _list = _open<AttenceListActivity>()._attence_list_fragment_model!!._recycler_view
        await { _button(_list, 0).isEnabled }
        _button(_list, 0).performClick()
        await { _punches("2").size == 1 }
        // Opened after the punch is stored, so its figures include that punch.
        val _statistics = _open<AttenceInStatisticsListActivity>()
        await { _statistics.findViewById<TextView>(R.id._item_attence_day_statistics_rank_late_name).text == "李老师" }
        // The day's counts are an answer of their own.
        await { _statistics.findViewById<TextView>(R.id._item_attence_day_statistics_card_person_number).text.isNotEmpty() }
        // The expected text has two spaces on each side of the slash.
        assertEquals("1  /  2", _statistics.findViewById<TextView>(R.id._item_attence_day_statistics_card_person_number).text.toString())
        assertEquals("1", _statistics.findViewById<TextView>(R.id._item_attence_day_statistics_card_person_wdk_number).text.toString())
        assertEquals("李老师", _statistics.findViewById<TextView>(R.id._item_attence_day_statistics_rank_early_name).text.toString())
        val _departments = _statistics.findViewById<RecyclerView>(R.id._item_attence_day_statistics_department_recycler)
        // The first department row shows 0 of 1; the second row, once opened, shows 1 of 1.
        assertEquals("0/1", _text(_row(_departments, 0), R.id._item_attence_day_statistics_department_number))
        _row(_departments, 1).performClick()
        val _department = _next<AttenceDepartmentInfoActivity>(_statistics)
        val _counts = _department.findViewById<RecyclerView>(R.id._attence_row_list_recycler)
        assertEquals("1/1", _text(_row(_counts, 0), R.id._item_attence_row_1))
        // Another day: the late ones.
        val _late = _open<AttencePunchListActivity>("_date" to "2026-09-14", "_is_late" to true, "_tab_position" to 0)
        val _rows = _late.findViewById<RecyclerView>(R.id._attence_row_list_recycler)
        assertEquals("李老师 迟到", "${_text(_row(_rows, 0), R.id._item_attence_row_0)} ${_text(_row(_rows, 0), R.id._item_attence_row_2)}")
        assertEquals(1, _rows.adapter!!.itemCount)
    }

    @Test
    fun my_month_and_its_kinds() {
        // Turned (recreated), the screen keeps its two tabs and shows the restored ones.
        val _statistics = Robolectric.buildActivity(AttenceInStatisticsListActivity::class.java).setup().recreate().get()
        // Only two fragments: the restored ones are reused, not added next to new ones.
        assertEquals(2, _statistics.supportFragmentManager.fragments.size)
        _statistics.findViewById<View>(R.id._attence_statistics_list_tab_mine).performClick()
        val _list = _statistics._mine_fragment._recycler_view
        await { _list.adapter != null }
        // The mine tab reloads on this broadcast, here for a fixed month.
        _statistics.sendBroadcast(Intent("_get_attence_in_mine_statistics_list").putExtra("_attence_in_mine_statistics_date", "2026-09-01"))
        // Five rows: a header with the month, then one row per kind, each with a right-hand value
        // and its unit.
        await { _list.adapter?.itemCount == 5 && _text(_row(_list, 0), R.id._item_attence_mine_statistics_user_date) == "2026年09月" }
        assertEquals("2天", _text(_row(_list, 1), R.id._item_attence_mine_statistics_content_right_name))
        assertEquals("1次", _text(_row(_list, 2), R.id._item_attence_mine_statistics_content_right_name))
        _row(_list, 4).findViewById<View>(R.id._item_attence_mine_statistics_content_item_layout).performClick()
        // A kind with nothing to show gives a toast instead of opening.
        assertEquals("暂无请假数据", ShadowToast.getTextOfLatestToast())
        // The calendar: this month's kinds; an empty kind is told, a kind with punches opens.
        _row(_list, 0).findViewById<View>(R.id._item_attence_mine_statistics_user_calendar_layout).performClick()
        val _calendar = _next<AttenceCalendarListActivity>(_statistics)
        val _kinds = _calendar.findViewById<RecyclerView>(R.id._attence_row_list_recycler)
        _row(_kinds, 0).performClick()
        assertEquals("暂无出勤天数数据", ShadowToast.getTextOfLatestToast())
        // A late punch of today for user 2 is written straight into the stub's table, so the next
        // calendar load counts it.
        _server.table("attendance_io").add(com.google.gson.JsonParser.parseString(
                "{\"id\":\"9\",\"user_id\":\"2\",\"date\":\"$_today\",\"time\":\"09:00:00\",\"status\":\"迟到\",\"type\":\"1\"}"))
        // A fresh calendar screen is opened, so it loads the new punch.
        val _again = _open<AttenceCalendarListActivity>().findViewById<RecyclerView>(R.id._attence_row_list_recycler)
        assertEquals("1", _text(_row(_again, 1), R.id._item_attence_month_statistics_value))
        _row(_again, 1).performClick()
        // The row's click starts the month detail screen; its intent is read from the row's
        // activity.
        val _info = _started(_again.context as Activity)
        assertEquals(AttenceInMonthStatisticsInfoActivity::class.java.name, _info.component!!.className)
        // The detail screen receives the kind's name, count and type key.
        assertEquals("迟到 1 late", "${_info.getStringExtra("_info_name")} ${_info.getStringExtra("_info_number")} ${_info.getStringExtra("_info_type")}")
    }

    @Test
    fun with_the_server_down_the_statistics_show_nothing_counted() {
        // The stub is stopped before the screen opens, so every request fails.
        StandIn.stop()
        val _statistics = _open<AttenceInStatisticsListActivity>()
        await { _statistics.findViewById<TextView>(R.id._item_attence_day_statistics_rank_late_name).text == "无" }
        await { _statistics.findViewById<TextView>(R.id._item_attence_day_statistics_card_person_number).text.isNotEmpty() }
        // With no answer, the counts read zero of zero.
        assertEquals("0  /  0", _statistics.findViewById<TextView>(R.id._item_attence_day_statistics_card_person_number).text.toString())
    }
}
