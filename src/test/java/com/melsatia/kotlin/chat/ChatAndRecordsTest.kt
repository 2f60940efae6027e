/*
 * Robolectric tests of chat voice messages, temperature reports and the sickness log, run against
 * the stub server. A shadow replaces MediaRecorder.stop, so a stopped recording leaves a 2000-byte
 * file that the upload can send. setUp caches the kindergarten and, through _as_user, logs user 2
 * into the IM client with a token the stub issued. Each test then drives the screens and checks
 * the stub's tables.
 */
package com.melsatia.kotlin.chat

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.media.MediaRecorder
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melsatia.kotlin.chat.person.ChatPersonListActivity
import com.melsatia.kotlin.sickness.list.all.SicknessAllListActivity
import com.melsatia.kotlin.temperature.add.TemperatureAddActivity
import com.melsatia.kotlin.temperature.list.TemperatureListActivity
import com.melsatia.org.R
import hzkj.hzkj_data_library.base.global._cache_kinder
import hzkj.hzkj_data_library.base.global._cache_user
import hzkj.hzkj_data_library.base.global._set_branch_id
import hzkj.hzkj_data_library.base.properties._get_hz_kinder_domain_url
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.listener.OnBase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaRecorder
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import testsupport.StandIn
import testsupport.await
import java.io.File
import java.net.URI
import java.time.Duration

/** The recorder under test writes the recording it was asked for (a second of sound a 1000 bytes). */
@Implements(MediaRecorder::class)
class RecordingMediaRecorder : ShadowMediaRecorder() {
    @Implementation
    override fun stop() {
        // The shadow's own stop runs first; then the file at the path the app passed to
        // setOutputFile is filled.
        super.stop()
        File(outputPath).writeBytes(ByteArray(2000))
    }
}

/** A chat's voice message (the chats open from the messages tab in StartTest), temperature reports and the sickness log. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingMediaRecorder::class])
class ChatAndRecordsTest {

    private lateinit var _server: StubServer

    @Before
    fun setUp() {
        _server = StandIn.start()
        _cache_kinder("1", "阳光幼儿园", "http", URI(_get_hz_kinder_domain_url()).authority)
        _as_user("2", "李老师", "102")
        _set_branch_id("1")
    }

    @After
    fun tearDown() {
        StandIn.stop()
    }

    /** The user, logged into IM with the token the server gives. */
    private fun _as_user(_id: String, _name: String, _un_id: String) {
        _cache_user(_id, _name, _un_id)
        // The login's outcome is ignored, and the tests go on without waiting for it.
        OpenIMClient.getInstance().login(object : OnBase<String> {
            override fun onError(code: Int, error: String?) {}
            override fun onSuccess(data: String?) {}
        }, _un_id, _token(_un_id))
    }

    private fun _token(_un_id: String): String {
        // The GET makes the stub issue a token for this user; the token is then read from the
        // stub's im_tokens table, not from the reply.
        java.net.URL("${_get_hz_kinder_domain_url()}/api/openim/auth/user_token?userID=$_un_id&platform=2").readText()
        return _server.find("im_tokens", "userID", _un_id)!!.get("token").asString
    }

    private inline fun <reified T : Activity> _open(vararg _extras: Pair<String, String>): T =
            Robolectric.buildActivity(T::class.java, Intent().apply { _extras.forEach { putExtra(it.first, it.second) } }).setup().get()

    /** The texts of the list's rows, each row's views joined. */
    private fun _rows(_list: RecyclerView): List<String> {
        _list.measure(0, 0)
        // A 1080 by 20000 px area lays out every row, so childCount covers the whole list;
        // children that are not TextViews add empty text, which leaves extra spaces.
        _list.layout(0, 0, 1080, 20000)
        return (0 until _list.childCount).map { i ->
            val _row = _list.getChildAt(i) as android.view.ViewGroup
            (0 until _row.childCount).joinToString(" ") { ((_row.getChildAt(it) as? TextView)?.text ?: "").toString() }
        }
    }

    /** Holds the talk button for [_millis] and lets it go. */
    private fun _talk(_chat: Activity, _millis: Long) {
        val _voice = _chat.findViewById<View>(R.id._chat_bottom_input_voice)
        _voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        // The recorder's clock ticks every 100 ms on the main looper.
        repeat((_millis / 100).toInt()) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        _voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
    }

    @Test
    fun a_voice_message_of_over_a_second_is_uploaded_and_sent_a_short_one_is_refused() {
        // Recording and storage permissions are granted up front, including the newer media
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_AUDIO)
        val _chat = _open<ChatPersonListActivity>("_user_name" to "王园长", "_un_id" to "101")
        // The voice icon swaps the text input for the hold-to-talk button.
        _chat.findViewById<View>(R.id._chat_bottom_voice_icon).performClick()
        assertEquals(View.VISIBLE, _chat.findViewById<View>(R.id._chat_bottom_input_voice).visibility)
        // 300 ms is refused as too short; the 1300 ms take is long enough.
        _talk(_chat, 300)
        await { ShadowToast.getTextOfLatestToast() == "说话时间太短" }
        _talk(_chat, 1300)
        await { _server.find("chat_messages", "msg_type", "2") != null }
        // The message text holds the upload URL of the recorded file.
        assertTrue(_server.find("chat_messages", "msg_type", "2")!!.get("saying").asString.contains("/api/pub/getUploadFileAjax?id="))
    }

    @Test
    fun a_temperature_report_is_checked_recorded_and_listed_newest_first() {
        val _add = _open<TemperatureAddActivity>()
        val _input = _add.findViewById<EditText>(R.id._temperature_add_input)
        // Empty input fails the format check before any request is made.
        _add.findViewById<View>(R.id._temperature_add_btn).performClick()
        assertEquals("请输入正确的体温格式，例如：36.5", ShadowToast.getTextOfLatestToast())
        _input.setText("37.5")
        _add.findViewById<View>(R.id._temperature_add_btn).performClick()
        await { ShadowToast.getTextOfLatestToast() == "上报体温成功" }
        // A successful report clears the input.
        assertEquals("", _input.text.toString())
        _input.setText("36.4")
        _add.findViewById<View>(R.id._temperature_add_btn).performClick()
        // Five rows after the second report means the stub held three before.
        await { _server.table("temperatures").size() == 5 }
        // 37.5 is stored with status "1" and 36.4 with status "0".
        assertEquals("1", _server.find("temperatures", "temperature", "37.5")!!.get("temp_status").asString)
        assertEquals("0", _server.find("temperatures", "temperature", "36.4")!!.get("temp_status").asString)
        // The list (from the add screen's menu): the user's own, newest first, the fever in red.
        _add.onOptionsItemSelected(RoboMenuItem(R.id.action_list))
        val _intent = shadowOf(_add).nextStartedActivity
        val _list = Robolectric.buildActivity(TemperatureListActivity::class.java, _intent).setup().get()
        val _view = _list.findViewById<RecyclerView>(R.id._recycler_view)
        await { _rows(_view).size == 4 }
        // Each row's last text view holds the value; the four rows belong to user 2, newest first.
        assertEquals(listOf("36.4", "37.5", "37.6", "36.5"), _rows(_view).map { it.substringAfterLast(' ') })
        val _number = (_view.getChildAt(1) as android.view.ViewGroup).findViewById<TextView>(R.id._item_temperature_number)
        // Row 1 is the 37.5 report, drawn in the fever colour.
        assertEquals(Color.parseColor("#B71C1C"), _number.currentTextColor)
    }

    @Test
    fun a_report_with_the_server_down_keeps_the_value_and_says_so() {
        StandIn.stop()
        val _add = _open<TemperatureAddActivity>()
        _add.findViewById<EditText>(R.id._temperature_add_input).setText("36.6")
        _add.findViewById<View>(R.id._temperature_add_btn).performClick()
        await { ShadowToast.getTextOfLatestToast() == "请求失败" }
        // The failed request leaves the entered value in place.
        assertEquals("36.6", _add.findViewById<EditText>(R.id._temperature_add_input).text.toString())
    }

    @Test
    fun the_sickness_log_lists_the_branch_and_adds_a_named_sickness() {
        val _log = _open<SicknessAllListActivity>()
        val _view = _log.findViewById<RecyclerView>(R.id._sickness_list_recycle)
        // The branch starts with one sickness.
        await { _rows(_view).size == 1 }
        assertTrue(_rows(_view)[0].startsWith("手足口病"))
        _log.onOptionsItemSelected(RoboMenuItem(R.id.action_add))
        val _dialog = ShadowDialog.getLatestDialog()
        _dialog.findViewById<View>(R.id._add_sickness_sure).performClick()
        // An empty name is refused with a toast, and no request is made.
        assertEquals("请输入疾病名称", ShadowToast.getTextOfLatestToast())
        _dialog.findViewById<EditText>(R.id._add_sickness_edit).setText("水痘")
        _dialog.findViewById<View>(R.id._add_sickness_sure).performClick()
        await { _rows(_view).size == 2 }
        // The new sickness is listed first, followed by the reporting user's name.
        assertTrue(_rows(_view)[0].startsWith("水痘 李老师"))
        // Stored under the branch set in setUp.
        assertEquals("1", _server.find("sicknesses", "name", "水痘")!!.get("branch_id").asString)
    }
}
