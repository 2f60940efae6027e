package observe

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.melsatia.kotlin.observe.add.week.ObserveAddWeekListActivity
import com.melsatia.kotlin.observe.info.ObserveInfoActivity
import com.melsatia.kotlin.observe.list.ObserveChildListFragment
import com.melsatia.kotlin.observe.list.ObserveListActivity
import com.melsatia.kotlin.observe.list.ObserveSearcListActivity
import com.melsatia.kotlin.observeevaluate.list.ChildGrowthArchivesActivity
import com.melsatia.kotlin.observeevaluate.list.DailyEvaluateInspectActivity
import com.melsatia.kotlin.observeevaluate.list.DailyExcellentObserveCaseActivity
import com.melsatia.kotlin.observeevaluate.list.DailyObserveChildEvaListActivity
import com.melsatia.kotlin.observeevaluate.list.group.DailyObserveEvaluateGroupChildListActivity
import com.melsatia.kotlin.observeevaluate.list.main.DailyObserveEvaListActivity
import com.melsatia.kotlin.observeevaluate.web.AddDailyEvalActivity
import com.melsatia.kotlin.util.dialog.ObserveGroupDialog
import com.melsatia.kotlin.util.fragment.RecyclerFragment
import com.melsatia.org.R
import hzkj.hzkj_data_library.base.global._cache_kinder
import hzkj.hzkj_data_library.base.global._cache_user
import hzkj.hzkj_data_library.base.global._presenter_eva_permission
import hzkj.hzkj_data_library.base.global._set_branch_id
import hzkj.hzkj_data_library.base.properties._get_hz_kinder_domain_url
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import testsupport.StandIn
import testsupport.await
import java.net.URI

/** Observation records and evaluation (jobs J48-J61), against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class ObserveEvaluateTest {

    private lateinit var _server: StubServer

    @Before
    fun setUp() = _login("2", "李老师")

    @After
    fun tearDown() = StandIn.stop()

    private fun _login(_id: String, _name: String) {
        _server = StandIn.start()
        _cache_kinder("1", "阳光幼儿园", "http", URI(_get_hz_kinder_domain_url()).authority)
        _cache_user(_id, _name, "10$_id")
        _set_branch_id("1")
        DailyObserveEvaListActivity.run { _term_id = ""; _class_id = ""; _class_name = ""; _is_continuous = ""; _show_history = "eval" }
    }

    private inline fun <reified T : Activity> _open(vararg _extras: Pair<String, Any>): T =
            Robolectric.buildActivity(T::class.java, Intent().apply { _extras.forEach { (it.second as? Int)?.let { i -> putExtra(it.first, i) } ?: putExtra(it.first, it.second.toString()) } }).setup().get()

    private fun _page(_activity: FragmentActivity, _tag: String) = _activity.supportFragmentManager.findFragmentByTag(_tag) as RecyclerFragment

    private fun _tab(_activity: FragmentActivity, _index: Int) = _page(_activity, "android:switcher:${R.id._daily_observe_eva_viewpager}:$_index")

    private fun _fragment(_activity: FragmentActivity, _id: Int) = _activity.supportFragmentManager.findFragmentById(_id) as RecyclerFragment

    /** The texts of view [_id] in the list's rows, once [_rows] of them are shown. */
    private fun _shown(_list: RecyclerView, _id: Int, _rows: Int = -1): List<String> {
        fun _texts(): List<String> {
            _list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
            _list.layout(0, 0, 1080, 8000)
            return (0 until _list.childCount).map { _list.getChildAt(it).findViewById<TextView>(_id).text.toString() }
        }
        await { _list.adapter != null && (_rows < 0 || _texts().size == _rows) }
        return _texts()
    }

    private fun _titles(_page: Fragment, _rows: Int) = _shown((_page as RecyclerFragment)._recycler_view, R.id._item_daily_observe_eva_title_txt, _rows)

    private fun _record(_id: String) = _server.find("observe_eva", "id", _id)

    private fun _toast(_text: String) = await { ShadowToast.getTextOfLatestToast() == _text }

    private fun _started(_activity: Activity): Intent {
        var _intent: Intent? = null
        await { shadowOf(_activity).nextStartedActivity?.also { _intent = it } != null }
        return _intent!!
    }

    @Test
    fun J48_class_records_by_status_filter_and_class() {
        val _list = _open<DailyObserveEvaListActivity>("_index" to 0)
        assertEquals(listOf("进餐观察", "角色游戏观察", "建构区观察"), _titles(_tab(_list, 0), 3))
        assertEquals(listOf("阅读区观察"), _titles(_tab(_list, 1), 1))
        assertEquals("小一班", _list.findViewById<TextView>(R.id._action_title).text)
        await { _list.findViewById<View>(R.id.listLayout).visibility == View.VISIBLE }
        assertEquals(listOf("观察对象：刘小红", "观察实录：视频(0)、照片(1)"), listOf(R.id._item_daily_observe_eva_object_txt, R.id._item_daily_observe_eva_src_txt).map { _shown(_tab(_list, 0)._recycler_view, it)[1] })
        _list.findViewById<View>(R.id._daily_observe_eva_sel_more).performClick()
        assertEquals(listOf("角色游戏观察"), _titles(_tab(_list, 0), 1))
        // The class selector's second class: 中一班, whose record waits for changes (page 2).
        _list.findViewById<View>(R.id._daily_observe_eva_sel_all).performClick()
        _list.findViewById<RecyclerView>(R.id._daily_observe_eva_select_type_two_recycler).also { _shown(it, R.id._item_store_shop_type_name, 2) }.getChildAt(1).performClick()
        assertEquals(listOf("户外活动观察"), _titles(_tab(_list, 2), 1))
        assertEquals("中一班", _list.findViewById<TextView>(R.id._action_title).text)
        _list.findViewById<View>(R.id._eva_list_add).performClick()
        assertEquals(listOf("1", "2", "中一班"), _started(_list).run { listOf("_term_id", "_class_id", "_class_name").map { getStringExtra(it) } })
    }

    @Test
    fun J49_J50_delete_own_record_and_preview_its_files() {
        val _page = _tab(_open<DailyObserveEvaListActivity>(), 0)
        _titles(_page, 3)
        _page._recycler_view.getChildAt(2).findViewById<View>(R.id._item_daily_observe_eva_res_image).performClick()
        val _preview = _started(_page.requireActivity())
        assertEquals(PreImageVideoViewActivity::class.java.name, _preview.component!!.className)
        assertEquals(2, (_preview.getSerializableExtra(PreImageVideoViewActivity._ARRAY_NAME) as ArrayList<*>).size)
        // Another teacher's record is refused; the author's own goes, and the list follows.
        _page._recycler_view.getChildAt(1).findViewById<View>(R.id._item_daily_observe_eva_delete_rel).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        _toast("删除失败")
        _page._recycler_view.getChildAt(2).findViewById<View>(R.id._item_daily_observe_eva_delete_rel).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        _toast("删除成功")
        assertEquals(listOf("进餐观察", "角色游戏观察"), _titles(_page, 2))
        assertEquals(listOf("1", "0"), listOf(_record("1"), _record("5")).map { it.get("is_delete").asString })
    }

    @Test
    fun J51_case_collection_is_added_and_listed() {
        val _list = _open<DailyObserveEvaListActivity>("_index" to 3)
        val _groups = _tab(_list, 3)._recycler_view
        assertEquals(listOf("建构游戏"), _shown(_groups, R.id._item_observe_eva_group_title, 1))
        for (_name in listOf("", "自然角")) {
            _list.findViewById<View>(R.id._eva_list_add).performClick()
            val _dialog = ShadowDialog.getLatestDialog() as ObserveGroupDialog
            _dialog.findViewById<EditText>(R.id._dialog_observe_group_input).setText(_name)
            _dialog.findViewById<View>(R.id._dialog_observe_group_save).performClick()
        }
        _toast("添加案例集成功")
        assertTrue(ShadowToast.showedToast("案例集名称不能为空"))
        assertEquals(listOf("相关案例数量：2", "相关案例数量：0"), _shown(_groups, R.id._item_observe_eva_group_count, 2))
        assertEquals("2", _server.find("observe_collect", "name", "自然角").get("user_id").asString)
    }

    @Test
    fun J52_collection_records_and_adding_one() {
        DailyObserveEvaListActivity.run { _term_id = "1"; _class_id = "1" }
        val _group = _open<DailyObserveEvaluateGroupChildListActivity>("_group_id" to "1", "_group_name" to "建构游戏")
        assertEquals("建构游戏", _group.findViewById<TextView>(R.id._action_title).text)
        assertEquals(listOf("角色游戏观察", "建构区观察"), _titles(_fragment(_group, R.id._observe_group_child_list_fragment), 2))
        _group.findViewById<View>(R.id._observe_group_child_list_add).performClick()
        assertEquals(listOf(AddDailyEvalActivity::class.java.name, "1"), _started(_group).run { listOf(component!!.className, getStringExtra("_group_id")) })
    }

    @Test
    fun J53_children_counts_and_one_childs_records() {
        val _list = _open<DailyObserveEvaListActivity>("_index" to 4)
        val _sheet = _tab(_list, 4)._recycler_view
        assertEquals(listOf("本周记录：1   本学期：2   成长档案：1", "本周记录：1   本学期：1   成长档案：0"), _shown(_sheet, R.id._item_daily_eva_child_info_txt, 2))
        _sheet.getChildAt(0).performClick()
        val _intent = _started(_list)
        assertEquals(listOf("1", "张小明", "1"), listOf("_infant_id", "_infant_name", "_term_id").map { _intent.getStringExtra(it) })
        val _child = _fragment(Robolectric.buildActivity(DailyObserveChildEvaListActivity::class.java, _intent).setup().get(), R.id._activity_eva_static_web_fragment)
        // Its first request goes before the screen hands it the child; once both are answered, the user pulls.
        Thread.sleep(500)
        await { _child._recycler_view.adapter != null }
        _child._smart_layout.autoRefresh()
        assertEquals(listOf("进餐观察", "建构区观察"), _titles(_child, 2))
    }

    @Test
    fun J56_review_by_status_and_submitter() {
        StandIn.stop()
        _login("1", "王园长")
        val _inspect = _open<DailyEvaluateInspectActivity>()
        val _tag = { i: Int -> "android:switcher:${R.id._inspect_list_pager}:$i" }
        assertEquals(listOf("进餐观察", "角色游戏观察"), _titles(_page(_inspect, _tag(0)), 2))
        assertEquals(listOf("户外活动观察", "建构区观察"), _titles(_page(_inspect, _tag(1)), 2))
        assertEquals("2026年秋季学期", _inspect.findViewById<TextView>(R.id._action_title).text)
        await { _inspect._teacher_menu_list_model.size == 2 }
        _inspect.findViewById<View>(R.id._daily_eva_inspect_submitor_rel).performClick()
        val _menu = ShadowPopupMenu.getLatestPopupMenu()
        assertEquals(listOf("全部", "李老师"), (0 until _menu.menu.size()).map { _menu.menu.getItem(it).title.toString() })
        shadowOf(_menu).onMenuItemClickListener.onMenuItemClick(_menu.menu.getItem(1))
        assertEquals(listOf("进餐观察"), _titles(_page(_inspect, _tag(0)), 1))
        // The home screen opens this review only for users holding "evalInspect".
        val _codes = ArrayList<Any?>()
        _presenter_eva_permission(object : ViewEvaPermissionInterface {
            override fun _get_eva_permission_info(_result: Boolean, _interface_name: String, _model: ArrayList<String>?, _error: String?) { _codes.add(_model) }
        })._get_eva_permission()
        await { _codes.size == 1 }
        assertEquals(listOf(listOf("evalInspect", "excellentCase")), _codes)
    }

    @Test
    fun J57_excellent_cases_by_template() {
        val _case = _open<DailyExcellentObserveCaseActivity>()
        val _list = _fragment(_case, R.id._activity_excellent_eva_fragment)
        assertEquals(listOf("进餐观察", "建构区观察"), _titles(_list, 2))
        val _tmps = _case.findViewById<RecyclerView>(R.id._daily_excellent_eva_select_type_one_recycler)
        assertEquals(listOf("全部", "学习品质", "生活习惯"), _shown(_tmps, R.id._item_store_shop_type_name, 3))
        _tmps.getChildAt(1).performClick()
        assertEquals(listOf("建构区观察"), _titles(_list, 1))
        assertEquals(listOf("全部", "专注", "合作"), _shown(_case.findViewById(R.id._daily_excellent_eva_select_type_two_recycler), R.id._item_store_shop_type_name, 3))
    }

    @Test
    fun J58_J59_cases_searched_and_shown() {
        val _cases = _open<ObserveListActivity>()
        shadowOf(_cases).clickMenuItem(R.id.action_search)
        assertEquals(ObserveSearcListActivity::class.java.name, _started(_cases).component!!.className)
        val _search = _open<ObserveSearcListActivity>()
        val _list = _fragment(_search, R.id._search_observe_list_fragment) as ObserveChildListFragment
        assertEquals(listOf("小明的搭建之路", "小红爱阅读"), _shown(_list._recycler_view, R.id._item_observe_list_title, 2))
        _list._get_search_data("阅读")
        assertEquals(listOf("小红爱阅读"), _shown(_list._recycler_view, R.id._item_observe_list_title, 1))
        _list._recycler_view.getChildAt(0).performClick()
        val _info = Robolectric.buildActivity(ObserveInfoActivity::class.java, _started(_search)).setup().get()
        await { _info.findViewById<TextView>(R.id._observe_info_title).text == "小红爱阅读" }
        assertEquals(listOf("所属领域：语言", "1人"), listOf(R.id._observe_info_area, R.id._observe_info_child_number).map { _info.findViewById<TextView>(it).text.toString() })
        val _missing = _open<ObserveInfoActivity>("_observe_info_id" to "9")
        await { _missing.findViewById<View>(R.id._hzkj_error).visibility == View.VISIBLE }
    }

    @Test
    fun J60_week_is_picked_and_sent_back() {
        val _weeks = _open<ObserveAddWeekListActivity>("_term_id" to "1", "_GET_OBSERVE_WEEK" to "_week_back")
        val _list = _weeks.findViewById<RecyclerView>(R.id._department_list_recycle)
        assertEquals(listOf("第1周", "第2周", "第3周"), _shown(_list, R.id._department_list_item_name, 3))
        _list.getChildAt(1).performClick()
        val _back = shadowOf(_weeks.application).broadcastIntents.last { it.action == "_week_back" }
        assertEquals("2", (_back.getSerializableExtra("_observe_week_model") as hzkj.hzkj_data_library.data.entity.ekinder.disinfect.DisinfectWeekListModel.ObjModel).week_no)
        assertEquals(true, _weeks.isFinishing)
        // A term without weeks shows the no-data view.
        val _none = _open<ObserveAddWeekListActivity>("_term_id" to "9")
        await { _none.findViewById<View>(R.id._department_list_error).visibility == View.VISIBLE }
    }

    @Test
    fun J61_archive_then_empty_term_and_server_down() {
        assertTrue(_open<ChildGrowthArchivesActivity>().findViewById<View>(R.id._action_toolbar) != null)
        // A term without classes: its pages come back empty.
        val _list = _open<DailyObserveEvaListActivity>()
        _titles(_tab(_list, 0), 3)
        _list.findViewById<RecyclerView>(R.id._daily_observe_eva_select_type_one_recycler).also { _shown(it, R.id._item_store_shop_type_name, 2) }.getChildAt(1).performClick()
        await { _tab(_list, 0)._data_error.visibility == View.VISIBLE && _tab(_list, 1)._data_error.visibility == View.VISIBLE }
        StandIn.stop()
        val _inspect = _open<DailyEvaluateInspectActivity>()
        shadowOf(_inspect).clickMenuItem(R.id.action_switch)
        _toast("没有学期可以筛选")
    }
}
