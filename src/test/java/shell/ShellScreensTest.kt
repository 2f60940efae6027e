/*
 * Runs the app's shell screens through Robolectric against a server started before each test.
 * Those screens are password reset, scanning, kindergarten and branch switching, about and
 * version, advice, points, addresses, recommendations, disinfection and discussions. setUp signs
 * in user "2" of kindergarten "1", branch "1", both in the library's cache and in
 * CommonUtil.userInfo, so either source gives the same user. Tests open a screen, act on it, and
 * wait with await for asynchronous answers, toasts or started Intents. A started screen is opened
 * from the Intent found by _started, and results are checked in the views or in the rows the
 * server stored. Timed steps are pushed forward by moving the main looper's clock.
 */
package shell

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.melsatia.kotlin.disinfect.list.area.DisinfectAreaInfoActivity
import com.melsatia.kotlin.disinfect.list.scan.area.DisinfectScanAreaListActivity
import com.melsatia.kotlin.disinfect.list.type.DisinfectManageTypeListActivity
import com.melsatia.kotlin.icp.IcpWebActivity
import com.melsatia.kotlin.integral.rank.IntegralRankListActivity
import com.melsatia.kotlin.advice.AdviceAddActivity
import com.melsatia.kotlin.kinder.branch.SwitchBranchKinderActivity
import com.melsatia.kotlin.kinder.kinder.SwitchKinderActivity
import com.melsatia.kotlin.kinder.kinder.SwitchKinderFragment
import com.melsatia.kotlin.main.mine.MineAboutActivity
import com.melsatia.kotlin.pass.code.PassCodeActivity
import com.melsatia.kotlin.pass.input.PassInputActivity
import com.melsatia.kotlin.pass.reset.PassResetActivity
import com.melsatia.kotlin.scan.ScanInfoActivity
import com.melsatia.kotlin.scan.upload.ScanUploadActivity
import com.melsatia.kotlin.talk.list.TalkListActivity
import com.melsatia.kotlin.talk.web.TalkInfoRemarkWebActivity
import com.melsatia.kotlin.version.VersionActivity
import com.melsatia.org.R
import com.melsatia.org.mine.recommend.RecommendAddActivity
import com.melsatia.org.mine.recommend.RecommendListActivity
import com.melsatia.org.mine.recommend.RecommendShareActivity
import com.melsatia.org.mine.score.ScoreAddAddressActivity
import com.melsatia.org.mine.score.bean.ScoreAddressListBean
import com.melsatia.org.util.CommonUtil
import hzkj.hzkj_data_library.base.global._branch_id
import hzkj.hzkj_data_library.base.global._cache_kinder
import hzkj.hzkj_data_library.base.global._cache_user
import hzkj.hzkj_data_library.base.global._kinder_id
import hzkj.hzkj_data_library.base.global._set_branch_id
import hzkj.hzkj_data_library.base.global._set_server_version_update
import hzkj.hzkj_data_library.base.global._user_id
import hzkj.hzkj_data_library.base.user.get_kinder_domain_qn_space_name
import hzkj.hzkj_data_library.base.properties._get_hz_interface
import hzkj.hzkj_data_library.base.properties._get_hz_kinder_domain_url
import hzkj.hzkj_data_library.base.properties._get_socket_url
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assume.assumeTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import testsupport.StandIn
import testsupport.await
import java.net.URI
import java.time.Duration

/** The shell's own screens: disinfection and discussions. */
@RunWith(RobolectricTestRunner::class)
class ShellScreensTest {

    /**
     * Replaced in every setUp; tests read its tables directly to check what screens sent.
     */
    private lateinit var _server: StubServer

    @Before
    fun setUp() {
        _server = StandIn.start()
        // Caches kindergarten "1" with scheme "http" and the authority of the configured domain
        // URL, so the kindergarten's requests go to that host and port.
        _cache_kinder("1", "阳光幼儿园", "http", URI(_get_hz_kinder_domain_url()).authority)
        _cache_user("2", "李老师", "102")
        _set_branch_id("1")
        // Copies the same user into CommonUtil.userInfo, so code reading it sees the user cached
        // above.
        CommonUtil.userInfo.apply { user_id = "2"; name = "李老师"; un_id = "102"; kinder_id = "1" }
    }

    @After
    fun tearDown() = StandIn.stop()

    /**
     * Reified so callers write _open<T>(intent); setup() takes the activity through create, start
     * and resume.
     */
    private inline fun <reified T : Activity> _open(_intent: Intent = Intent()): T = Robolectric.buildActivity(T::class.java, _intent).setup().get()

    private fun _started(_activity: Activity, _class: Class<*>): Intent {
        var _intent: Intent? = null
        // Pops started Intents one at a time until one targets _class; earlier Intents are dropped
        // for good. _intent is set on the matching pass, so the !! holds once await returns.
        await { shadowOf(_activity).nextStartedActivity?.also { _intent = it }?.component?.className == _class.name }
        return _intent!!
    }

    private fun _rows(_recycler: RecyclerView, _id: Int = R.id._item_shell_title): List<String> {
        // Rows exist as children only after layout, so the list is measured and laid out in a
        // 1000×3000 frame; rows beyond that height are not read.
        _recycler.measure(0, 0)
        _recycler.layout(0, 0, 1000, 3000)
        return (0 until _recycler.childCount).map { _recycler.getChildAt(it).findViewById<TextView>(_id).text.toString() }
    }

    private fun _list(_activity: Activity, _count: Int, _id: Int = R.id._item_shell_title): List<String> {
        val _recycler = _activity.findViewById<RecyclerView>(R.id._shell_list_recycler)
        // The adapter fills after the server answers, so the count is awaited before the rows are
        // laid out.
        await { _recycler.adapter!!.itemCount == _count }
        return _rows(_recycler, _id)
    }

    private fun _toast(_text: String) = await { ShadowToast.getTextOfLatestToast() == _text }

    /**
     * Moves the main looper's clock forward by _ms, running any delayed posts that fall due.
     */
    private fun _later(_ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(_ms))

    @Test
    fun password_reset_checks_the_account_sends_the_code_and_compares_it() {
        // An empty _user_phone extra makes the screen start blank, so the first commit is refused.
        val _reset = _open<PassResetActivity>(Intent().putExtra("_user_phone", ""))
        _reset.findViewById<View>(R.id._pass_reset_commit).performClick()
        _toast("请输入手机号")
        _reset.findViewById<EditText>(R.id._pass_reset_phone).setText("13900000009")
        // Copies the code shown on screen into the code field, so the next failure comes from the
        // phone number alone.
        _reset.findViewById<EditText>(R.id._pass_reset_code).setText(_reset.findViewById<TextView>(R.id._pass_reset_code_view).text)
        _reset.findViewById<View>(R.id._pass_reset_commit).performClick()
        // The server rejects a number it does not know.
        _toast("该手机号未注册")
        _reset.findViewById<EditText>(R.id._pass_reset_phone).setText("13800000002")
        _reset.findViewById<View>(R.id._pass_reset_commit).performClick()
        // For a known number the server stores a code in user_codes, and the next screen receives
        // that same code as _user_code.
        val _intent = _started(_reset, PassCodeActivity::class.java)
        val _sent = _server.find("user_codes", "phone", "13800000002")!!.get("code").asString
        assertEquals(_sent, _intent.getStringExtra("_user_code"))
        val _code = _open<PassCodeActivity>(_intent)
        // The countdown shows 59S after its first tick.
        await { _code.findViewById<TextView>(R.id._pass_code_time).text == "59S" }
        assertEquals("13800000002", _code.findViewById<TextView>(R.id._pass_code_phone).text.toString())
        val _input = _code.findViewById<EditText>(R.id._pass_code_input)
        // Types a value certain to differ from _sent: 111111 if the sent code is 000000, otherwise
        // 000000.
        _input.setText(if (_sent == "000000") "111111" else "000000")
        _toast("验证码输入错误")
        // A wrong code clears the input.
        assertEquals("", _input.text.toString())
        // The countdown runs out; 重新发送 sends a new code, and only that one is taken.
        _code._time = 0
        // With _time at 0 the countdown ends at its next tick and shows the resend view.
        await { _code.findViewById<View>(R.id._pass_code_send).visibility == View.VISIBLE }
        _code.findViewById<View>(R.id._pass_code_send).performClick()
        // Resending replaces _user_code in the activity's own intent; the test waits until it
        // differs from the first code.
        await { _code.intent.getStringExtra("_user_code") != _sent }
        val _again = _server.find("user_codes", "phone", "13800000002")!!.get("code").asString
        assertEquals(_again, _code.intent.getStringExtra("_user_code"))
        // Clears the toasts so the next wait cannot be satisfied by the identical earlier error
        // toast.
        ShadowToast.reset()
        // The first code is now refused, because only the latest one is compared.
        _input.setText(_sent)
        _toast("验证码输入错误")
        _input.setText(_again)
        // The new code opens PassInputActivity with the phone.
        assertEquals("13800000002", _started(_code, PassInputActivity::class.java).getStringExtra("_user_phone"))
    }

    private fun _qr(_text: String): Bitmap {
        // Encodes _text as a 200×200 QR code with UTF-8, so Chinese text in the payload survives,
        // and paints each module black or white.
        val _matrix = QRCodeWriter().encode(_text, BarcodeFormat.QR_CODE, 200, 200, mapOf(EncodeHintType.CHARACTER_SET to "UTF-8"))
        return Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).apply {
            for (x in 0 until 200) for (y in 0 until 200) setPixel(x, y, if (_matrix[x, y]) Color.BLACK else Color.WHITE)
        }
    }

    @Test
    fun scan_routes_the_code_it_reads() {
        val _scan = _open<ScanInfoActivity>()
        // Frames are handed to _scan_frame directly. A JSON payload with code "scan_upload" opens
        // ScanUploadActivity with its token.
        _scan._scan_frame(_qr("""{"code":"scan_upload","params":{"token":"t-9"}}"""))
        assertEquals("t-9", _started(_scan, ScanUploadActivity::class.java).getStringExtra("_token"))
        // A "disinfection" payload opens the area list, which shows area_name as its heading.
        _scan._scan_frame(_qr("""{"code":"disinfection","params":{"disi_area_id":"1","area_name":"小一班教室"}}"""))
        val _area = _open<DisinfectScanAreaListActivity>(_started(_scan, DisinfectScanAreaListActivity::class.java))
        assertEquals("小一班教室", _area.findViewById<TextView>(R.id._shell_list_head).text)
        // Text that is not such a payload ends in the unsupported-code toast.
        _scan._scan_frame(_qr("ABC-123"))
        _toast("暂不支持该二维码/条形码")
    }

    @Test
    fun scanning_a_web_page_code_signs_the_page_in() {
        // Skipped unless the socket URL's port differs from StubServer.settingsPort().
        assumeTrue("the web login socket needs a port of its own in _hz_socket_url", URI(_get_socket_url()).port != StubServer.settingsPort())
        val _scan = _open<ScanInfoActivity>()
        // An "elk" payload signs the room in: the server records user "2" against room-1 and the
        // scan screen finishes.
        _scan._scan_frame(_qr("""{"code":"elk","params":{"room":"room-1"}}"""))
        _toast("网页端登录成功")
        assertEquals("2", _server.find("web_rooms", "room", "room-1")!!.get("user_id").asString)
        await { _scan.isFinishing }
    }

    @Test
    fun switching_kindergarten_caches_it_and_tells_the_tabs() {
        val _switch = _open<SwitchKinderActivity>()
        val _fragment = _switch.supportFragmentManager.findFragmentById(R.id._switch_kinder_fragment) as SwitchKinderFragment
        // Three kindergartens load; row 0 shows its switch marker.
        await { _fragment._recycler_view.adapter?.itemCount == 3 }
        assertEquals(listOf("阳光幼儿园", "彩虹幼儿园", "星光幼儿园"), _rows(_fragment._recycler_view, R.id.item_kinder_name))
        assertEquals(View.VISIBLE, _fragment._recycler_view.getChildAt(0).findViewById<View>(R.id.item_kinder_switch).visibility)
        // A kindergarten with no branch: the switch is undone.
        _fragment._recycler_view.getChildAt(2).performClick()
        // The toast comes 1.2 s after the branch list's answer.
        await { _later(100); ShadowToast.getTextOfLatestToast() == "当前幼儿园无分园ID，请联系管理员" }
        // After the refusal, kindergarten "1" and user "2" are still cached.
        assertEquals("1" to "2", _kinder_id to _user_id)
        val _search = _switch.findViewById<EditText>(R.id._switch_kinder_search)
        _search.setText("彩虹")
        // The search runs on the IME search action and narrows the list to one row.
        _search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        await { _fragment._recycler_view.adapter?.itemCount == 1 }
        // Called only to lay the row out, so getChildAt(0) finds it.
        _rows(_fragment._recycler_view, R.id.item_kinder_name)
        _fragment._recycler_view.getChildAt(0).performClick()
        // The switch caches branch "3" and, with it, kindergarten "2", user "4" and the storage
        // space name "rainbow".
        await { _branch_id == "3" }
        assertEquals(listOf("2", "4", "rainbow"), listOf(_kinder_id, _user_id, get_kinder_domain_qn_space_name(_switch)))
        // The tabs are told later; after 1600 ms the four broadcasts have been sent and the screen
        // is finishing.
        _later(1600)
        val _sent = shadowOf(RuntimeEnvironment.getApplication()).broadcastIntents.map { it.action }
        assertTrue(_sent.containsAll(listOf("_switch_main", "_switch_server", "_switch_msg", "_main_check_app_update")))
        assertTrue(_switch.isFinishing)
    }

    @Test
    fun switching_branch_caches_it() {
        val _switch = _open<SwitchBranchKinderActivity>()
        assertEquals(listOf("阳光幼儿园总园", "阳光幼儿园东园"), _list(_switch, 2))
        // The first branch row is marked 当前分园.
        assertEquals("当前分园", _rows(_switch.findViewById(R.id._shell_list_recycler), R.id._item_shell_info)[0])
        _switch.findViewById<RecyclerView>(R.id._shell_list_recycler).getChildAt(1).performClick()
        // Clicking a branch caches it at once, with no wait needed, then broadcasts _switch_main
        // and finishes.
        assertEquals("2", _branch_id)
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).broadcastIntents.any { it.action == "_switch_main" })
        assertTrue(_switch.isFinishing)
    }

    @Test
    fun about_opens_the_version_and_its_pages() {
        val _about = _open<MineAboutActivity>()
        // With no server update flagged, the version hint stays hidden.
        assertEquals(View.GONE, _about.findViewById<View>(R.id.fragment_mine_version_hint).visibility)
        _about.findViewById<View>(R.id._about_icp).performClick()
        _started(_about, IcpWebActivity::class.java)
        _about.findViewById<View>(R.id.fragment_mine_version).performClick()
        val _version = _open<VersionActivity>(_started(_about, VersionActivity::class.java))
        // The server version shown is the interface property _ca_kinder_version.
        assertEquals(_get_hz_interface("_ca_kinder_version"), _version.findViewById<TextView>(R.id._version_server_number).text)
        _version.findViewById<View>(R.id._version_server_layout).performClick()
        // With no update flagged, the version row answers that the service is current.
        _toast("当前已是最新服务版本")
        // Flags a server update, so a fresh VersionActivity shows the hint and a different toast.
        _set_server_version_update(true, "CA")
        val _newer = _open<VersionActivity>()
        assertEquals(View.VISIBLE, _newer.findViewById<View>(R.id._version_server_hint).visibility)
        _newer.findViewById<View>(R.id._version_server_layout).performClick()
        _toast("当前有新的服务版本，请联系客服人员进行服务升级")
    }

    @Test
    fun mine_rows_advice_and_points_rank() {
        val _advice = _open<AdviceAddActivity>()
        _advice.findViewById<View>(R.id._shell_add_commit).performClick()
        // An empty advice is refused; the filled one is stored against user "2" and the screen
        // closes.
        _toast("请输入您的意见")
        _advice.findViewById<EditText>(R.id._shell_add_content).setText("考勤页面希望显示本周统计")
        _advice.findViewById<View>(R.id._shell_add_commit).performClick()
        await { _advice.isFinishing }
        assertEquals("2", _server.find("advices", "content", "考勤页面希望显示本周统计")!!.get("user_id").asString)
        val _rank = _open<IntegralRankListActivity>()
        // Rank rows are numbered in order, with points 7 and 5.
        assertEquals(listOf("1. 李老师", "2. 王园长"), _list(_rank, 2))
        assertEquals(listOf("7分", "5分"), _rows(_rank.findViewById(R.id._shell_list_recycler), R.id._item_shell_info))
    }

    @Test
    fun points_address_edit_saves_the_address_and_closes() {
        // 李老师's second address, as the address list hands it over
        val _bean = Gson().fromJson(_server.find("recv_addrs", "id", "2"), ScoreAddressListBean.ObjBean.ListBean::class.java)
        val _edit = _open<ScoreAddAddressActivity>(Intent().putExtra("addressbean", _bean))
        assertEquals("编辑收货地址", _edit.findViewById<TextView>(R.id.tv_title).text)
        _edit.findViewById<EditText>(R.id.et_address).setText("朝阳路10号")
        // Marks the edited address as default before saving.
        _edit.findViewById<View>(R.id.sv_default_address).performClick()
        _edit.findViewById<View>(R.id.btn_save).performClick()
        await { _edit.isFinishing }
        val (_first, _second) = listOf("1", "2").map { _server.find("recv_addrs", "id", it)!! }
        // After the save, row "2" holds the new address and is the default, and row "1" is no
        // longer default.
        assertEquals(listOf("朝阳路10号", 1, 0), listOf(_second["recv_addr"].asString, _second["is_default"].asInt, _first["is_default"].asInt))
    }

    @Test
    fun recommend_writes_and_lists_the_records() {
        val _share = _open<RecommendShareActivity>()
        _share.findViewById<View>(R.id.iv_recom_write).performClick()
        // The write button opens RecommendAddActivity; the submitted text then appears after the
        // existing record in the list.
        val _add = _open<RecommendAddActivity>(_started(_share, RecommendAddActivity::class.java))
        _add.findViewById<EditText>(R.id._shell_add_content).setText("推荐给彩虹幼儿园")
        _add.findViewById<View>(R.id._shell_add_commit).performClick()
        await { _add.isFinishing }
        _share.findViewById<View>(R.id.tv_recommend_record).performClick()
        val _list = _open<RecommendListActivity>(_started(_share, RecommendListActivity::class.java))
        assertEquals(listOf("推荐给月亮幼儿园的孙园长", "推荐给彩虹幼儿园"), _list(_list, 2))
    }

    @Test
    fun disinfection_areas_are_checked_and_rated() {
        assertEquals(listOf("紫外线消毒", "消毒液擦拭"), _list(_open<DisinfectManageTypeListActivity>(), 2))
        val _mine = _open<DisinfectAreaInfoActivity>()
        assertEquals(listOf("小一班教室", "中一班教室"), _list(_mine, 2))
        // Clicking the first area opens its record list.
        _mine.findViewById<RecyclerView>(R.id._shell_list_recycler).getChildAt(0).performClick()
        val _area = _open<DisinfectScanAreaListActivity>(_started(_mine, DisinfectScanAreaListActivity::class.java))
        _list(_area, 1)
        // The action opens a rating dialog, where the good face is picked.
        _area.findViewById<View>(R.id._shell_list_action).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id._add_disinfect_eval_face_good).performClick()
        // The new record is dated today and rated 良好, listed after the existing record.
        assertEquals(listOf("2026-09-14  优秀", "${java.time.LocalDate.now()}  良好"), _list(_area, 2, R.id._item_shell_info))
        // The stored record's eval is "2".
        assertEquals("2", _server.table("disinfect_records").last().asJsonObject.get("eval").asString)
    }

    @Test
    fun discussions_list_the_users_and_open_one() {
        val _talk = _open<TalkListActivity>()
        assertEquals(listOf("小班区角材料研讨", "中班户外活动安排"), _list(_talk, 2))
        _talk.findViewById<RecyclerView>(R.id._shell_list_recycler).getChildAt(1).performClick()
        // The second discussion opens TalkInfoRemarkWebActivity with _talk_id "2".
        assertEquals("2", _started(_talk, TalkInfoRemarkWebActivity::class.java).getStringExtra("_talk_id"))
    }

    @Test
    fun lists_show_empty_and_server_down() {
        // Branch "2" has no disinfection areas, so that list shows its empty view.
        _set_branch_id("2")
        val _empty = _open<DisinfectAreaInfoActivity>()
        await { _empty.findViewById<View>(R.id._shell_list_none).visibility == View.VISIBLE }
        // With the server stopped, the discussion list fails with 请求失败 and shows its empty view.
        StandIn.stop()
        val _talk = _open<TalkListActivity>()
        _toast("请求失败")
        assertEquals(View.VISIBLE, _talk.findViewById<View>(R.id._shell_list_none).visibility)
    }
}
