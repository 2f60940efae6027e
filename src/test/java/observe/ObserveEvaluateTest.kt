/*
 * Exercises the observation and daily-evaluation screens through Robolectric against the StandIn
 * server, signed in through _login as user "2" by default or as user "1" for the review test.
 * Helpers open activities with extras and find each pager page's RecyclerFragment by its pager
 * tag. _shown lays a list out and waits for an exact row count before reading texts. _started
 * waits for the next started intent; tests that follow it open the target screen by hand. Most
 * tests first read the seeded lists, then click filters or actions and compare the new rows,
 * toasts or server fields.
 */
package observe

import android.app.Activity
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.view.View
import android.view.View.MeasureSpec.EXACTLY
import android.view.View.MeasureSpec.makeMeasureSpec
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.melsatia.kotlin.observe.add.classes.ObserveAddClassListActivity
import com.melsatia.kotlin.observe.add.week.ObserveAddWeekListActivity
import com.melsatia.kotlin.observe.info.ObserveInfoActivity
import com.melsatia.kotlin.observe.list.ObserveChildListFragment
import com.melsatia.kotlin.observe.list.ObserveListActivity
import com.melsatia.kotlin.observe.list.ObserveSearcListActivity
import com.melsatia.kotlin.observeevaluate.list.ChildGrowthArchivesActivity
import com.melsatia.kotlin.observeevaluate.list.DailyEvaluateInspectActivity
import com.melsatia.kotlin.observeevaluate.list.DailyExcellentObserveCaseActivity
import com.melsatia.kotlin.observeevaluate.list.group.DailyObserveEvaluateGroupChildListActivity
import com.melsatia.kotlin.observeevaluate.list.main.DailyObserveEvaListActivity
import com.melsatia.kotlin.observeevaluate.web.AddDailyEvalActivity
import com.melsatia.kotlin.util.fragment.RecyclerFragment
import com.melsatia.org.R
import hzkj.hzkj_data_library.base.global._cache_kinder
import hzkj.hzkj_data_library.base.global._cache_user
import hzkj.hzkj_data_library.base.global._presenter_eva_permission
import hzkj.hzkj_data_library.base.global._set_branch_id
import hzkj.hzkj_data_library.base.properties._get_hz_kinder_domain_url
import hzkj.hzkj_data_library.data.entity.ekinder.disinfect.DisinfectWeekListModel
import hzkj.hzkj_data_library.data.view.ekinder.observeevaluate.ViewEvaPermissionInterface
import hzkj.hzkj_data_library.ui.preview.PreImageVideoViewActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import testsupport.StandIn
import testsupport.await
import java.net.URI

/** Observation records and evaluation against the stand-in server. The web evaluation pages are in WebScreensTest, the child sheet's 自评 in StartTest. */
@RunWith(RobolectricTestRunner::class)
class ObserveEvaluateTest {

    private lateinit var _server: StubServer
    /**
     * Title text inside each observation row.
     */
    private val _name = R.id._item_daily_observe_eva_title_txt
    /**
     * Label text inside each row of the filter chip lists.
     */
    private val _row = R.id._item_store_shop_type_name

    @Before
    fun setUp() = _login("2", "李老师")

    @After
    fun tearDown() = StandIn.stop()

    /**
     * The server must start first; the cached kindergarten uses the authority (host and port)
     * taken from the configured domain URL.
     */
    private fun _login(_id: String, _user: String) {
        _server = StandIn.start()
        _cache_kinder("1", "阳光幼儿园", "http", URI(_get_hz_kinder_domain_url()).authority)
        // The third value is "10" followed by the id, for example "101" for user "1".
        _cache_user(_id, _user, "10$_id")
        _set_branch_id("1")
        // These values are held on the activity class itself, so they are reset before every test;
        // one test later sets term and class to "1" itself.
        DailyObserveEvaListActivity.run { _term_id = ""; _class_id = ""; _class_name = ""; _is_continuous = ""; _show_history = "eval" }
    }

    /**
     * Int values become Int extras and every other value becomes its string form. For example,
     * "_index" to 0 gives an Int extra, while "_group_id" to "1" gives a String.
     */
    private inline fun <reified T : Activity> _open(vararg _extras: Pair<String, Any>): T = _open(T::class.java,
            Intent().apply { _extras.forEach { (it.second as? Int)?.let { i -> putExtra(it.first, i) } ?: putExtra(it.first, "${it.second}") } })

    /**
     * setup() runs create, start and resume, so the layout and its fragments exist when this
     * returns.
     */
    private fun <T : Activity> _open(_class: Class<T>, _intent: Intent): T = Robolectric.buildActivity(_class, _intent).setup().get()

    /**
     * FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>"; the cast
     * throws if that page has not been created yet.
     */
    private fun FragmentActivity._page(_pager: Int, _i: Int) = supportFragmentManager.findFragmentByTag("android:switcher:$_pager:$_i") as RecyclerFragment
    private fun FragmentActivity._tab(_i: Int) = _page(R.id._daily_observe_eva_viewpager, _i)._recycler_view
    private fun FragmentActivity._part(_id: Int) = supportFragmentManager.findFragmentById(_id) as RecyclerFragment
    private fun Activity._click(_id: Int) = findViewById<View>(_id).performClick()
    private fun Activity._text(_id: Int) = findViewById<TextView>(_id).text.toString()

    /** The texts of view [_id] in the rows, once [_rows] rows show. */
    private fun _shown(_list: RecyclerView, _id: Int, _rows: Int): List<String> {
        fun _texts(): List<String> {
            // Exact 1080x8000 specs make RecyclerView create child rows; rows lying below 8000 px
            // are not created and not counted.
            _list.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(8000, EXACTLY))
            _list.layout(0, 0, 1080, 8000)
            return (0 until _list.childCount).map { _list.getChildAt(it).findViewById<TextView>(_id).text.toString() }
        }
        // Waits for an exact count, so a list still showing its old, longer or shorter contents
        // keeps the wait going.
        await { _list.adapter != null && _texts().size == _rows }
        return _texts()
    }

    /**
     * Compares only the latest toast.
     */
    private fun _toast(_text: String) = await { ShadowToast.getTextOfLatestToast() == _text }

    private fun _confirm() = (ShadowDialog.getLatestDialog() as AlertDialog).getButton(BUTTON_POSITIVE).performClick()

    private fun _started(_activity: Activity): Intent {
        var _intent: Intent? = null
        // nextStartedActivity removes the intent it returns from the queue, so the intent is kept
        // on the first non-null result.
        await { shadowOf(_activity).nextStartedActivity?.also { _intent = it } != null }
        return _intent!!
    }

    @Test
    fun class_records_by_status_filter_and_class() {
        // "_index" 0 opens on the first tab. That tab holds three records and the second tab one.
        val _list = _open<DailyObserveEvaListActivity>("_index" to 0)
        assertEquals(listOf("进餐观察", "角色游戏观察", "建构区观察"), _shown(_list._tab(0), _name, 3))
        assertEquals(listOf("阅读区观察"), _shown(_list._tab(1), _name, 1))
        assertEquals("小一班", _list._text(R.id._action_title))
        await { _list.findViewById<View>(R.id.listLayout).visibility == View.VISIBLE }
        assertEquals("观察实录：视频(0)、照片(1)", _shown(_list._tab(0), R.id._item_daily_observe_eva_src_txt, 3)[1])
        // The more filter narrows the first tab to one record; the all filter then restores the
        // three.
        _list._click(R.id._daily_observe_eva_sel_more)
        assertEquals(listOf("角色游戏观察"), _shown(_list._tab(0), _name, 1))
        _list._click(R.id._daily_observe_eva_sel_all)
        // 小一班's pages answer again before 中一班 is picked, so that none of them comes last.
        _shown(_list._tab(0), _name, 3)
        // The second entry in the class filter switches to the other class. The title follows, and
        // the third tab shows that class's one record.
        _list.findViewById<RecyclerView>(R.id._daily_observe_eva_select_type_two_recycler).also { _shown(it, _row, 2) }.getChildAt(1).performClick()
        assertEquals(listOf("户外活动观察"), _shown(_list._tab(2), _name, 1))
        assertEquals("中一班", _list._text(R.id._action_title))
        _list._click(R.id._eva_list_add)
        // The add button carries the chosen term "1" and class "2".
        assertEquals(listOf("1", "2"), _started(_list).run { listOf("_term_id", "_class_id").map { getStringExtra(it) } })
    }

    @Test
    fun delete_own_record_and_preview_its_files() {
        val _list = _open<DailyObserveEvaListActivity>()._tab(0)
        _shown(_list, _name, 3)
        // The third row's image opens the preview with both of that record's files.
        _list.getChildAt(2).findViewById<View>(R.id._item_daily_observe_eva_res_image).performClick()
        // The list's context is the hosting activity, whose shadow records the started intent.
        val _preview = _started(_list.context as Activity)
        assertEquals(2, (_preview.getSerializableExtra(PreImageVideoViewActivity._ARRAY_NAME) as ArrayList<*>).size)
        // 王园长's record is refused; the user's own goes and the list follows.
        for (_index in listOf(1, 2)) {
            _list.getChildAt(_index).findViewById<View>(R.id._item_daily_observe_eva_delete_rel).performClick()
            _confirm()
            // Each toast is awaited before the next click so the two results cannot mix.
            _toast(if (_index == 1) "删除失败" else "删除成功")
        }
        assertEquals(listOf("进餐观察", "角色游戏观察"), _shown(_list, _name, 2))
        // Deleting marks the server row with is_delete "1" instead of removing it; record "5"
        // keeps "0".
        assertEquals(listOf("1", "0"), listOf("1", "5").map { _server.find("observe_eva", "id", it).get("is_delete").asString })
    }

    @Test
    fun case_collection_is_added_and_listed() {
        // Tab 3 lists case collections; its add button opens a naming dialog.
        val _list = _open<DailyObserveEvaListActivity>("_index" to 3)
        val _groups = _list._tab(3)
        assertEquals(listOf("建构游戏"), _shown(_groups, R.id._item_observe_eva_group_title, 1))
        for (_group in listOf("", "自然角")) {
            _list._click(R.id._eva_list_add)
            ShadowDialog.getLatestDialog().run {
                findViewById<EditText>(R.id._dialog_observe_group_input).setText(_group)
                findViewById<View>(R.id._dialog_observe_group_save).performClick()
            }
        }
        _toast("添加案例集成功")
        // The empty-name toast is no longer the latest one, so showedToast searches every toast
        // shown.
        assertTrue(ShadowToast.showedToast("案例集名称不能为空"))
        assertEquals(listOf("相关案例数量：2", "相关案例数量：0"), _shown(_groups, R.id._item_observe_eva_group_count, 2))
        // The new collection is stored under the signed-in user's id.
        assertEquals("2", _server.find("observe_collect", "name", "自然角").get("user_id").asString)
    }

    @Test
    fun collection_records_and_adding_one() {
        DailyObserveEvaListActivity.run { _term_id = "1"; _class_id = "1" }
        // The group screen is opened directly, with the term and class set on the list activity
        // just before.
        val _group = _open<DailyObserveEvaluateGroupChildListActivity>("_group_id" to "1", "_group_name" to "建构游戏")
        assertEquals("建构游戏", _group._text(R.id._action_title))
        assertEquals(listOf("角色游戏观察", "建构区观察"), _shown(_group._part(R.id._observe_group_child_list_fragment)._recycler_view, _name, 2))
        _group._click(R.id._observe_group_child_list_add)
        // The add button starts the evaluation page with the group id.
        assertEquals(listOf(AddDailyEvalActivity::class.java.name, "1"), _started(_group).run { listOf(component!!.className, getStringExtra("_group_id")) })
    }

    @Test
    fun review_by_status_and_submitter() {
        // _login starts a new server, so the running one is stopped first.
        StandIn.stop()
        _login("1", "王园长")
        val _inspect = _open<DailyEvaluateInspectActivity>()
        val _tab = { i: Int -> _inspect._page(R.id._inspect_list_pager, i)._recycler_view }
        // A tab shown before the term came asks with no term or status; 全部 asks both again for the term.
        await { _inspect._text(R.id._action_title) == "2026年秋季学期" && _inspect._teacher_menu_list_model.size == 2 && _tab(1).adapter != null }
        // Opens the submitter popup, checks that it offers all plus the one teacher, and picks the
        // entry at the given position.
        val _submitter = { _item: Int ->
            _inspect._click(R.id._daily_eva_inspect_submitor_rel)
            val _menu = ShadowPopupMenu.getLatestPopupMenu()
            assertEquals(listOf("全部", "李老师"), (0..1).map { "${_menu.menu.getItem(it).title}" })
            shadowOf(_menu).onMenuItemClickListener.onMenuItemClick(_menu.menu.getItem(_item))
        }
        _submitter(0)
        assertEquals(listOf("进餐观察", "角色游戏观察"), _shown(_tab(0), _name, 2))
        assertEquals(listOf("户外活动观察", "建构区观察"), _shown(_tab(1), _name, 2))
        // Picking the teacher narrows the first tab to that teacher's one record.
        _submitter(1)
        assertEquals(listOf("进餐观察"), _shown(_tab(0), _name, 1))
        // The home screen offers this review to the holders of "evalInspect".
        var _codes: List<String>? = null
        // The presenter returns the permission codes through the view callback; they are stored
        // for the wait below.
        _presenter_eva_permission(object : ViewEvaPermissionInterface {
            override fun _get_eva_permission_info(_ok: Boolean, _name: String, _model: ArrayList<String>?, _error: String?) { _codes = _model }
        })._get_eva_permission()
        await { _codes == listOf("evalInspect", "excellentCase") }
    }

    @Test
    fun excellent_cases_by_template() {
        val _case = _open<DailyExcellentObserveCaseActivity>()
        val _list = _case._part(R.id._activity_excellent_eva_fragment)._recycler_view
        assertEquals(listOf("进餐观察", "建构区观察"), _shown(_list, _name, 2))
        val _tmps = _case.findViewById<RecyclerView>(R.id._daily_excellent_eva_select_type_one_recycler)
        assertEquals(listOf("全部", "学习品质", "生活习惯"), _shown(_tmps, _row, 3))
        // The second template entry narrows the cases to one. The second filter list then shows
        // that template's items after the leading 全部.
        _tmps.getChildAt(1).performClick()
        assertEquals(listOf("建构区观察"), _shown(_list, _name, 1))
        assertEquals(listOf("全部", "专注", "合作"), _shown(_case.findViewById(R.id._daily_excellent_eva_select_type_two_recycler), _row, 3))
    }

    @Test
    fun cases_searched_and_shown() {
        val _cases = _open<ObserveListActivity>()
        // The search action only starts the search screen, which is then opened here with an empty
        // intent.
        shadowOf(_cases).clickMenuItem(R.id.action_search)
        assertEquals(ObserveSearcListActivity::class.java.name, _started(_cases).component!!.className)
        val _search = _open<ObserveSearcListActivity>()
        val _list = _search._part(R.id._search_observe_list_fragment) as ObserveChildListFragment
        assertEquals(listOf("小明的搭建之路", "小红爱阅读"), _shown(_list._recycler_view, R.id._item_observe_list_title, 2))
        // Searching "阅读" leaves one case; clicking it opens the info screen with the intent the
        // search screen started.
        _list._get_search_data("阅读")
        _shown(_list._recycler_view, R.id._item_observe_list_title, 1)
        _list._recycler_view.getChildAt(0).performClick()
        val _info = _open(ObserveInfoActivity::class.java, _started(_search))
        await { _info._text(R.id._observe_info_title) == "小红爱阅读" }
        assertEquals(listOf("所属领域：语言", "1人"), listOf(R.id._observe_info_area, R.id._observe_info_child_number).map { _info._text(it) })
        // An info id the server does not know shows the error view.
        val _missing = _open<ObserveInfoActivity>("_observe_info_id" to "9")
        await { _missing.findViewById<View>(R.id._hzkj_error).visibility == View.VISIBLE }
    }

    @Test
    fun week_and_class_are_picked_and_sent_back() {
        // The broadcast action sent back is the one passed in the extra, here "_week_back".
        val _weeks = _open<ObserveAddWeekListActivity>("_term_id" to "1", "_GET_OBSERVE_WEEK" to "_week_back")
        val _list = _weeks.findViewById<RecyclerView>(R.id._department_list_recycle)
        // The week list is expected to bind twenty rows; only the first three names are checked.
        assertEquals(listOf("第1周", "第2周", "第3周"), _shown(_list, R.id._department_list_item_name, 20).take(3))
        _list.getChildAt(1).performClick()
        // Picking a week broadcasts the chosen model under that action and finishes the picker.
        val _back = shadowOf(_weeks.application).broadcastIntents.last { it.action == "_week_back" }
        assertEquals("2", (_back.getSerializableExtra("_observe_week_model") as DisinfectWeekListModel.ObjModel).week_no)
        assertTrue(_weeks.isFinishing)
        val _classes = _open<ObserveAddClassListActivity>("_term_id" to "1", "_GET_OBSERVE_CLASS" to "_class_back")
        assertEquals(listOf("小一班", "中一班"), _shown(_classes.findViewById(R.id._department_list_recycle), R.id._department_list_item_name, 2))
        // A term without weeks shows the no-data view.
        val _none = _open<ObserveAddWeekListActivity>("_term_id" to "9")
        await { _none.findViewById<View>(R.id._department_list_error).visibility == View.VISIBLE }
    }

    @Test
    fun archive_then_empty_term_and_server_down() {
        // The archive screen is only checked for its toolbar.
        assertTrue(_open<ChildGrowthArchivesActivity>().findViewById<View>(R.id._action_toolbar) != null)
        // A term without classes: its pages come back empty.
        val _list = _open<DailyObserveEvaListActivity>()
        _shown(_list._tab(0), _name, 3)
        // The second term in the term filter has no classes, so both status pages end up showing
        // their data-error view.
        _list.findViewById<RecyclerView>(R.id._daily_observe_eva_select_type_one_recycler).also { _shown(it, _row, 2) }.getChildAt(1).performClick()
        await { listOf(0, 1).all { _list._page(R.id._daily_observe_eva_viewpager, it)._data_error.visibility == View.VISIBLE } }
        // With the server stopped, the review screen loads no terms, and its switch action raises
        // the no-term toast.
        StandIn.stop()
        val _inspect = _open<DailyEvaluateInspectActivity>()
        // The failed term list's answer arrives (on the main looper) before the click.
        repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        shadowOf(_inspect).clickMenuItem(R.id.action_switch)
        _toast("没有学期可以筛选")
    }
}
