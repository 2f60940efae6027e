package com.melsatia.org.util.jskit

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.luck.picture.lib.entity.LocalMedia
import com.melsatia.kotlin.activitystate.web.ActivityStateClassWebActivity
import com.melsatia.kotlin.activitystate.web.ActivityStateMainWebActivity
import com.melsatia.kotlin.handle.apps.others.sign.TaskSignWebActivity
import com.melsatia.kotlin.load.LoadActivity
import com.melsatia.kotlin.main.util.MenuMap
import com.melsatia.kotlin.main.util.MenuUtil
import com.melsatia.kotlin.observeevaluate.web.AddDailyEvalActivity
import com.melsatia.kotlin.observeevaluate.web.ChooseEvaCaseItemWebActivity
import com.melsatia.kotlin.observeevaluate.web.EvalCaseWebActivity
import com.melsatia.kotlin.plaza.web.PlazaWebActivity
import com.melsatia.kotlin.process.add.ProcessAddWebActivity
import com.melsatia.kotlin.process.info.ProcessInfoWebActivity
import com.melsatia.kotlin.process.list.ProcessListWebActivity
import com.melsatia.kotlin.scan.upload.ScanUploadActivity
import com.melsatia.kotlin.upload.GlobalUploadThread
import com.melsatia.kotlin.util.dialog.PickFileDialog
import com.melsatia.kotlin.util.preview.PreviewFileWebActivity
import com.melsatia.kotlin.util.web.WebFragment
import com.melsatia.org.R
import hzkj.hzkj_data_library.base.global._app_context
import hzkj.hzkj_data_library.base.global._cache_kinder
import hzkj.hzkj_data_library.base.global._cache_user
import hzkj.hzkj_data_library.base.global._hzkj_local_data
import hzkj.hzkj_data_library.base.global._set_branch_id
import hzkj.hzkj_data_library.base.properties._get_hz_kinder_domain_url
import hzkj.hzkj_data_library.ui.pick.PickImageDialog
import hzkj.hzkj_data_library.ui.preview.PreImageVideoViewActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import start._open_main
import stubserver.StubServer
import testsupport.StandIn
import testsupport.await
import java.io.File
import java.net.URI
import java.time.Duration

/** The web screens and the hzkj_js bridge: the page's calls made as the page makes them. */
@RunWith(RobolectricTestRunner::class)
class WebScreensTest {

    private lateinit var _server: StubServer
    /**
     * The server base URL; its authority is cached with the kindergarten, and every expected URL
     * starts with this value.
     */
    private val _kinder = _get_hz_kinder_domain_url()
    /**
     * The leading query that several screens build from the cached branch "1" and user "2".
     */
    private val _ids = "branch_id=1&user_id=2"

    @Before
    fun setUp() {
        _server = StandIn.start()
        // Must run before any screen opens, because the loaded URLs are built from this cache.
        _cache_kinder("1", "阳光幼儿园", "http", URI(_kinder).authority)
        _cache_user("2", "李老师", "102")
        _set_branch_id("1")
    }

    @After
    fun tearDown() {
        // The upload thread is a singleton, and tests that hand it an activity's application would
        // otherwise leave it attached for the next test.
        GlobalUploadThread._get_instance()._app_context = null
        StandIn.stop()
    }

    /**
     * Runs the activity through setup (create, start, resume); every extra is a string.
     */
    private inline fun <reified T : Activity> _open(vararg _extras: Pair<String, String>): T =
            Robolectric.buildActivity(T::class.java, Intent().apply { _extras.forEach { putExtra(it.first, it.second) } }).setup().get()

    /**
     * Fails with a cast error unless the host is a FragmentActivity whose fragment at _id is a
     * WebFragment, and with a null error if that fragment has not yet created its WebView.
     */
    private fun _web(_activity: Activity, _id: Int): WebView =
            ((_activity as FragmentActivity).supportFragmentManager.findFragmentById(_id) as WebFragment)._web_view!!

    /** The bridge the screen gave its page. */
    private fun _js(_web: WebView) = shadowOf(_web).getJavascriptInterface("hzkj_js") as HzkjJSMethod

    /** The next screen [_activity] opened (its permission requests aside). */
    private fun _started(_activity: Activity): Intent {
        var _intent: Intent? = null
        // Each poll removes one intent from the started queue, so permission-request intents are
        // passed over until a real screen intent comes up.
        await { shadowOf(_activity).nextStartedActivity?.also { _intent = it }.let { it != null && it.action != "android.content.pm.action.REQUEST_PERMISSIONS" } }
        return _intent!!
    }

    /** The page asks for a file (photo or PDF, at most 2 of 1M); the user picks a PDF of [_size] bytes. Its name. */
    private fun _pick(_activity: Activity, _js: HzkjJSMethod, _size: Int): String {
        // The arguments are the types, a name, the maximum count and the maximum size, matching
        // the limits in the doc comment.
        _js._upload_type_file_max_length("image,pdf", "attach", 2, 1)
        await { ShadowDialog.getLatestDialog() is PickFileDialog && ShadowDialog.getLatestDialog().isShowing }
        // The dialog's second row; the chooser it starts is answered on the next lines.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id._pick_lin_2).performClick()
        val _file = File.createTempFile("plan", ".pdf").apply { writeBytes(ByteArray(_size)) }
        // Answers the intent that the click started for a result with RESULT_OK and a file Uri
        // pointing at a temp PDF of _size zero bytes.
        shadowOf(_activity).receiveResult(shadowOf(_activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(_file)))
        return _file.name
    }

    @Test
    fun observation_page_uploads_within_limits_and_offers_to_keep_the_draft() {
        val _add = _open<AddDailyEvalActivity>("_term_id" to "1", "_class_id" to "1", "_class_name" to "小一班")
        val _web = _web(_add, R.id._add_daily_eval_web_fragment)
        assertEquals("$_kinder/app/obsereval/editDailyEvalDetailWin?$_ids&term_id=1&class_id=1&class_name=小一班&collect_id=0&id=0",
                shadowOf(_web).lastLoadedUrl)
        GlobalUploadThread._get_instance().apply { _app_context = _add.application; _start_task() }
        // A file over the page's 1M limit is refused.
        _pick(_add, _js(_web), 1_100_000)
        assertEquals("文件大小超出限制，单个文件最多上传1M", ShadowToast.getTextOfLatestToast())
        // 2,000 bytes is well under the limit, so this file is uploaded.
        val _name = _pick(_add, _js(_web), 2000)
        // The attach row named after the temp file gets a file path pointing at the upload
        // endpoint once the upload lands.
        await { _server.find("attach", "name", _name)?.get("file_path")?.asString?.contains("getUploadFileAjax") == true }
        // The screen then hands the path back to the page through a javascript: URL load.
        await { shadowOf(_web).lastLoadedUrl.startsWith("javascript:updateFilePathEvent(") }
        // The page saved a draft: leaving asks whether to keep it.
        _js(_web)._get_id("2")
        await { _add._oe_id == "2" }
        _add.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        val _dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("是否保存为草稿?", _dialog.findViewById<TextView>(android.R.id.message)!!.text)
        // The positive button keeps the draft and the screen finishes.
        _dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        await { _add.isFinishing }
    }

    @Test
    fun case_evaluation_opens_from_the_observation_and_picks_within_its_limits() {
        val _add = _open<AddDailyEvalActivity>("_term_id" to "1")
        // Id 5, item uuid u1 and term 1 go into the case screen's URL below.
        _js(_web(_add, R.id._add_daily_eval_web_fragment))._eva_case_list("5", "u1", "1")
        val _intent = _started(_add)
        assertEquals(EvalCaseWebActivity::class.java.name, _intent.component!!.className)
        val _case = Robolectric.buildActivity(EvalCaseWebActivity::class.java, _intent).setup().get()
        val _web = _web(_case, R.id._eval_infant_web_fragment)
        assertEquals("$_kinder/app/obsereval/editEvalCaseInst?$_ids&id=5&term_id=1&item_uuid=u1", shadowOf(_web).lastLoadedUrl)
        // With no type argument, this call shows the image picker rather than the file dialog.
        _js(_web)._upload_file_max_length("case", 9, 2)
        await { ShadowDialog.getLatestDialog() is PickImageDialog }
        _js(_web)._choose_eva_case_item("5", "u1", "1")
        val _choose = _started(_case)
        assertEquals(ChooseEvaCaseItemWebActivity::class.java.name, _choose.component!!.className)
        // The three values are forwarded as extras in the same order they were passed.
        assertEquals(listOf("5", "u1", "1"), listOf("_id", "_item_uuid", "_term_id").map { _choose.getStringExtra(it) })
    }

    @Test
    fun plaza_opens_from_the_menu_with_the_kindergartens_space_name_and_previews_files() {
        // signed in as the start screen signs in (the stored account), then 幼园广场 from the menu
        mapOf("_is_agree_private_policy" to true, "_user_login_phone" to "13800000002", "_user_login_pass" to "654321", "_user_login_auto" to true)
                .forEach { (_key, _value) -> _app_context!!._hzkj_local_data._save_object(_value, "_user", _key) }
        // With the stored, policy-accepted account, the load screen starts the next screen, and
        // _open_main opens the main screen from that intent.
        val _main = _open_main(_started(Robolectric.buildActivity(LoadActivity::class.java).setup().get()))
        // The menu list fills in asynchronously, so the test waits for the wanted entry.
        await { MenuMap._menu_list.any { it?.func_name == "幼园广场" } }
        // A null menu type falls back to "0".
        MenuMap._menu_list.first { it?.func_name == "幼园广场" }!!.let { MenuUtil()._menu_go(_main, it.func_code, it.func_name, it.id, it.type ?: "0", it.func_sec) }
        val _plaza = Robolectric.buildActivity(PlazaWebActivity::class.java, _started(_main)).setup().get()
        val _web = _web(_plaza, R.id._plaza_web_fragment)
        assertEquals("$_kinder/yygc/plaza/#/?branch_id=1&is_teacher=1&user_id=2&device=android&domain=sunshine", shadowOf(_web).lastLoadedUrl)
        // Photo and video types with count 9 and size 5 open the file dialog on this screen as
        // well.
        _js(_web)._upload_type_file_max_length("photo,video", "img", 9, 5)
        await { ShadowDialog.getLatestDialog() is PickFileDialog }
        // The preview calls are made through the observation screen's bridge.
        val _add = _open<AddDailyEvalActivity>("_term_id" to "1")
        val _js = _js(_web(_add, R.id._add_daily_eval_web_fragment))
        _js._preview_file("$_kinder/a.pdf", "file")
        assertEquals("$_kinder/a.pdf", _started(_add).getStringExtra(PreviewFileWebActivity._FILE_PATH))
        // A JSON array of one image and one video with position 1; the viewer receives 1, the
        // video.
        _js._preview_image_and_video("[{\"attach_type\":\"image/png\",\"file_path\":\"a.png\"},{\"attach_type\":\"video/mp4\",\"file_path\":\"b.mp4\"}]", 1)
        val _viewer = _started(_add)
        assertEquals(PreImageVideoViewActivity::class.java.name, _viewer.component!!.className)
        assertEquals(1, _viewer.getIntExtra(PreImageVideoViewActivity._POSITION_NAME, 0))
    }

    @Test
    fun process_page_toasts_uploads_a_photo_opens_its_list_and_closes() {
        val _process = _open<ProcessAddWebActivity>("_process_id" to "7")
        val _web = _web(_process, R.id._process_web_fragment)
        assertEquals("$_kinder/app/customizedApply/addCustomizedApplyView?user_id=2&branch_id=1&process_id=7", shadowOf(_web).lastLoadedUrl)
        _js(_web)._base_get_toast("请填写申请事由", false)
        await { ShadowToast.getTextOfLatestToast() == "请填写申请事由" }
        // Granting camera and media permissions up front sends the camera call straight to the
        // picker without a permission request.
        shadowOf(_process.application).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED, Manifest.permission.READ_EXTERNAL_STORAGE)
        // The picker ignores a call within 600 ms of the clock's start (its double-tap guard).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        _js(_web)._base_get_camera()
        var _camera: Intent? = null
        // Waits for a start-for-result with request code 188, whose intent is answered below.
        await { shadowOf(_process).nextStartedActivityForResult?.takeIf { it.requestCode == 188 }?.also { _camera = it.intent } != null }
        // realPath and path both name a 500-byte temp file.
        val _photo = LocalMedia().apply { realPath = File.createTempFile("leave", ".jpg").apply { writeBytes(ByteArray(500)) }.path; path = realPath }
        shadowOf(_process).receiveResult(_camera, Activity.RESULT_OK, Intent().putParcelableArrayListExtra("extra_result_media", arrayListOf(_photo)))
        // The toast appears as soon as the result arrives, before the upload ends.
        assertEquals("图片上传中，请耐心等待.", ShadowToast.getTextOfLatestToast())
        // Here the path goes back through evaluateJavascript, not through a URL load as on the
        // observation screen.
        await { shadowOf(_web).lastEvaluatedJavascript?.startsWith("javascript:_get_camrea_path(") == true }
        // The stored size of 500 matches the bytes written to the photo.
        assertEquals(500, _server.table("upload_file")[0].asJsonObject.get("size").asInt)
        shadowOf(_process).clickMenuItem(R.id.action_list)
        // The list screen receives process id 7 from this screen's extra.
        assertEquals("7", _started(_process).getStringExtra("_process_id"))
        _js(_web)._base_activity_finish()
        await { _process.isFinishing }
    }

    @Test
    fun scan_upload_deletes_the_draft_not_kept() {
        val _scan = _open<ScanUploadActivity>("_token" to "t9")
        val _web = _web(_scan, R.id._scan_upload_web_fragment)
        assertEquals("$_kinder/documentLibrary/uploadQrcode?$_ids&token=t9", shadowOf(_web).lastLoadedUrl)
        // Set directly rather than through the page, so back has a draft to ask about.
        _scan._oe_id = "2"
        _scan.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        // The negative button does not keep the draft, and the screen finishes.
        await { _scan.isFinishing }
        // The server's observe_eva row with id 2 is gone, so declining the draft deletes it.
        assertNull(_server.find("observe_eva", "id", "2"))
    }

    @Test
    fun bridge_calls_of_the_other_hosts() {
        val _list = _open<ProcessListWebActivity>()
        // Id 9 is forwarded as the info screen's _process_id extra.
        _js(_web(_list, R.id._web_fragment))._process_list_to_info("9")
        val _info = _started(_list)
        assertEquals(listOf(ProcessInfoWebActivity::class.java.name, "9"), listOf(_info.component!!.className, _info.getStringExtra("_process_id")))
        val _main = _open<ActivityStateMainWebActivity>()
        _js(_web(_main, R.id._web_fragment))._activity_state_main_to_class("2026-09-16", "1")
        // The date and class id arrive as the _date and _class_id extras.
        val _class = _started(_main)
        assertEquals(listOf(ActivityStateClassWebActivity::class.java.name, "2026-09-16", "1"),
                listOf(_class.component!!.className, _class.getStringExtra("_date"), _class.getStringExtra("_class_id")))
        _js(_web(_main, R.id._web_fragment))._base_get_call("13800000001")
        // The call bridge starts an intent whose data is a tel: Uri built from the number.
        assertEquals(Uri.parse("tel:13800000001"), _started(_main).data)
        val _sign = _open<TaskSignWebActivity>()
        _js(_web(_sign, R.id._web_fragment))._base_show_loading("正在签名", true)
        // The cast to a nullable Dialog covers getLatestDialog returning null before any dialog
        // has been shown.
        await { (ShadowDialog.getLatestDialog() as Dialog?)?.isShowing == true }
    }
}
