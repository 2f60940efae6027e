/*
 * Runs the teacher learning, open lesson, lesson library and child game screens under Robolectric
 * against a server that setUp starts for user 2 in branch 1. The tests check what the screens list
 * and what they store in tables such as teach_lessons. The private helpers follow one pattern: tap
 * a view, catch the intent it started with _started or _next, open it with _open, then wait with
 * _count, _pages or _toast before reading rows with _rows. _turned recreates a screen once its
 * pages exist, _pick_date answers the date dialog directly, and _pick_files hands chosen files
 * back to the picker's caller as an activity result.
 */
package teachstudy

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.luck.picture.lib.entity.LocalMedia
import com.melsatia.kotlin.childgame.grade.info.ChildGameClassInfoActivity
import com.melsatia.kotlin.childgame.grade.list.ChildGameClassListActivity
import com.melsatia.kotlin.childgame.site.info.ChildGameSiteInfoActivity
import com.melsatia.kotlin.childgame.site.info.ChildGameSiteInfoFragment
import com.melsatia.kotlin.childgame.site.list.ChildGameSiteListActivity
import com.melsatia.kotlin.lessonlibrary.main.LessonLibraryMainActivity
import com.melsatia.kotlin.openlesson.OpenLessonMainActivity
import com.melsatia.kotlin.teachstudy.lesson.add.TeacherStudyAddActivity
import com.melsatia.kotlin.teachstudy.lesson.add.TeacherStudyChoseClassActivity
import com.melsatia.kotlin.teachstudy.lesson.add.TeacherStudyChoseGradeListActivity
import com.melsatia.kotlin.teachstudy.lesson.comment.TeacherStudyLessonCommentAddActivity
import com.melsatia.kotlin.teachstudy.lesson.info.TeacherStudyLessonInfoActivity
import com.melsatia.kotlin.teachstudy.lesson.list.TeacherStudyAddMaterialActivity
import com.melsatia.kotlin.teachstudy.lesson.list.TeacherStudyClassLessonListActivity
import com.melsatia.kotlin.teachstudy.lesson.list.TeacherStudyLessonListActivity
import com.melsatia.kotlin.teachstudy.lesson.list.TeacherStudyMaterialActivity
import com.melsatia.kotlin.teachstudy.lesson.list.TeacherStudyMaterialLibActivity
import com.melsatia.kotlin.teachstudy.lesson.list.TeacherStudyMaterialResListActivity
import com.melsatia.kotlin.teachstudy.main.TeacherStudyMainListActivity
import com.melsatia.kotlin.util.fragment.RecyclerFragment
import com.melsatia.kotlin.util.web.WebFragment
import com.melsatia.org.R
import hzkj.hzkj_data_library.base.global._cache_kinder
import hzkj.hzkj_data_library.base.global._cache_user
import hzkj.hzkj_data_library.base.global._set_branch_id
import hzkj.hzkj_data_library.base.properties._get_hz_kinder_domain_url
import hzkj.hzkj_data_library.ui.date.DateSelectUtil
import hzkj.hzkj_data_library.ui.video.VideoPlayActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import testsupport.StandIn
import testsupport.await
import java.io.File
import java.net.URI
import java.time.Duration

/** Teacher learning, open lessons, the lesson library and the child game bookings. */
@RunWith(RobolectricTestRunner::class)
class TeachStudyTest {

    /**
     * Reset by setUp for each test. Tests read its tables to check what the screens stored, and
     * one test holds its data lock.
     */
    private lateinit var _server: StubServer

    @Before
    fun setUp() {
        // A fresh server per test means each test starts from the same records.
        _server = StandIn.start()
        // The school and user are cached before any screen opens, and the school's host is taken
        // from the configured domain URL.
        _cache_kinder("1", "阳光幼儿园", "http", URI(_get_hz_kinder_domain_url()).authority)
        _cache_user("2", "李老师", "102")
        _set_branch_id("1")
    }

    @After
    fun tearDown() = StandIn.stop()

    /**
     * Builds the screen through create, start, resume and visible, then returns the activity
     * rather than its controller, so the caller cannot pause or recreate it later.
     */
    private fun <T : Activity> _open(_class: Class<T>, _intent: Intent = Intent()): T = Robolectric.buildActivity(_class, _intent).setup().get()

    /**
     * Puts only string extras. Screens that need other extras get an Intent through the first
     * overload.
     */
    private inline fun <reified T : Activity> _open(vararg _extras: Pair<String, String>): T =
            _open(T::class.java, Intent().apply { _extras.forEach { putExtra(it.first, it.second) } })

    /** The screen [_from] started next, opened with the intent it was given. */
    private inline fun <reified T : Activity> _next(_from: Activity): T = _open(T::class.java, _started(_from, T::class.java))

    /**
     * nextStartedActivity removes the intent it returns, so each intent is caught only once. A
     * screen of another class fails the assertion.
     */
    private fun _started(_from: Activity, _class: Class<*>): Intent {
        var _intent: Intent? = null
        await { shadowOf(_from).nextStartedActivity?.also { _intent = it } != null }
        assertEquals(_class.name, _intent!!.component!!.className)
        return _intent!!
    }

    /** The texts of each row shown by [_list], a row's texts joined by " ". */
    private fun _rows(_list: RecyclerView): List<String> {
        // Idling the main looper first lets freshly set data be laid out. Only laid-out children
        // are read, not every adapter item.
        shadowOf(Looper.getMainLooper()).idle()
        return (0 until _list.childCount).map { _texts(_list.getChildAt(it)).joinToString(" ") }
    }

    /**
     * Hidden views and their subtrees yield nothing, and empty texts are dropped, so blank fields
     * leave no gaps in a row's joined text.
     */
    private fun _texts(_view: View): List<String> = when {
        _view.visibility != View.VISIBLE -> listOf()
        _view is TextView -> listOf(_view.text.toString()).filter { it.isNotEmpty() }
        _view is ViewGroup -> (0 until _view.childCount).flatMap { _texts(_view.getChildAt(it)) }
        else -> listOf()
    }

    /**
     * Returns the view itself, then each descendant depth first, hidden or not. It is used to find
     * the popup's ListView.
     */
    private fun _views(_view: View): List<View> = listOf(_view) + ((_view as? ViewGroup)?.let { _g -> (0 until _g.childCount).flatMap { _views(_g.getChildAt(it)) } } ?: listOf())

    private fun _list(_activity: Activity, _id: Int) = _activity.findViewById<RecyclerView>(_id)

    /** The lists of the screen's [_n] pages (made when its first answer comes). */
    private inline fun <reified F : RecyclerFragment> _pages(_activity: AppCompatActivity, _n: Int = 1): List<RecyclerView> {
        // Waits for exactly _n fragments of type F. Fewer or more keeps it waiting until await
        // gives up with an IllegalStateException.
        await { _activity.supportFragmentManager.fragments.filterIsInstance<F>().size == _n }
        return _activity.supportFragmentManager.fragments.filterIsInstance<F>().map { it._recycler_view }
    }

    /**
     * A list with no adapter yet keeps waiting, because null never equals _n.
     */
    private fun _count(_list: RecyclerView, _n: Int) = await { _list.adapter?.itemCount == _n }

    /** The screen of [_intent] as the system recreates it (turned) once its [_n] pages are shown. */
    private inline fun <reified T : AppCompatActivity> _turned(_intent: Intent, _n: Int): T {
        // The first instance is set up and given time to build its pages, and then recreate
        // replaces it. The returned activity is the new instance, so any reference to the first
        // one is stale.
        val _controller = Robolectric.buildActivity(T::class.java, _intent).setup()
        _pages<RecyclerFragment>(_controller.get(), _n)
        return _controller.recreate().get()
    }

    /** Picks [_date] in the date picker the calendar item (or the view [_view]) opens. */
    private fun _pick_date(_activity: AppCompatActivity, _date: String, _view: Int? = null) {
        // With no view given, the calendar menu item opens the dialog.
        _view?.let { _activity.findViewById<View>(it).performClick() } ?: shadowOf(_activity).clickMenuItem(R.id.action_calendar)
        // Idling lets the dialog fragment be added before it is looked up by its tag, and the
        // chosen date is then passed straight to its callback.
        shadowOf(Looper.getMainLooper()).idle()
        (_activity.supportFragmentManager.findFragmentByTag("_hz_material_date") as DateSelectUtil.DayDialog)._date_interface!!._get_date_all(_date)
    }

    /** The user picks files of [_type] in the picker the add tile of [_list] opens. */
    private fun _pick_files(_activity: Activity, _list: RecyclerView, _type: String, vararg _names: String) {
        shadowOf(_activity.application).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED, Manifest.permission.READ_EXTERNAL_STORAGE)
        // The picker ignores a call within 600 ms of the clock's start (its double-tap guard).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Lays the list out so that its last child, the add tile, exists to be tapped.
        _rows(_list)
        _list.getChildAt(_list.childCount - 1).performClick()
        var _picker: Intent? = null
        // Waits for a launch for a result with request code 188 and keeps its intent, which
        // receiveResult must be given back.
        await { shadowOf(_activity).nextStartedActivityForResult?.takeIf { it.requestCode == 188 }?.also { _picker = it.intent } != null }
        // Each name becomes a real 300-byte temp file with the type as its extension, and its mime
        // type is built as type/x.
        val _media = _names.map { _name ->
            LocalMedia().apply { realPath = File.createTempFile("ts_$_name", ".$_type").apply { writeBytes(ByteArray(300)) }.path; path = realPath; mimeType = "$_type/x" }
        }
        // The files come back as the picker's OK result under extra_result_media, as if the user
        // had chosen them.
        shadowOf(_activity).receiveResult(_picker, Activity.RESULT_OK, Intent().putParcelableArrayListExtra("extra_result_media", ArrayList(_media)))
    }

    /**
     * Waits rather than reads, because these toasts follow a server answer.
     */
    private fun _toast(_text: String) = await { ShadowToast.getTextOfLatestToast() == _text }

    @Test
    fun sections_lessons_by_grade_and_category_and_a_lessons_videos_by_length() {
        val _main = _open<TeacherStudyMainListActivity>()
        _count(_list(_main, R.id._teacher_study_main_recycler), 3)
        assertEquals(listOf("原创优质课", "课程素材库", "教学资源"), _rows(_list(_main, R.id._teacher_study_main_recycler)))
        _list(_main, R.id._teacher_study_main_recycler).getChildAt(0).performClick()
        // The first section opens the lesson list, which is recreated once its four grade pages
        // exist.
        val _lessons = _turned<TeacherStudyClassLessonListActivity>(_started(_main, TeacherStudyClassLessonListActivity::class.java), 4)
        val _pages = _pages<RecyclerFragment>(_lessons, 4)
        _count(_pages[0], 2)
        _count(_pages[2], 1)
        assertEquals("小蝌蚪找妈妈 故事", _rows(_pages[2])[0].substringBefore(" 赵老师"))
        // The category tree: 语言 opens its subjects, 故事 (no subjects below) filters every grade.
        shadowOf(_lessons).clickMenuItem(R.id.action_search_more)
        // _rows is called only to lay the list out before its second row is tapped.
        _list(_lessons, R.id._teacher_study_type_one_recycler).also { _rows(it) }.getChildAt(1).performClick()
        _list(_lessons, R.id._teacher_study_type_two_recycler).also { _count(it, 2); _rows(it) }.getChildAt(1).performClick()
        // The filter reaches page 0: its two lessons drop to one, and the content layout stays
        // visible.
        _count(_pages[0], 1)
        assertEquals(View.VISIBLE, _lessons.findViewById<View>(R.id._teacher_study_content_layout).visibility)
        shadowOf(_lessons).clickMenuItem(R.id.action_search_more)
        // Reopening the tree and tapping the first category brings page 0 back to two lessons.
        _list(_lessons, R.id._teacher_study_type_one_recycler).getChildAt(0).performClick()
        _count(_pages[0], 2)
        _rows(_pages[0])
        // The second lesson's row opens its list of videos.
        _pages[0].getChildAt(1).performClick()
        val _videos = _next<TeacherStudyLessonListActivity>(_lessons)
        val _files = _pages<RecyclerFragment>(_videos)[0]
        _count(_files, 2)
        shadowOf(_videos).clickMenuItem(R.id.action_search_more)
        // The filter popup (an AppCompat one): its fourth item, 大于10分钟.
        val _popup = _views(shadowOf(_videos.application).latestPopupWindow.contentView).filterIsInstance<ListView>().first()
        // The popup item is clicked by position, and index 3 is the fourth item.
        _popup.performItemClick(null, 3, _popup.adapter.getItemId(3))
        // Of the lesson's two videos, only one passes the length filter.
        _count(_files, 1)
        assertEquals("春天来了实录.mp4 春天来了", _rows(_files)[0].substringBefore(" 李老师"))
        _files.getChildAt(0).performClick()
        val _play = shadowOf(_videos).nextStartedActivity
        assertEquals(VideoPlayActivity::class.java.name, _play.component!!.className)
        // Only the path of the video URL is compared.
        assertEquals("/app/teachStudy/file/5", URI(_play.getStringExtra("_video_path")).path)
    }

    @Test
    fun a_lesson_with_grade_category_two_videos_and_a_material_set_uploads_off_wifi_once_confirmed() {
        val _add = _open<TeacherStudyAddActivity>("_activity_title" to "原创优质课", "_lesson_type" to "HB_Theme")
        // The checks run in order: the grade first, then a video once the title is set, each
        // refused with its own toast.
        _add.findViewById<View>(R.id._teacher_study_add_btn).performClick()
        assertEquals("请选择年级", ShadowToast.getTextOfLatestToast())
        _add.findViewById<View>(R.id._teacher_study_add_grade_rel).performClick()
        val _grades = _next<TeacherStudyChoseGradeListActivity>(_add)
        _count(_list(_grades, R.id._teacher_study_grade_list_recycle), 4)
        // The second grade row sets the form's grade text, and the lesson is stored with grade 1.
        _list(_grades, R.id._teacher_study_grade_list_recycle).also { _rows(it) }.getChildAt(1).performClick()
        await { _add.findViewById<TextView>(R.id._teacher_study_chose_grade_text).text == "小班" }
        _add.findViewById<View>(R.id._teacher_study_add_class_rel).performClick()
        val _classes = _next<TeacherStudyChoseClassActivity>(_add)
        assertEquals(listOf("语言", "科学"), _rows(_list(_classes, R.id._teacher_study_class_list_recycle)))
        _list(_classes, R.id._teacher_study_class_list_recycle).getChildAt(1).performClick()
        await { _add.findViewById<TextView>(R.id._teacher_study_chose_class_text).text == "科学" }
        _add.findViewById<View>(R.id._teacher_study_add_class_one_rel).performClick()
        // The chosen class has no first-level subjects, so tapping that row only shows a toast.
        assertEquals("暂无一级科目", ShadowToast.getTextOfLatestToast())
        _add.findViewById<EditText>(R.id._teacher_study_add_title_text).setText("沉与浮")
        _add.findViewById<View>(R.id._teacher_study_add_btn).performClick()
        assertEquals("请添加视频", ShadowToast.getTextOfLatestToast())
        // Two videos are returned to the add screen's video list.
        _pick_files(_add, _list(_add, R.id._teacher_study_add_video_recycler), "video", "导入", "实录")
        _add.findViewById<View>(R.id._teacher_study_add_material_rel).performClick()
        // The material library is recreated once its four pages exist, and then its first set is
        // picked and confirmed.
        val _library = _turned<TeacherStudyMaterialLibActivity>(_started(_add, TeacherStudyMaterialLibActivity::class.java), 4)
        val _sets = _pages<RecyclerFragment>(_library, 4)
        _count(_sets[0], 2)
        _rows(_sets[0])
        _sets[0].getChildAt(0).performClick()
        _library.findViewById<View>(R.id._teacher_study_confirm_pick_btn).performClick()
        // The confirmed set comes back as one item in the add screen's material list.
        await { _list(_add, R.id._teacher_study_add_material_recycler).adapter?.itemCount == 1 }
        (_add.getSystemService(Context.WIFI_SERVICE) as WifiManager).isWifiEnabled = false
        // With Wi-Fi off the upload asks first, so the latest dialog is that alert.
        _add.findViewById<View>(R.id._teacher_study_add_btn).performClick()
        val _confirm = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("当前在非Wi-Fi环境，确定继续上传？", _confirm.findViewById<TextView>(android.R.id.message)!!.text.toString())
        _confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        _toast("添加成功")
        // The newest teach_lessons row is the lesson just added.
        val _lesson = _server.table("teach_lessons").last().asJsonObject
        // The creator is user 2, the user cached in setUp.
        assertEquals(listOf("沉与浮", "HB_Theme", "1", "2", "2"), listOf("title", "context_type", "grade", "theme_class", "creator").map { _lesson.get(it).asString })
        // tm_ids holds the one material set picked, as a JSON array.
        assertEquals("[\"2\"]", _lesson.get("tm_ids").toString())
        assertEquals(listOf("video", "video"), _lesson.getAsJsonArray("files").map { it.asJsonObject.get("purpose").asString })
    }

    @Test
    fun a_sections_materials_by_type_and_a_new_material_of_two_pictures() {
        // Section 3 opens with five tabs and is recreated once they exist.
        val _section = _turned<TeacherStudyMaterialActivity>(Intent().putExtra("_activity_title", "教学资源").putExtra("_sector_id", "3"), 5)
        val _tabs = _pages<RecyclerFragment>(_section, 5)
        _count(_tabs[0], 2)
        _count(_tabs[4], 1)
        // Tab 4 holds the section's one audio material.
        assertEquals("晨间律动 音频", _rows(_tabs[4])[0].substringBefore(" 赵老师"))
        _section.findViewById<View>(R.id._teacher_study_class_lesson_list_add).performClick()
        val _add = _next<TeacherStudyAddMaterialActivity>(_section)
        // An empty name is refused first.
        _add.findViewById<View>(R.id._teacher_study_add_btn).performClick()
        assertEquals("请输入素材名称", ShadowToast.getTextOfLatestToast())
        _add.findViewById<EditText>(R.id._teacher_study_add_title_text).setText("户外游戏")
        _add.findViewById<EditText>(R.id._teacher_study_add_declare_text).setText("滑梯和秋千")
        _add.findViewById<View>(R.id._teacher_study_pick_image_lin).performClick()
        _pick_files(_add, _list(_add, R.id._teacher_study_add_video_recycler), "image", "滑梯", "秋千")
        (_add.getSystemService(Context.WIFI_SERVICE) as WifiManager).isWifiEnabled = true
        // With Wi-Fi on, the upload starts without the confirm alert.
        _add.findViewById<View>(R.id._teacher_study_add_btn).performClick()
        _toast("添加成功")
        val _material = _server.table("teach_lessons").last().asJsonObject
        // The new row is a resource (HB_Res) of section 3, with the typed name and description.
        assertEquals(listOf("户外游戏", "滑梯和秋千", "3", "HB_Res"), listOf("title", "content", "sector_id", "context_type").map { _material.get(it).asString })
        assertEquals(2, _material.getAsJsonArray("files").size())
        // The open section refreshes: tab 0 grows from 2 to 3, and tab 2 reaches 2.
        _count(_tabs[0], 3)
        _count(_tabs[2], 2)
        _rows(_tabs[0])[0].also { assertEquals("户外游戏 图片", it.substringBefore(" 李老师")) }
        _tabs[0].getChildAt(0).performClick()
        val _files = _pages<RecyclerFragment>(_next<TeacherStudyMaterialResListActivity>(_section))[0]
        // There are three rows: the description first, then one for each of the two pictures.
        _count(_files, 3)
        assertEquals("素材说明：滑梯和秋千", _rows(_files)[0])
    }

    @Test
    fun a_lesson_is_liked_commented_and_replied_to() {
        // The controller is kept so that the screen can be paused and resumed later.
        val _controller = Robolectric.buildActivity(TeacherStudyLessonInfoActivity::class.java,
                Intent().putExtra("_id", "3").putExtra("_lesson_type", "HB_Theme").putExtra("_activity_title", "春天来了")).setup()
        val _info = _controller.get()
        await { _info.findViewById<TextView>(R.id._teacher_study_lesson_info_like).text == "1" }
        assertEquals("李老师   2026-09-10 09:00:00   播放量: 6", _info.findViewById<TextView>(R.id._teacher_study_lesson_info_name).text.toString())
        // The first comment row also carries that comment's reply.
        await { _rows(_list(_info, R.id._teacher_study_lesson_info_recycler)).firstOrNull() == "赵老师 2026-09-10 12:00:00 导入很自然 王园长 2026-09-10 13:00:00 同意" }
        _info.findViewById<View>(R.id._teacher_study_lesson_info_like).performClick()
        // A like from user 2 raises the count from 1 to 2, and the server then holds two likes for
        // lesson 3.
        _toast("点赞成功")
        assertEquals("2", _info.findViewById<TextView>(R.id._teacher_study_lesson_info_like).text.toString())
        assertEquals(2, _server.table("teach_likes").count { it.asJsonObject.get("context_id").asString == "3" })
        _info.findViewById<View>(R.id._teacher_study_lesson_info_comment).performClick()
        val _comment = _next<TeacherStudyLessonCommentAddActivity>(_info)
        shadowOf(_comment).clickMenuItem(R.id.action_select)
        // An empty comment is refused on the menu tap.
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast())
        _comment.findViewById<EditText>(R.id._teacher_study_comment_add_comment).setText("节奏很好")
        shadowOf(_comment).clickMenuItem(R.id.action_select)
        _toast("评论成功")
        // Tapping a comment row opens the same comment screen as a reply, hinted with that
        // comment's text.
        _list(_info, R.id._teacher_study_lesson_info_recycler).getChildAt(0).performClick()
        val _reply = _next<TeacherStudyLessonCommentAddActivity>(_info)
        assertEquals("回复：导入很自然", _reply.findViewById<EditText>(R.id._teacher_study_comment_add_comment).hint.toString())
        _reply.findViewById<EditText>(R.id._teacher_study_comment_add_comment).setText("谢谢")
        shadowOf(_reply).clickMenuItem(R.id.action_select)
        _toast("回复成功")
        // A second tap on like takes the like back.
        _info.findViewById<View>(R.id._teacher_study_lesson_info_like).performClick()
        _toast("取消点赞成功")
        // Back on the screen, it asks again.
        _controller.pause().resume()
        // The refetch lists two comments: the one already there and the new one.
        _count(_list(_info, R.id._teacher_study_lesson_info_recycler), 2)
        // These are the newest rows of the comment and reply tables: the comment on lesson 3 by
        // user 2, and the reply to comment 1.
        val _said = listOf(_server.table("teach_comments").last(), _server.table("teach_comment_replies").last()).map { it.asJsonObject }
        assertEquals(listOf("3", "节奏很好", "2"), listOf("context_id", "content", "creator").map { _said[0].get(it).asString })
        assertEquals(listOf("1", "谢谢", "2"), listOf("comment_id", "content", "replier").map { _said[1].get(it).asString })
        assertEquals("1", _info.findViewById<TextView>(R.id._teacher_study_lesson_info_like).text.toString())
    }

    @Test
    fun an_unknown_lesson_closes_and_the_sections_show_the_error_panel_when_the_server_is_down() {
        // Lesson 99 is not on the server, so fetching the details fails and the screen closes.
        val _info = _open<TeacherStudyLessonInfoActivity>("_id" to "99", "_lesson_type" to "HB_Theme")
        _toast("详情获取失败，请联系管理员")
        await { _info.isFinishing }
        // With the server stopped, the main list shows its error panel.
        StandIn.stop()
        val _main = _open<TeacherStudyMainListActivity>()
        await { _main.findViewById<View>(R.id._teacher_study_main_error).visibility == View.VISIBLE }
    }

    @Test
    fun open_lessons_switch_pages_and_the_lesson_library_opens_its_page() {
        val _open_lesson = _open<OpenLessonMainActivity>()
        // Tapping the mine-lesson layout retitles the screen and moves the pager to page 1.
        _open_lesson.findViewById<View>(R.id.mineLessonLayout).performClick()
        assertEquals("我的课程", _open_lesson.findViewById<TextView>(R.id._action_title).text.toString())
        assertEquals(1, _open_lesson.findViewById<androidx.viewpager.widget.ViewPager>(R.id._open_lesson_viewpager).currentItem)
        val _library = _open<LessonLibraryMainActivity>()
        // The library is a web page whose URL carries the cached branch and user.
        assertEquals("${_get_hz_kinder_domain_url()}/app/lessonLibrary/mainView?branch_id=1&user_id=2",
                shadowOf((_library.supportFragmentManager.findFragmentById(R.id._web_fragment) as WebFragment)._web_view).lastLoadedUrl)
    }

    @Test
    fun zone_bookings_of_a_date_and_the_children_of_each_time_slot() {
        val _sites = _open<ChildGameSiteListActivity>()
        // Picking a date refetches that day's zone bookings. Each row counts bookings, signed in
        // and not signed in, so the first zone's 3 bookings are 2 plus 1.
        _pick_date(_sites, "2026-09-14")
        val _zones = _pages<RecyclerFragment>(_sites)[0]
        await { _rows(_zones) == listOf("建构区 预约 3 签到 2 未签到 1", "美工区 预约 1 签到 0 未签到 1") }
        _zones.getChildAt(0).performClick()
        // Its tabs are made at the first answer and need the pager drawn: the server answers once it is.
        val _intent = _started(_sites, ChildGameSiteInfoActivity::class.java)
        val _zone = synchronized(_server.data) {
            _open(ChildGameSiteInfoActivity::class.java, _intent).also { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        }
        // There are two time-slot pages, one fragment each.
        val _games = _pages<ChildGameSiteInfoFragment>(_zone, 2)
        _count(_games[1], 1)
        assertEquals(listOf("张小明 小一班:积木 已签到"), _rows(_games[0]))
        assertEquals(listOf("陈小刚 中一班:乐高 未签到"), _rows(_games[1]))
        _zone.findViewById<View>(R.id._child_game_site_info_time_layout).performClick()
        // Menu item id 2 selects another slot: page 1 empties, page 0 shows a different child, and
        // the time text changes.
        ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(2, 0)
        await { _games[1].adapter?.itemCount == 0 }
        assertEquals(listOf("刘小红 小一班:积木 已签到"), _rows(_games[0]))
        assertEquals("15:00-16:00", _zone.findViewById<TextView>(R.id._child_game_site_info_time_txt).text.toString())
        // With the server down, choosing item id 1 fails with an error toast.
        StandIn.stop()
        _zone.findViewById<View>(R.id._child_game_site_info_time_layout).performClick()
        ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(1, 0)
        _toast("数据查询出错，请联系管理员")
    }

    @Test
    fun class_bookings_of_a_date_and_each_childs_bookings() {
        val _grades = _open<ChildGameClassListActivity>()
        _pick_date(_grades, "2026-09-14")
        val _list = _pages<RecyclerFragment>(_grades)[0]
        // Each grade row holds its own list of classes, counted the same way as the zones.
        await { _rows(_list) == listOf("小班 小一班 预约 3 签到 2 未签到 1", "中班 中一班 预约 1 签到 0 未签到 1") }
        (_list.getChildAt(0) as ViewGroup).findViewById<RecyclerView>(R.id._item_child_game_class_list_recycler).getChildAt(0).performClick()
        // The first class of the first grade opens its children's bookings.
        val _class = _next<ChildGameClassInfoActivity>(_grades)
        val _children = _pages<RecyclerFragment>(_class)[0]
        _count(_children, 2)
        // Each child's bookings and sign-ins are shown for the picked date.
        assertEquals(listOf("张小明 预约：2 签到：1", "刘小红 预约：1 签到：1"), _rows(_children))
        // The class screen opens its date dialog from its date text, not from a menu item.
        _pick_date(_class, "2026-09-16", R.id._child_game_site_info_date_txt)
        // On the other date, both children have no bookings.
        await { _rows(_children) == listOf("张小明 预约：0 签到：0", "刘小红 预约：0 签到：0") }
    }
}
