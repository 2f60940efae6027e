/*
 * Robolectric tests that run the app from LoadActivity against a StubServer started through
 * StandIn, covering consent, sign-in, password rules, logout, the home menus, the tabs, chats,
 * records, updates and the legacy home fragment. Before each test, setUp clears the library's
 * static activity stack and starts the server; tearDown finishes every stacked activity and then
 * stops the server. Tests set state either by saving consent and credentials into the library's
 * local data under "_user" or by changing the server's tables and handlers, and then check
 * screens, toasts and server rows. The helpers wait rather than sleep: _grid waits for an
 * adapter's item count, _toast for the latest toast text and _started for a matching start. _texts
 * lays a RecyclerView out so its rows can be read, and _tap clicks a row by its label and returns
 * the intent it starts.
 */
package start

import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.location.LocationManager
import android.os.Environment
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.gson.JsonObject
import com.huawei.hms.mlsdk.asr.MLAsrRecognizer
import com.melsatia.kotlin.announcement.info.AnnouncementInfoActivity
import com.melsatia.kotlin.attence.info.check.AttenceCheckInfoActivity
import com.melsatia.kotlin.chat.group.ChatGroupListActivity
import com.melsatia.kotlin.chat.person.ChatPersonListActivity
import com.melsatia.kotlin.chip.add.ChipAddActivity
import com.melsatia.kotlin.disinfect.list.area.DisinfectAreaInfoActivity
import com.melsatia.kotlin.gardenstand.list.GardenStandListActivity
import com.melsatia.kotlin.grade.list.first.GradeListActivity
import com.melsatia.kotlin.handle.apps.list.HandleAppListActivity
import com.melsatia.kotlin.message.copy.list.CopyMessageListActivity
import com.melsatia.kotlin.message.work.list.WorkMessageListActivity
import com.melsatia.kotlin.observeevaluate.list.DailyObserveChildEvaListActivity
import com.melsatia.kotlin.observeevaluate.list.main.DailyObserveEvaListActivity
import com.melsatia.kotlin.schedule.list.ScheduleKinderListActivity
import com.melsatia.kotlin.store.add.loan.StoreLoanAddActivity
import com.melsatia.kotlin.teachstudy.main.TeacherStudyMainListActivity
import com.melsatia.kotlin.load.LoadActivity
import com.melsatia.kotlin.main.MainActivity
import com.melsatia.kotlin.main.home.child.MainMenuChildListActivity
import com.melsatia.kotlin.main.message.MainInChatFragment
import com.melsatia.kotlin.main.more.MainMoreListActivity
import com.melsatia.kotlin.main.server.MainInServerFragment
import com.melsatia.kotlin.openlesson.OpenLessonMainActivity
import com.melsatia.kotlin.pass.input.PassInputActivity
import com.melsatia.kotlin.permission.PermissionActivity
import com.melsatia.kotlin.process.add.ProcessAddWebActivity
import com.melsatia.kotlin.process.info.ProcessInfoWebActivity
import com.melsatia.kotlin.talk.list.TalkListActivity
import com.melsatia.kotlin.temperature.add.TemperatureAddActivity
import com.melsatia.kotlin.upload.GlobalUploadForegroundService
import com.melsatia.kotlin.util.fragment.RecyclerFragment
import com.melsatia.kotlin.util.service.ForegroundService
import com.luck.picture.lib.entity.LocalMedia
import com.melsatia.org.R
import com.melsatia.org.chip.ChipListActivity
import com.melsatia.org.login.LoginActivity
import com.melsatia.org.main.fragment.HomeNewFragment
import com.melsatia.org.util.CommonUtil
import hzkj.hzkj_data_library.base.global._branch_id
import hzkj.hzkj_data_library.base.global._hzkj_local_data
import hzkj.hzkj_data_library.base.global.HzkjStack
import hzkj.hzkj_data_library.base.global.get_hzkj_stack
import hzkj.hzkj_data_library.base.properties._get_hz_kinder_domain_url
import io.openim.android.sdk.OpenIMClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import testsupport.StandIn
import testsupport.await
import java.io.File
import java.net.URI
import java.time.Duration

/** The start and the legacy home: from LoadActivity as the launcher starts it, one walk into each landed area, and the parts reached from the tabs. */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    /**
     * Holds the server that StandIn.start returned in setUp; tests read rows with find and table
     * and replace handlers with on.
     */
    private lateinit var _server: StubServer
    private val _app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // the library's activity stack is a static: forget the activities earlier test classes left open
        (HzkjStack::class.java.getDeclaredField("_activities").apply { isAccessible = true }.get(get_hzkj_stack()) as ArrayList<*>).clear()
        // Each test works against the server returned here, so table edits and handler swaps made
        // in one test act on this instance.
        _server = StandIn.start()
    }

    @After
    fun tearDown() {
        // Finishes every activity the library's stack still holds before the server is stopped.
        get_hzkj_stack()._finish_all_activity()
        StandIn.stop()
    }

    /**
     * Writes into the same "_user" local data that LoadActivity and the login read back, for
     * example the consent flag checked after the agree tap.
     */
    private fun _store(_key: String, _value: Any?) = _app._hzkj_local_data._save_object(_value, "_user", _key)

    /**
     * Looks up a row of the server's users table by id; a missing row fails the test on the !!.
     */
    private fun _user(_id: String) = _server.find("users", "id", _id)!!

    /**
     * Only the latest toast is compared, so a matching toast that has already been replaced by
     * another is never seen.
     */
    private fun _toast(_text: String) = await { ShadowToast.getTextOfLatestToast() == _text }

    /**
     * Pops started intents until one has an explicit component whose class matches, or any
     * explicit one when _class is null; implicit starts and starts of other classes popped along
     * the way are dropped.
     */
    private fun _started(_activity: Activity, _class: Class<*>?): Intent {
        var _intent: Intent? = null
        await { shadowOf(_activity).nextStartedActivity?.also { _intent = it }?.component?.className.let { it != null && (_class == null || it == _class.name) } }
        return _intent!!
    }

    /**
     * setup takes the activity through create, start and resume, so its first requests are already
     * sent when it is returned.
     */
    private fun <T : Activity> _open(_class: Class<T>, _intent: Intent = Intent()): T = Robolectric.buildActivity(_class, _intent).setup().get()

    /** The launcher's start with the stored consent and credentials: the screen LoadActivity hands over to. */
    private fun _launch(_phone: String? = "13800000002", _pass: String = "654321"): Pair<Activity, Intent> {
        // Stored consent skips the policy countdown that the first-launch test shows.
        _store("_is_agree_private_policy", true)
        // A null phone saves no credentials, so LoadActivity sends the user to LoginActivity
        // instead of signing in.
        _phone?.let { _store("_user_login_phone", it); _store("_user_login_pass", _pass); _store("_user_login_auto", true) }
        val _load = _open(LoadActivity::class.java)
        var _intent: Intent? = null
        // Returns the first start whatever its class, so a caller can assert where LoadActivity
        // went.
        await { shadowOf(_load).nextStartedActivity?.also { _intent = it } != null }
        return _load to _intent!!
    }

    /**
     * The default is evaluated on each call, so every _main() runs a fresh stored-credential
     * launch.
     */
    private fun _main(_intent: Intent = _launch().second): MainActivity = _open_main(_intent)

    /**
     * Rows only exist once the list is laid out: measure(0, 0) and a 1000×5000 layout bind the
     * rows that fit in that height; rows without a view of that id are skipped.
     */
    private fun _texts(_recycler: RecyclerView, _id: Int): List<String> {
        _recycler.measure(0, 0)
        _recycler.layout(0, 0, 1000, 5000)
        return (0 until _recycler.childCount).mapNotNull { _recycler.getChildAt(it).findViewById<TextView>(_id)?.text?.toString() }
    }

    /**
     * Waits for exactly _count items, with a missing adapter counted as zero, so a list that loads
     * more or fewer rows times out.
     */
    private fun _grid(_activity: Activity, _recycler: Int, _count: Int): RecyclerView {
        val _view = _activity.findViewById<RecyclerView>(_recycler)
        await { (_view.adapter?.itemCount ?: 0) == _count }
        return _view
    }

    /** Taps the menu entry named [_name] in [_view] and returns the screen it starts. */
    private fun _tap(_activity: Activity, _view: RecyclerView, _name: String, _class: Class<*>?): Intent {
        // The label's position among the laid-out children is the child to click; a missing label
        // gives -1, getChildAt returns null and the click throws.
        val _index = _texts(_view, R.id._item_main_menu_text).indexOf(_name)
        _view.getChildAt(_index).performClick()
        return _started(_activity, _class)
    }

    /**
     * Without stored consent the policy panel shows, the button counts down from 3S while
     * disabled, then reads 同意 and, once tapped, saves consent true and starts LoginActivity.
     */
    @Test
    fun first_launch_counts_down_then_agrees() {
        val _load = _open(LoadActivity::class.java)
        val _agree = _load.findViewById<TextView>(R.id._agree_txt)
        assertEquals(View.VISIBLE, _load.findViewById<View>(R.id._private_policy_lin).visibility)
        await { _agree.text == "3S" }
        assertEquals(false, _agree.isEnabled)
        await { _agree.text == "同意" && _agree.isEnabled }
        _agree.performClick()
        assertEquals(true, _app._hzkj_local_data._get_object("_user", "_is_agree_private_policy"))
        _started(_load, LoginActivity::class.java)
    }

    /**
     * With stored credentials, LoadActivity goes straight to MainActivity, sets branch "1", signs
     * in to OpenIMClient as "102" and marks user 2 online; the home tab then shows the school
     * title, two cards, six menu entries and the plan count.
     */
    @Test
    fun auto_login_enters_the_home_tab_with_cards_menu_and_plans() {
        val (_, _intent) = _launch()
        assertEquals(MainActivity::class.java.name, _intent.component!!.className)
        assertEquals("1", _branch_id)
        await { OpenIMClient.getInstance().loginUserID == "102" }
        assertEquals(true, _user("2").get("online").asBoolean)
        val _main = _main(_intent)
        await { _main.findViewById<TextView>(R.id._fragment_main_home_title).text.toString() == "阳光幼儿园" }
        val _pager = _main.findViewById<ViewPager>(R.id._fragment_main_home_list_viewpager)
        await { _pager.adapter?.count == 2 }
        // The pager's pages only exist as children after this measure and layout.
        _pager.measure(0, 0); _pager.layout(0, 0, 1000, 400)
        assertEquals("教师出勤", _pager.getChildAt(0).findViewById<TextView>(R.id._item_main_home_viewpager_title).text.toString())
        assertEquals("2", _pager.getChildAt(0).findViewById<TextView>(R.id._item_main_home_viewpager_num_value_left).text.toString())
        val _menu = _grid(_main, R.id._fragment_main_home_menu_recycler, 6)
        assertEquals(listOf("待办", "加班申请", "幼教研讨", "日常评价", "消杀与场地", "更多"), _texts(_menu, R.id._item_main_menu_text))
        assertEquals(View.VISIBLE, _menu.getChildAt(0).findViewById<View>(R.id._item_main_menu_hint).visibility)
        assertEquals(View.GONE, _menu.getChildAt(1).findViewById<View>(R.id._item_main_menu_hint).visibility)
        await { _main.findViewById<TextView>(R.id._fragment_main_home_plan_none_num).text == "未完成：1" }
        assertEquals(View.VISIBLE, _main.findViewById<View>(R.id._fragment_main_home_plan_layout).visibility)
        // The upload queue's service, the push device binding
        val _services = generateSequence { shadowOf(_app).nextStartedService }.map { it.component!!.className }.toList()
        assertEquals(listOf(ForegroundService::class.java.name, GlobalUploadForegroundService::class.java.name), _services.distinct())
        await { _server.find("user_devices", "user_id", "2") != null }
    }

    /**
     * Covers empty fields, a wrong password and then the right one with 自动登录 unticked, checks the
     * request bodies sent, and shows that the following launch asks for a login again.
     */
    @Test
    fun wrong_password_then_the_right_one_enters_and_unticked_the_next_launch_asks_again() {
        val (_load, _intent) = _launch(null)
        assertEquals(LoginActivity::class.java.name, _intent.component!!.className)
        val _login = _open(LoginActivity::class.java, _intent)
        // The sign-in's fields as the server gets them in the request body (not in the address).
        val _bodies = mutableListOf<String>()
        // Reads the stub's registered sign-in handler through reflection, so the wrapper below can
        // record each request body and still answer through the original handler.
        @Suppress("UNCHECKED_CAST")
        val _sign_in = (StubServer::class.java.getDeclaredField("endpoints").apply { isAccessible = true }.get(_server)
                as Map<String, java.util.function.Function<StubServer.Request, Any>>).getValue("/api/user/userLogin")
        _server.on("/api/user/userLogin") { _bodies.add(String(it.body, Charsets.UTF_8)); _sign_in.apply(it) }
        // Empty fields only raise a toast and send nothing, which is why just two bodies are
        // recorded.
        _login.findViewById<View>(R.id.login_screen_btn_login).performClick()
        _toast("请输入用户名或密码!")
        _login.findViewById<EditText>(R.id.login_editText_et_name).setText("13800000002")
        _login.findViewById<EditText>(R.id.login_editText_et_pass).setText("000000")
        _login.findViewById<View>(R.id.login_screen_btn_login).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        _toast("账号或密码错误")
        _login.findViewById<EditText>(R.id.login_editText_et_pass).setText("654321")
        _login.findViewById<View>(R.id.login_screen_btn_login).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        // 自动登录 was left unticked: this start enters, the next one shows the login screen.
        _started(_open(LoadActivity::class.java, _started(_login, LoadActivity::class.java)), MainActivity::class.java)
        assertEquals(listOf("account=13800000002&password=000000", "account=13800000002&password=654321"), _bodies)
        assertEquals(false, _app._hzkj_local_data._get_object("_user", "_user_login_auto"))
        // _launch(null) saves only consent; the phone and password are still stored, but with the
        // auto flag false the launch stops at LoginActivity.
        assertEquals(LoginActivity::class.java.name, _launch(null).second.component!!.className)
        // Finishes the first LoadActivity, which stayed open after its hand-over.
        _load.finish()
    }

    @Test
    fun the_new_password_twice_with_its_checks_then_login_with_it() {
        val _input = _open(PassInputActivity::class.java, Intent().putExtra("_user_phone", "13800000002"))
        val _pass = _input.findViewById<EditText>(R.id._input_pass)
        val _sure = _input.findViewById<EditText>(R.id._input_pass_sure)
        for ((_new, _again, _message) in listOf(Triple("", "", "请输入新密码"), Triple("Ab1!", "", "请输入确认密码"), Triple("Ab1!", "Ab1?", "两次密码不一致"),
                Triple("Ab1!", "Ab1!", "密码长度低于8位"), Triple("Abcdefgh12345!!!", "Abcdefgh12345!!!", "密码长度不能超出15位"),
                Triple("abcdefgh1", "abcdefgh1", "密码长度必须为8位以上，请包含数字，大小写字母，特殊符号"))) {
            _pass.setText(_new); _sure.setText(_again)
            _input.findViewById<View>(R.id._input_pass_finish).performClick()
            _toast(_message)
        }
        _pass.setText("Kinder2026!"); _sure.setText("Kinder2026!")
        _input.findViewById<View>(R.id._input_pass_finish).performClick()
        _started(_input, LoginActivity::class.java)
        // The server's row now holds the new password, and a stored-credential launch with it
        // reaches MainActivity.
        assertEquals("Kinder2026!", _user("2").get("password").asString)
        assertEquals(MainActivity::class.java.name, _launch(_pass = "Kinder2026!").second.component!!.className)
    }

    /**
     * The mine tab shows the phone, a not-yet-open feature's toast and, with notifications
     * disabled, the push toast; confirming logout marks the user offline, clears the auto flag and
     * signs out of OpenIMClient.
     */
    @Test
    fun logout_from_the_mine_tab() {
        val _main = _main()
        assertEquals("13800000002", _main.findViewById<TextView>(R.id.fragment_mine_user_phone).text.toString())
        await { _main.findViewById<View>(R.id.fragment_mine_switch_kinder).visibility == View.VISIBLE }
        _main.findViewById<View>(R.id.fragment_mine_exchange_point).performClick()
        _toast("功能暂未开放,敬请期待")
        shadowOf(_app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        _main.findViewById<View>(R.id.fragment_mine_push).performClick()
        _toast("请手动打开您的通知权限")
        _main.findViewById<View>(R.id.fragment_mine_user_out).performClick()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(-1).performClick()
        _started(_main, LoginActivity::class.java)
        assertEquals(false, _user("2").get("online").asBoolean)
        assertEquals(false, _app._hzkj_local_data._get_object("_user", "_user_login_auto"))
        assertNull(OpenIMClient.getInstance().loginUserID)
    }

    /**
     * The first back press only toasts; a second one straight after it finishes MainActivity.
     */
    @Test
    fun back_twice_exits() {
        val _main = _main()
        _main.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        _toast("再按一次退出程序")
        _main.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertEquals(true, _main.isFinishing)
    }

    /**
     * Opens the 消杀与场地 group with its two sections and one site, the 更多 screen with the five home
     * entries and three groups, and checks that opening 幼教研讨 is recorded in app_statistics under
     * its title.
     */
    @Test
    fun menus_groups_and_more_apps_open_their_entries() {
        val _main = _main()
        val _menu = _grid(_main, R.id._fragment_main_home_menu_recycler, 6)
        val _child = _open(MainMenuChildListActivity::class.java, _tap(_main, _menu, "消杀与场地", MainMenuChildListActivity::class.java))
        val _sections = _grid(_child, R.id._main_menu_child_recycler, 2)
        assertEquals(listOf("场地", "消杀"), _texts(_sections, R.id._item_main_menu_type_name))
        // walk into the disinfection site screen
        val _site = _sections.getChildAt(0).findViewById<RecyclerView>(R.id._item_main_menu_type_recycler)
        _open(DisinfectAreaInfoActivity::class.java, _tap(_child, _site, "我的场地", DisinfectAreaInfoActivity::class.java))
        val _more = _open(MainMoreListActivity::class.java, _tap(_main, _menu, "更多", MainMoreListActivity::class.java))
        // The 更多 screen repeats the home entries without 更多 itself.
        assertEquals(listOf("待办", "加班申请", "幼教研讨", "日常评价", "消杀与场地"), _texts(_grid(_more, R.id._main_more_menu_list_recycler, 5), R.id._item_main_menu_text))
        val _groups = _grid(_more, R.id._main_more_menu_list_none_recycler, 3)
        assertEquals(listOf("日常办公", "保教管理", "后勤管理"), _texts(_groups, R.id._item_main_more_one_name))
        _tap(_main, _menu, "幼教研讨", TalkListActivity::class.java)
        await { _server.find("app_statistics", "title", "幼教研讨") != null }
    }

    /**
     * Opens eleven entries from the first two groups of 更多, with location granted but the GPS
     * provider off.
     */
    @Test
    fun one_walk_into_each_area_through_the_menu() {
        shadowOf(_app).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(_app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        val _main = _main()
        val _more = _open(MainMoreListActivity::class.java, _tap(_main, _grid(_main, R.id._fragment_main_home_menu_recycler, 6), "更多", MainMoreListActivity::class.java))
        val _groups = _grid(_more, R.id._main_more_menu_list_none_recycler, 3)
        for ((_group, _name, _class) in listOf(Triple(0, "考勤打卡", AttenceCheckInfoActivity::class.java), Triple(0, "仓库借用", StoreLoanAddActivity::class.java),
                Triple(0, "园所日程", ScheduleKinderListActivity::class.java), Triple(1, "日常评价", DailyObserveEvaListActivity::class.java),
                Triple(1, "教师学习", TeacherStudyMainListActivity::class.java), Triple(1, "园所概况", GardenStandListActivity::class.java),
                Triple(0, "待办", HandleAppListActivity::class.java), Triple(0, "健康登记", TemperatureAddActivity::class.java),
                Triple(0, "流程申请", ProcessAddWebActivity::class.java), Triple(1, "公开课", OpenLessonMainActivity::class.java),
                Triple(1, "批阅", GradeListActivity::class.java))) {
            // Accepts any explicit start and then compares classes with the entry's name as the
            // message, so a wrong screen names the entry that opened it.
            val _intent = _tap(_more, _groups.getChildAt(_group).findViewById(R.id._item_main_more_one_recycler), _name, null)
            assertEquals(_name, _class.name, _intent.component!!.className)
            _open(_class, _intent)
        }
    }

    /**
     * The legacy home fragment is hosted in a bare FragmentActivity; it picks branch "1", shows
     * the switch and lists its tiles, and the tiles still load when the branch request throws or
     * is refused.
     */
    @Test
    fun the_legacy_home_takes_the_persons_first_branch_and_lists_its_tiles_even_when_the_branch_request_fails() {
        // No login runs here, so the static user info the fragment reads is filled in directly,
        // with the domain taken from the host part of the domain URL.
        CommonUtil.userInfo.apply { user_id = "2"; un_id = "102"; kinder_name = "阳光幼儿园"; kinder_domain = URI(_get_hz_kinder_domain_url()).authority }
        // Each call builds a new host and fragment and waits for more than four tiles, so it can
        // be rerun after the handler changes.
        fun _tiles(): RecyclerView {
            val _host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            _host.supportFragmentManager.beginTransaction().add(android.R.id.content, HomeNewFragment()).commitNow()
            return _host.findViewById<RecyclerView>(R.id.base_list_view).also { _tiles -> await { (_tiles.adapter?.itemCount ?: 0) > 4 } }
        }
        val _tiles = _tiles()
        await { CommonUtil.branchId == "1" && _tiles.rootView.findViewById<View>(R.id.main_home_kinder_switch).visibility == View.VISIBLE }
        assertEquals(listOf("日常评价", "文本处理", "加班申请", "更多"), _texts(_tiles, R.id.icon_name))
        // No answer (a server error), then a refusal without branches: the tiles load all the same.
        _server.on("/api/user/findOwnInBrnach") { throw IllegalStateException("down") }
        _tiles()
        _server.on("/api/user/findOwnInBrnach") { StubServer.fail("用户不存在") }
        _tiles()
    }

    /**
     * A phrase naming an entry opens it, and any other phrase closes the dialog and starts
     * nothing; the menu list is awaited first because the spoken text is matched against it.
     */
    @Test
    fun voice_opens_what_it_hears_or_says_it_did_not_understand() {
        shadowOf(_app).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
        val _main = _main()
        await { com.melsatia.kotlin.main.util.MenuMap._menu_list.isNotEmpty() }
        // MLAsrRecognizer.hear is called before each tap to set the phrase that the next
        // recognition yields.
        MLAsrRecognizer.hear("打开研讨")
        _main.findViewById<View>(R.id._main_voice).performClick()
        _started(_main, TalkListActivity::class.java)
        MLAsrRecognizer.hear("今天天气很好")
        _main.findViewById<View>(R.id._main_voice).performClick()
        await { ShadowDialog.getLatestDialog()?.isShowing == false }
        assertNull(shadowOf(_main).nextStartedActivity)
    }

    /**
     * The scan item is picked from the title's popup by its id; without the camera permission the
     * app opens PermissionActivity with its explanation and asks for the camera only.
     */
    @Test
    fun scan_without_the_camera_explains_and_asks_for_it() {
        val _main = _main()
        _main.findViewById<View>(R.id._fragment_main_home_title_content_layout).performClick()
        ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(90000, 0)
        val _screen = _open(PermissionActivity::class.java, _started(_main, PermissionActivity::class.java))
        assertEquals("相机权限申请说明：", _screen.findViewById<TextView>(R.id._permission_title_txt).text)
        assertEquals("扫一扫功能需要用到相机等相关权限，请您同意这些权限。若您拒绝，将无法使用该功能。", _screen.findViewById<TextView>(R.id._permission_content_txt).text)
        assertEquals(listOf(android.Manifest.permission.CAMERA), shadowOf(_screen).lastRequestedPermission.requestedPermissions.toList())
    }

    /**
     * Opens a department's group chat and a person's chat, sends one message in each and checks
     * the stored rows, then opens the work and copy message lists and the ids their rows pass on.
     */
    @Test
    fun the_messages_tab_opens_a_departments_group_chat_a_persons_chat_and_the_message_lists() {
        val _main = _main()
        val _people = (_main.supportFragmentManager.fragments.first { it is MainInChatFragment } as MainInChatFragment)._recycler_view
        await { _people.adapter?.itemCount == 1 }
        // Joins each row's department and name texts, so the single row reads as one string.
        assertEquals(listOf("教学部 · 王园长"), _texts(_people, R.id._item_main_chat_org_dept).zip(_texts(_people, R.id._item_main_chat_org_name)) { a, b -> a + b })
        // Taps a view on the first row, waits for the chat's existing rows, sends _text and waits
        // until the server has stored it.
        fun _chat(_id: Int, _class: Class<out Activity>, _rows: Int, _text: String): Activity {
            _people.getChildAt(0).findViewById<View>(_id).performClick()
            val _chat = _open(_class, _started(_main, _class))
            await { _chat.findViewById<RecyclerView>(R.id._chat_list_recycle).adapter?.itemCount == _rows }
            _chat.findViewById<EditText>(R.id._chat_bottom_input).setText(_text)
            _chat.findViewById<View>(R.id._chat_bottom_send).performClick()
            await { _server.find("chat_messages", "saying", _text) != null }
            return _chat
        }
        // The group's chat shows its message, the person's the two between them (not the group's).
        assertEquals("教学部", _chat(R.id._item_main_chat_org_dept, ChatGroupListActivity::class.java, 1, "明天教研活动改到下午").findViewById<TextView>(R.id._action_title).text)
        // The group message carries org_id "1"; the person's message is stored with un_id "102"
        // and sendee "101".
        assertEquals("1", _server.find("chat_messages", "saying", "明天教研活动改到下午")!!.get("org_id").asString)
        assertEquals("王园长", _chat(R.id._item_main_chat_org_name, ChatPersonListActivity::class.java, 2, "家长会的材料已经打印好了").findViewById<TextView>(R.id._action_title).text)
        assertEquals(listOf("102", "101"), _server.find("chat_messages", "saying", "家长会的材料已经打印好了")!!.let { m -> listOf("un_id", "sendee").map { m.get(it).asString } })
        _main.findViewById<View>(R.id._main_chat_work).performClick()
        val _work = _open(WorkMessageListActivity::class.java, _started(_main, WorkMessageListActivity::class.java))
        assertEquals(listOf("来文处理", "公示栏"), _texts(_grid(_work, R.id._recycler_view, 2), R.id._item_work_message_name))
        _work.findViewById<RecyclerView>(R.id._recycler_view).getChildAt(1).performClick()
        assertEquals("1", _started(_work, AnnouncementInfoActivity::class.java).getStringExtra("_announcement_id"))
        _main.findViewById<View>(R.id._main_chat_copy).performClick()
        val _copy = _open(CopyMessageListActivity::class.java, _started(_main, CopyMessageListActivity::class.java))
        assertEquals(listOf("赵老师的加班申请", "李老师的加班申请"), _texts(_grid(_copy, R.id._recycler_view, 2), R.id._item_work_message_content))
        _copy.findViewById<RecyclerView>(R.id._recycler_view).getChildAt(1).performClick()
        assertEquals(listOf("2", "4"), _started(_copy, ProcessInfoWebActivity::class.java).run { listOf(getStringExtra("_process_id"), getStringExtra("_task_id")) })
    }

    /**
     * Opens the child sheet of 日常评价, reads the two children's counts, opens the first child's
     * records and checks that self evaluation is not open yet.
     */
    @Test
    fun a_childs_records_from_the_child_sheet_and_its_self_evaluation() {
        val _main = _main()
        val _list = _open(DailyObserveEvaListActivity::class.java, _tap(_main, _grid(_main, R.id._fragment_main_home_menu_recycler, 6), "日常评价", DailyObserveEvaListActivity::class.java))
        _list.findViewById<View>(R.id.childLayout).performClick()
        // "android:switcher:<pager id>:4" is the tag FragmentPagerAdapter gives its page at
        // position 4.
        val _sheet = (_list.supportFragmentManager.findFragmentByTag("android:switcher:${R.id._daily_observe_eva_viewpager}:4") as RecyclerFragment)._recycler_view
        await { _sheet.adapter?.itemCount == 2 }
        assertEquals(listOf("本周记录：1   本学期：2   成长档案：1", "本周记录：1   本学期：1   成长档案：0"), _texts(_sheet, R.id._item_daily_eva_child_info_txt))
        _sheet.getChildAt(0).performClick()
        val _child = _open(DailyObserveChildEvaListActivity::class.java, _started(_list, DailyObserveChildEvaListActivity::class.java))
        val _records = _child.supportFragmentManager.findFragmentById(R.id._activity_eva_static_web_fragment) as RecyclerFragment
        // Its first request goes before it gets the child; once both are answered, the user pulls.
        Thread.sleep(500)
        await { _records._recycler_view.adapter != null }
        // Triggers a pull-to-refresh, which reloads the list once the child is known.
        _records._smart_layout.autoRefresh()
        await { _records._recycler_view.adapter?.itemCount == 2 }
        assertEquals(listOf("进餐观察", "建构区观察"), _texts(_records._recycler_view, R.id._item_daily_observe_eva_title_txt))
        _child.findViewById<View>(R.id._fragment_daily_observe_eva_self_add_txt).performClick()
        _toast("功能暂未开放,敬请期待")
    }

    /**
     * Adds a fragment record from its list: an empty title is refused, two pictures come back from
     * the picker, the server stores both, and the list shows the record after resuming.
     */
    @Test
    fun a_fragment_record_added_from_its_list_with_two_pictures_shows_in_the_list() {
        val _main = _main()
        val _more = _open(MainMoreListActivity::class.java, _tap(_main, _grid(_main, R.id._fragment_main_home_menu_recycler, 6), "更多", MainMoreListActivity::class.java))
        val _group = _grid(_more, R.id._main_more_menu_list_none_recycler, 3).getChildAt(1).findViewById<RecyclerView>(R.id._item_main_more_one_recycler)
        // The controller is kept so the list can later be paused and resumed.
        val _controller = Robolectric.buildActivity(ChipListActivity::class.java, _tap(_more, _group, "碎片记录", ChipListActivity::class.java)).setup()
        val _list = _controller.get()
        _grid(_list, R.id.chip_recyclerview, 2)
        _list.findViewById<View>(R.id.chip_add).performClick()
        val _add = _open(ChipAddActivity::class.java, _started(_list, ChipAddActivity::class.java))
        _add.findViewById<View>(R.id._chip_add_btn).performClick()
        _toast("碎片标题不能为空")
        // The add tile: 相册, where two pictures are picked.
        shadowOf(_app).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.READ_MEDIA_IMAGES,
                android.Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED, android.Manifest.permission.READ_EXTERNAL_STORAGE)
        // The picker ignores a call within 600 ms of the clock's start (its double-tap guard).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Lays the picture grid out so its single add tile exists as a child to click.
        val _tiles = _grid(_add, R.id._chip_add_pic, 1).apply { measure(0, 0); layout(0, 0, 1000, 1000) }
        _tiles.getChildAt(0).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id._pick_image_photo).performClick()
        var _picker: Intent? = null
        // Keeps the picker's for-result intent with request code 188; other for-result starts
        // popped while waiting are dropped.
        await { shadowOf(_add).nextStartedActivityForResult?.takeIf { it.requestCode == 188 }?.also { _picker = it.intent } != null }
        // Two 300-byte temporary JPEG files stand for the picked pictures, each with its path and
        // real path set to the file.
        val _pics = listOf("a", "b").map { LocalMedia().apply { realPath = File.createTempFile("chip_$it", ".jpg").apply { writeBytes(ByteArray(300)) }.path; path = realPath; mimeType = "image/jpeg" } }
        // Delivers the result as if the picker returned, under the extra_result_media key.
        shadowOf(_add).receiveResult(_picker, Activity.RESULT_OK, Intent().putParcelableArrayListExtra("extra_result_media", ArrayList(_pics)))
        _add.findViewById<EditText>(R.id._chip_add_title).setText("滑滑梯")
        _add.findViewById<View>(R.id._chip_add_btn).performClick()
        _toast("碎片添加成功")
        assertEquals(2, _server.find("frags", "name", "滑滑梯")!!.getAsJsonArray("pics").size())
        // Back in front, the list shows it.
        _controller.pause().resume()
        await { _texts(_list.findViewById<RecyclerView>(R.id.chip_recyclerview), R.id.chip_name).contains("滑滑梯") }
    }

    /**
     * A version-2 row in app_versions makes the home screen show the update dialog; with external
     * storage mounted, confirming starts an ACTION_VIEW intent.
     */
    @Test
    fun a_newer_version_downloads_and_installs() {
        _server.table("app_versions").add(JsonObject().apply {
            addProperty("app", "kinder"); addProperty("version", 2); addProperty("kinder_version", 1)
            addProperty("system_type", "CA"); addProperty("package_url", "/app/download/kinder_2.apk")
        })
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val _main = _main()
        await { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.org_update_sure).performClick()
        await { shadowOf(_main).nextStartedActivity?.action == Intent.ACTION_VIEW }
    }

    /**
     * Loads the service fragment's menu, taps 健康登记, and shows that with no branches the launch
     * falls back to LoginActivity with a toast, and that it does the same with the server stopped.
     */
    @Test
    fun the_service_menu_opens_its_entries_and_the_start_fails_without_a_branch() {
        val _host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        _host.supportFragmentManager.beginTransaction().add(android.R.id.content, MainInServerFragment()).commitNow()
        val _fragment = _host.supportFragmentManager.fragments[0] as MainInServerFragment
        // The fragment's data load is called directly; the grid below waits for its three entries.
        _fragment._get_main_server_data()
        val _grid = _grid(_host, R.id._recycler_view, 3)
        assertEquals(listOf("幼教研讨", "健康登记", "疾病追踪"), _texts(_grid, R.id._item_main_menu_text))
        _tap(_host, _grid, "健康登记", TemperatureAddActivity::class.java)
        // Empties the branches table while holding the monitor of _server.data, so the removal
        // does not interleave with code that locks the same object.
        synchronized(_server.data) { _server.table("branches").removeAll { true } }
        assertEquals(LoginActivity::class.java.name, _launch().second.component!!.className)
        _toast("当前账号不存在分园，请联系管理员")
        // With the server stopped the launch still ends at LoginActivity; tearDown stops it once
        // more.
        StandIn.stop()
        assertEquals(LoginActivity::class.java.name, _launch().second.component!!.className)
    }
}
