/*
 * Shows lesson-preparation lists as one pager tab per grade, with a three-level category picker
 * and a search box over them. Two presenter requests started from _init_view fill the screen: the
 * grade reply builds the tabs and their fragments, and the category reply fills the first picker
 * column from a flat list kept in _type_all_list. The receiver _catagory_br reacts to picks tagged
 * "_one", "_two" or "_three" by filling the next column from parent_id. When the picked entry has
 * no children, it hides the picker and sends out the chosen id. Search text goes to every tab
 * fragment, and _show_search makes finish() close an open search before it leaves the screen.
 */
package com.melsatia.kotlin.teachstudy.lesson.list

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.amsen.par.searchview.AutoCompleteSearchView
import com.flyco.tablayout.listener.OnTabSelectListener
import com.melsatia.kotlin.base.BaseNotAutoActivity
import com.melsatia.kotlin.teachstudy.lesson.add.TeacherStudyAddActivity
import com.melsatia.org.R

import hzkj.hzkj_data_library.base.global._hzkj_log
import hzkj.hzkj_data_library.base.global._presenter_teacher_study_category_list
import hzkj.hzkj_data_library.base.global._presenter_teacher_study_grade_type_list
import hzkj.hzkj_data_library.data.entity.ekinder.teachstudy.list.TeacherStudyCatagoryListModel
import hzkj.hzkj_data_library.data.entity.ekinder.teachstudy.list.TeacherStudyGradeTypeListModel
import hzkj.hzkj_data_library.data.view.ekinder.teachstudy.ViewTeacherStudyCatagoryListInterface
import hzkj.hzkj_data_library.data.view.ekinder.teachstudy.ViewTeacherStudyGradeTypeListInterface
import hzkj.hzkj_data_library.ui.keyboard.KeyBoardUtil
import hzkj.hzkj_data_library.ui.viewpager.BaseFragmentPagerAdapter

import kotlinx.android.synthetic.main.activity_teacher_study_class_lesson_list.*

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.broadcast.BroadCastUtil

/**
 * 备课列表页面
 */
class TeacherStudyClassLessonListActivity : BaseNotAutoActivity(), OnTabSelectListener, ViewTeacherStudyGradeTypeListInterface, ViewTeacherStudyCatagoryListInterface {
    override fun _get_user_permission() {

    }

    /**
     * Returns an empty array, so this screen declares no permissions.
     */
    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    private var _search_view: AutoCompleteSearchView? = null//搜索布局
    /**
     * Holds 1 while the search field has focus and 0 otherwise; finish() reads it to decide
     * whether to leave or only collapse the search.
     */
    private var _show_search: Int = 0//显示搜索
    /**
     * Set by both tab listeners and applied as the pager's current item when the tabs are built.
     */
    private var _tab_position: Int = 0//选中 tab

    /**
     * Holds every category from the tree request in a flat list; the three column lists are
     * filtered out of it by level and parent_id.
     */
    private val _type_all_list: ArrayList<TeacherStudyCatagoryListModel.MsgModel.ObjModel> = ArrayList()//全部分类
    private val _type_one_list: ArrayList<TeacherStudyCatagoryListModel.MsgModel.ObjModel> = ArrayList()//一级分类
    private val _type_two_list: ArrayList<TeacherStudyCatagoryListModel.MsgModel.ObjModel> = ArrayList()//二级分类
    private val _type_three_list: ArrayList<TeacherStudyCatagoryListModel.MsgModel.ObjModel> = ArrayList()//三级分类
    /**
     * An empty string stands for all categories, because a level-one pick of "0" is stored as "".
     */
    private var _catagory_type_id: String = ""//选中的分类 id
    /**
     * Holds one fragment per grade tab, at the same index as its tab title; the search code casts
     * each one to TeacherStudyClassLessonListFragment.
     */
    private val _tab_fragment: ArrayList<Fragment> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_view()
        // Registered here and unregistered when the screen closes (finish() or onDestroy()), so
        // category taps are received for the whole life of the screen.
        BroadCastUtil.getIns(this)._get_broadcast("TeacherStudyCatagoryBR", _catagory_br)
    }

    private fun _init_view() {
        // Hands the layout id to the base setup; the synthetic views used below come from this
        // layout.
        _init_action(R.layout.activity_teacher_study_class_lesson_list)

        //Title 标题
        _action_title.text = intent?.getStringExtra("_activity_title") ?: ""

        //获取年级分类
        _presenter_teacher_study_grade_type_list(this)._get_teacher_study_grade_type_list()

        // Passes the title and lesson type on to the add screen; unlike the title, the lesson type
        // is passed as read and is not defaulted to "".
        _teacher_study_class_lesson_list_add.setOnClickListener {
            startActivity<TeacherStudyAddActivity>("_activity_title" to (intent?.getStringExtra("_activity_title") ?: ""), "_lesson_type" to intent.getStringExtra("_lesson_type"))
        }

        //树形分类
        _presenter_teacher_study_category_list(this)._get_teacher_study_catagory_list(0)
    }

    /**
     * 获取年级分类返回
     */
    override fun _get_teacher_study_grade_type_list(_result: Boolean, _interface_name: String, _model: ArrayList<TeacherStudyGradeTypeListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any?>?) {
        // On a failed reply no tabs are built and the pager stays empty.
        if (_result) {
            // Prepends an "all classes" entry with an empty grade id. For example, grades A and B
            // give the tabs [全部班级, A, B], with fragments built for "", A's grade and B's grade.
            _model.add(0, TeacherStudyGradeTypeListModel.MsgModel.ObjModel("全部班级", ""))
            _init_tab_pager(_model)
        }
    }

    /**
     * Tab
     */
    fun _init_tab_pager(_model: ArrayList<TeacherStudyGradeTypeListModel.MsgModel.ObjModel>) {
        val _tab_arr: ArrayList<String> = ArrayList()
        val _lesson_type = intent.getStringExtra("_lesson_type") ?: ""

        // mapNotNull only serves as a loop here and its result is dropped; each grade adds its
        // title and its fragment at the same index.
        _model.mapNotNull {
            val _grade_id = it.grade
            _tab_arr.add(it.name)
            _tab_fragment.add(TeacherStudyClassLessonListFragment(_grade_id, _lesson_type))
        }

        _teacher_study_class_lesson_list_pager.adapter = BaseFragmentPagerAdapter(supportFragmentManager, _tab_fragment, _tab_arr.toTypedArray())
        // Sets the limit to the tab count, so every tab's fragment page is kept while the user
        // switches tabs.
        _teacher_study_class_lesson_list_pager.offscreenPageLimit = _tab_fragment.size
        _teacher_study_class_lesson_list_pager.currentItem = _tab_position
        // Binds the tab strip to the pager after the adapter is set, so the strip reads the
        // finished titles.
        _teacher_study_class_lesson_list_tab.setViewPager(_teacher_study_class_lesson_list_pager)
        _teacher_study_class_lesson_list_tab.setOnTabSelectListener(this)
    }

    override fun onTabReselect(position: Int) {
        _tab_position = position
    }

    override fun onTabSelect(position: Int) {
        _tab_position = position
    }

    /**
     * 获取分类返回
     */
    override fun _get_teacher_study_catagory_list(_result: Boolean, _interface_name: String, _model: ArrayList<TeacherStudyCatagoryListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any?>?) {
        // A failed reply leaves all three columns empty; a successful one appends to the lists
        // without clearing them first.
        if (_result) {
            _type_all_list.addAll(_model)
            //刷新一级
            _type_one_list.add(TeacherStudyCatagoryListModel.MsgModel.ObjModel("全部"))

            (0 until _type_all_list.size).mapNotNull {
                // Only level-1 entries go into the first column, after the "全部" placeholder at
                // index 0.
                if (_type_all_list[it].level == 1) _type_one_list.add(_type_all_list[it])
            }
            // Columns two and three start empty and are filled later by the receiver.
            _load_recycler()
        }
    }

    private fun _load_recycler() {
        _teacher_study_type_one_recycler.layoutManager = LinearLayoutManager(this@TeacherStudyClassLessonListActivity)
        _teacher_study_type_two_recycler.layoutManager = LinearLayoutManager(this@TeacherStudyClassLessonListActivity)
        _teacher_study_type_three_recycler.layoutManager = LinearLayoutManager(this@TeacherStudyClassLessonListActivity)

        // The first argument tags the column; the receiver switches on these same strings in the
        // "_catagory_type" extra.
        _teacher_study_type_one_recycler.adapter = TeacherStudyCatagoryListAdapter("_one", this, _type_one_list, R.layout.activity_store_shop_type_list_item_layout_kt)
        _teacher_study_type_two_recycler.adapter = TeacherStudyCatagoryListAdapter("_two", this, _type_two_list, R.layout.activity_store_shop_type_list_item_layout_kt)
        _teacher_study_type_three_recycler.adapter = TeacherStudyCatagoryListAdapter("_three", this, _type_three_list, R.layout.activity_store_shop_type_list_item_layout_kt)
    }

    /**
     * Menu
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.teacher_study_lesson_list_menu, menu)
        // This is a safe cast: if the action view is not an AutoCompleteSearchView, _search_view
        // stays null and every search setup call below is skipped.
        _search_view = menu?.findItem(R.id.action_search)?.actionView as? AutoCompleteSearchView

        //修改搜索框 hint
        _search_view?.queryHint = "搜索名称..."

        //搜索框焦点变化
        _search_view?.setOnQueryTextFocusChangeListener { v: View?, hasFocus: Boolean ->
            when {
                // On losing focus, each fragment gets a null search, the title comes back, and
                // _show_search returns to 0 so that back leaves the screen.
                !hasFocus -> {
                    _tab_fragment.mapNotNull {
                        (it as TeacherStudyClassLessonListFragment)._get_search(null)
                    }
                    _action_title.text = intent?.getStringExtra("_activity_title") ?: ""
                    _search_view?.visibility = View.GONE
                    _search_view?.isIconified = true
                    _show_search = 0
                }
                else -> {
                    // On gaining focus, the picker is hidden so the lists being searched are
                    // visible.
                    _teacher_study_select_layout.visibility = View.GONE
                    _teacher_study_content_layout.visibility = View.VISIBLE
                    _search_view?.visibility = View.VISIBLE
                    _search_view?.isIconified = false
                    _show_search = 1
                    _action_title.text = ""
                }
            }
        }

        //搜索框关闭
        _search_view?.setOnCloseListener {
            // Returning true consumes the close event and keeps the view visible; the focus
            // listener handles collapsing.
            _search_view?.visibility = View.VISIBLE
            true
        }
        _search_view?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Submit does nothing, because filtering already happens on every text change.
            override fun onQueryTextSubmit(_query: String): Boolean {
                return true
            }

            override fun onQueryTextChange(_text: String): Boolean {
                // Each keystroke is sent to every tab fragment, not only the visible one.
                _tab_fragment.mapNotNull {
                    (it as TeacherStudyClassLessonListFragment)._get_search(_text)
                }
                _hzkj_log("执行了" + _text)
                return true
            }
        })

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The "more" item toggles between the category picker and the lesson content.
        if (item.itemId == R.id.action_search_more) {
            if (_teacher_study_select_layout.visibility == View.GONE) {
                _teacher_study_select_layout.visibility = View.VISIBLE
                _teacher_study_content_layout.visibility = View.GONE
            } else {
                _teacher_study_select_layout.visibility = View.GONE
                _teacher_study_content_layout.visibility = View.VISIBLE
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * 分类广播
     */
    private var _br_tag = true
    private val _catagory_br = object : BroadcastReceiver() {
        override fun onReceive(_context: Context?, _intent: Intent?) {
            // Picks whose type is missing or unknown are ignored.
            when (_intent?.getStringExtra("_catagory_type")) {
                "_one" -> {
                    //"0" 表示全部
                    _catagory_type_id = if (_intent?.getStringExtra("_catagory_type_id") == "0") "" else _intent?.getStringExtra("_catagory_type_id") ?: ""
                    // A new level-one pick makes both lower columns out of date, so they are
                    // cleared first.
                    _type_two_list.clear()
                    _type_three_list.clear()

                    (0 until _type_all_list.size).mapNotNull {
                        // Matches children by the string form of parent_id. For example, picking
                        // id "5" copies every entry whose parent_id is 5 into column two and
                        // clears its select flag.
                        if (_type_all_list[it].parent_id.toString() == _catagory_type_id) {
                            _type_all_list[it].select = false
                            _type_two_list.add(_type_all_list[it])
                        }
                    }
                    // With no children the pick is a leaf: the picker closes and the id is
                    // broadcast under "_teacher_study_catagory_id".
                    if (_type_two_list.size == 0) {
                        _teacher_study_select_layout.visibility = View.GONE
                        _teacher_study_content_layout.visibility = View.VISIBLE
                        sendBroadcast(Intent("_hz_teacher_study_class_lesson_list_catagory").putExtra("_teacher_study_catagory_id", _catagory_type_id))
                    }
                    // Fresh adapters are attached here instead of notifying the old ones.
                    _teacher_study_type_two_recycler.adapter = TeacherStudyCatagoryListAdapter("_two", this@TeacherStudyClassLessonListActivity, _type_two_list, R.layout.activity_store_shop_type_list_item_layout_kt)
                    _teacher_study_type_three_recycler.adapter = TeacherStudyCatagoryListAdapter("_three", this@TeacherStudyClassLessonListActivity, _type_three_list, R.layout.activity_store_shop_type_list_item_layout_kt)
                }
                "_two" -> {
                    // Unlike level one, a "0" id is kept as it is here.
                    _catagory_type_id = _intent?.getStringExtra("_catagory_type_id") ?: ""
                    _type_three_list.clear()

                    (0 until _type_all_list.size).mapNotNull {
                        if (_type_all_list[it].parent_id.toString() == _catagory_type_id) {
                            _type_all_list[it].select = false
                            _type_three_list.add(_type_all_list[it])
                        }
                    }
                    if (_type_three_list.size == 0) {
                        _teacher_study_select_layout.visibility = View.GONE
                        _teacher_study_content_layout.visibility = View.VISIBLE
                        sendBroadcast(Intent("_hz_teacher_study_class_lesson_list_catagory").putExtra("_teacher_study_catagory_id", _catagory_type_id))
                    }
                    _teacher_study_type_three_recycler.adapter = TeacherStudyCatagoryListAdapter("_three", this@TeacherStudyClassLessonListActivity, _type_three_list, R.layout.activity_store_shop_type_list_item_layout_kt)
                }
                "_three" -> {
                    // A level-three pick is always treated as a leaf.
                    _teacher_study_select_layout.visibility = View.GONE
                    _teacher_study_content_layout.visibility = View.VISIBLE
                    _catagory_type_id = _intent?.getStringExtra("_catagory_type_id") ?: ""
                    sendBroadcast(Intent("_hz_teacher_study_class_lesson_list_catagory").putExtra("_teacher_study_catagory_id", _catagory_type_id))
                }
            }
        }
    }


    override fun finish() {
        // Closes the keyboard opened for _teacher_study_lesson_list_edit before anything else.
        KeyBoardUtil._close_key_board(this, _teacher_study_lesson_list_edit)

        // finish() can run more than once, because the first call may only collapse the search, so
        // the receiver is kept then, and the flag keeps it from being unregistered twice.
        if (_br_tag && _show_search != 1) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_catagory_br)
        }

        // While search is open, the first finish() only collapses the search view and the activity
        // stays; a later call with _show_search at 0 leaves.
        when (_show_search) {
            1 -> {
                _search_view?.visibility = View.GONE
                _search_view?.isIconified = true
            }
            else -> {
                super.finish()
            }
        }
    }

    override fun onDestroy() {
        // Unregisters here if finish() never did, so the receiver is released when the activity is
        // destroyed.
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_catagory_br)
        }
        super.onDestroy()
    }
}
