/*
 * A screen for choosing teaching materials: it shows one tab per grade, lets the user narrow the
 * list through a three-level category picker or a name search, and broadcasts the chosen items
 * when the user confirms. Grade and category data are requested through two presenters when the
 * screen is set up, and they come back through the two interface callbacks. Category picks come
 * back from the row adapters as broadcasts, and _catagory_br uses them to fill the lower levels
 * from _type_all_list by parent_id. When a pick has no children, the category id is sent on to the
 * list fragments. The confirm button gathers the selections from every fragment in _tab_fragment,
 * and _show_search decides whether back closes only the search or the whole screen.
 */
package com.melsatia.kotlin.teachstudy.lesson.list

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.amsen.par.searchview.AutoCompleteSearchView
import com.flyco.tablayout.SlidingTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.melsatia.kotlin.base.BaseNotAutoActivity
import com.melsatia.org.R

import hzkj.hzkj_data_library.base.global._hzkj_log
import hzkj.hzkj_data_library.base.global._presenter_teacher_study_category_list
import hzkj.hzkj_data_library.base.global._presenter_teacher_study_grade_type_list
import hzkj.hzkj_data_library.data.entity.ekinder.teachstudy.list.TeacherStudyCatagoryListModel
import hzkj.hzkj_data_library.data.entity.ekinder.teachstudy.list.TeacherStudyGradeTypeListModel
import hzkj.hzkj_data_library.data.entity.ekinder.teachstudy.list.TeacherStudySourceMaterialListModel
import hzkj.hzkj_data_library.data.view.ekinder.teachstudy.ViewTeacherStudyCatagoryListInterface
import hzkj.hzkj_data_library.data.view.ekinder.teachstudy.ViewTeacherStudyGradeTypeListInterface
import hzkj.hzkj_data_library.ui.keyboard.KeyBoardUtil
import hzkj.hzkj_data_library.ui.viewpager.BaseFragmentPagerAdapter
import hzkj.hzkj_data_library.ui.viewpager.TabViewPaper

import java.io.Serializable

import qqkj.qqkj_library.broadcast.BroadCastUtil

class TeacherStudyMaterialLibActivity : BaseNotAutoActivity(), View.OnClickListener, OnTabSelectListener,
    ViewTeacherStudyGradeTypeListInterface, ViewTeacherStudyCatagoryListInterface {
    /**
     * The screen asks for no runtime permissions, so the array is empty and the request hook below
     * does nothing.
     */
    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    override fun _get_user_permission() {}
    private var _search_view: AutoCompleteSearchView? = null
    /**
     * Set to 1 while the search box has focus and 0 otherwise; finish() reads it to decide whether
     * back closes the search or the screen.
     */
    private var _show_search: Int = 0
    /**
     * Holds the last selected or reselected tab, and _init_tab_pager restores it as the pager's
     * current item; it is 0 on the first build.
     */
    private var _tab_position: Int = 0
    /**
     * Holds every category from the category result; the lower levels are picked out of it by
     * comparing each item's parent_id text with the chosen id.
     */
    private val _type_all_list: ArrayList<TeacherStudyCatagoryListModel.MsgModel.ObjModel> = arrayListOf()
    /**
     * These three lists back the three category recyclers, and the adapters are built over these
     * same list objects.
     */
    private val _type_one_list: ArrayList<TeacherStudyCatagoryListModel.MsgModel.ObjModel> = arrayListOf()
    private val _type_two_list: ArrayList<TeacherStudyCatagoryListModel.MsgModel.ObjModel> = arrayListOf()
    private val _type_three_list: ArrayList<TeacherStudyCatagoryListModel.MsgModel.ObjModel> = arrayListOf()
    /**
     * Holds the chosen category id as text, compared with parent_id.toString() and sent as the
     * filter id; a level-one pick of "0" is stored as an empty string.
     */
    private var _catagory_type_id: String = ""

    /**
     * Holds one fragment per grade in tab order; the confirm and search code cast each entry to
     * TeacherStudyMaterialLibFragment.
     */
    private val _tab_fragment: ArrayList<Fragment> = arrayListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_view()
        // Category adapters post picks under this action; the receiver is unregistered in
        // finish() or onDestroy().
        BroadCastUtil.getIns(this)
            ._get_broadcast("_GET_TEACHER_STUDY_MATERIAL_LIB", _catagory_br)

    }
    /**
     * Keeps the receiver from being unregistered twice, since both finish() and onDestroy()
     * release it.
     */
    private var _br_tag: Boolean = true

    // Walks down the category levels; once no sub-level is left the list is filtered by the chosen category
    private val _catagory_br: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(_context: Context?, _intent: Intent?) {
            // The adapter names the level that was tapped; a missing or unknown level value is
            // ignored.
            when (_intent?.getStringExtra("_catagory_type")) {
                "_three" -> {
                    // A level-three pick is final, so the selector is hidden, the material list is
                    // shown and the id is handed to the list fragments.
                    findViewById<RelativeLayout>(R.id._teacher_study_material_lib_select_layout).visibility =
                        RelativeLayout.GONE
                    findViewById<RelativeLayout>(R.id._teacher_study_material_lib_content_layout).visibility =
                        RelativeLayout.VISIBLE
                    _catagory_type_id = _intent.getStringExtra("_catagory_type_id") ?: ""
                    sendBroadcast(
                        Intent("_hz_teacher_study_class_material_lib_list_catagory")
                            .putExtra("_teacher_study_catagory_id", _catagory_type_id)
                    )
                }
                "_two" -> {
                    // A level-two pick rebuilds the third level as the children of the chosen id.
                    _catagory_type_id = _intent.getStringExtra("_catagory_type_id") ?: ""
                    _type_three_list.clear()
                    for (i in 0 until _type_all_list.size) {
                        if (_type_all_list[i].parent_id.toString() == _catagory_type_id) {
                            // Clears the select flag so a child does not arrive already
                            // highlighted from an earlier pick.
                            _type_all_list[i].select = false
                            _type_three_list.add(_type_all_list[i])
                        }
                    }
                    // With no children the pick is final. For example, choosing id "12" when no
                    // item has parent_id 12 leaves the list empty, closes the selector and sends
                    // "12".
                    if (_type_three_list.size == 0) {
                        findViewById<RelativeLayout>(R.id._teacher_study_material_lib_select_layout).visibility =
                            RelativeLayout.GONE
                        findViewById<RelativeLayout>(R.id._teacher_study_material_lib_content_layout).visibility =
                            RelativeLayout.VISIBLE
                        sendBroadcast(
                            Intent("_hz_teacher_study_class_material_lib_list_catagory")
                                .putExtra("_teacher_study_catagory_id", _catagory_type_id)
                        )
                    }
                    // A new adapter is set even when the list is empty, so the third column shows
                    // either the new children or nothing.
                    findViewById<RecyclerView>(R.id._teacher_study_material_lib_type_three_recycler).adapter =
                        TeacherStudyMaterialLibCatagoryListAdapter(
                            "_three",
                            this@TeacherStudyMaterialLibActivity,
                            _type_three_list,
                            R.layout.activity_store_shop_type_list_item_layout_kt
                        )
                }
                "_one" -> {
                    // An id of "0" becomes an empty string; the children search then compares
                    // parent_id text with "", and the broadcast carries "" instead of "0".
                    _catagory_type_id = if (_intent.getStringExtra("_catagory_type_id") == "0") {
                        ""
                    } else {
                        _intent.getStringExtra("_catagory_type_id") ?: ""
                    }
                    // Both lower levels are cleared, so a new level-one pick leaves no third-level
                    // rows from the previous branch.
                    _type_two_list.clear()
                    _type_three_list.clear()
                    for (i in 0 until _type_all_list.size) {
                        if (_type_all_list[i].parent_id.toString() == _catagory_type_id) {
                            _type_all_list[i].select = false
                            _type_two_list.add(_type_all_list[i])
                        }
                    }
                    if (_type_two_list.size == 0) {
                        findViewById<RelativeLayout>(R.id._teacher_study_material_lib_select_layout).visibility =
                            RelativeLayout.GONE
                        findViewById<RelativeLayout>(R.id._teacher_study_material_lib_content_layout).visibility =
                            RelativeLayout.VISIBLE
                        sendBroadcast(
                            Intent("_hz_teacher_study_class_material_lib_list_catagory")
                                .putExtra("_teacher_study_catagory_id", _catagory_type_id)
                        )
                    }
                    // Both lower recyclers are rebound: the second gets the new children and the
                    // third gets the list that was just emptied.
                    findViewById<RecyclerView>(R.id._teacher_study_material_lib_type_two_recycler).adapter =
                        TeacherStudyMaterialLibCatagoryListAdapter(
                            "_two", this@TeacherStudyMaterialLibActivity,
                            _type_two_list, R.layout.activity_store_shop_type_list_item_layout_kt
                        )
                    findViewById<RecyclerView>(R.id._teacher_study_material_lib_type_three_recycler).adapter =
                        TeacherStudyMaterialLibCatagoryListAdapter(
                            "_three", this@TeacherStudyMaterialLibActivity,
                            _type_three_list, R.layout.activity_store_shop_type_list_item_layout_kt
                        )
                }
            }
        }
    }

    /**
     * Inflates the layout, sets the title from the "_activity_title" extra, then starts the grade
     * and category requests. Their results arrive later in the matching callbacks.
     */
    private fun _init_view() {
        _init_action(R.layout.activity_teacher_study_material_lib_kt)
        findViewById<TextView>(R.id._action_title).text = intent?.getStringExtra("_activity_title") ?: ""
        findViewById<Button>(R.id._teacher_study_confirm_pick_btn).setOnClickListener(this)
        _presenter_teacher_study_grade_type_list(this)
            ._get_teacher_study_grade_type_list()
        _presenter_teacher_study_category_list(this)
            ._get_teacher_study_catagory_list(0)
    }

    /**
     * Only the confirm button is handled here. Its handler merges the selected models of all grade
     * fragments into one list, in tab order.
     */
    override fun onClick(p0: View?) {
        when (p0?.id) {
            R.id._teacher_study_confirm_pick_btn -> {
                val _material_lib_list: ArrayList<TeacherStudySourceMaterialListModel.MsgModel.ObjModel.ListModel> =
                    arrayListOf()
                // A fragment whose adapter or selection is still null adds nothing.
                for (i in 0 until _tab_fragment.size) {
                    (_tab_fragment[i] as TeacherStudyMaterialLibFragment)._adapter?._select_models?.
                            forEach { _material_lib_list.add(it) }
                }

                // The list is sent as a Serializable extra under the same key as the action.
                sendBroadcast(
                    Intent("_GET_TEACHER_STUDY_MATERIAL_LIB_CONFIRM_SELECT")
                        .putExtra(
                            "_GET_TEACHER_STUDY_MATERIAL_LIB_CONFIRM_SELECT",
                            _material_lib_list as Serializable
                        )
                )
                // The finish() override below closes the screen only when _show_search is not 1.
                this@TeacherStudyMaterialLibActivity.finish()
            }
        }
    }

    override fun _get_teacher_study_grade_type_list(
        _result: Boolean,
        _interface_name: String,
        _model: ArrayList<TeacherStudyGradeTypeListModel.MsgModel.ObjModel>,
        _error: String?,
        _page: Int?,
        _refresh: Boolean?,
        _other: HashMap<String, Any>?
    ) {
        // When the request fails, no tabs or fragments are built.
        if (_result) {
            // Adds an extra entry built from the two literals at index 0, so it becomes the first
            // tab.
            _model.add(0, TeacherStudyGradeTypeListModel.MsgModel.ObjModel("不分", "0"))
            _init_tab_pager(_model)
        }
    }

    /**
     * Builds one fragment per grade, passing the grade value and the incoming material list, then
     * attaches the pager and the tab strip. The starting intent must carry "_material_list",
     * because the cast to a non-null list fails without it.
     */
    fun _init_tab_pager(_model: ArrayList<TeacherStudyGradeTypeListModel.MsgModel.ObjModel>) {
        val _tab = arrayListOf<String>()
        _model.forEach {
            val _material_list = intent?.getSerializableExtra("_material_list")
                    as ArrayList<TeacherStudySourceMaterialListModel.MsgModel.ObjModel.ListModel>
            _tab_fragment.add(
                TeacherStudyMaterialLibFragment(
                    it.grade,
                    _material_list
                )
            )
            // Tab titles are added in the same order as the fragments, so title i labels fragment
            // i.
            _tab.add(it.name)
        }
        findViewById<TabViewPaper>(R.id._teacher_study_material_lib_pager).adapter =
            BaseFragmentPagerAdapter(
                supportFragmentManager,
                _tab_fragment,
                _tab.toTypedArray()
            )
        // The offscreen limit equals the page count, so no grade page is dropped while the user
        // moves between tabs.
        findViewById<TabViewPaper>(R.id._teacher_study_material_lib_pager).offscreenPageLimit =
            _tab_fragment.size
        findViewById<TabViewPaper>(R.id._teacher_study_material_lib_pager).currentItem =
            _tab_position
        // The tab strip is bound after the pager adapter is set, so it can read the page titles.
        findViewById<SlidingTabLayout>(R.id._teacher_study_material_lib_tab).
            setViewPager(findViewById<TabViewPaper>(R.id._teacher_study_material_lib_pager))
        findViewById<SlidingTabLayout>(R.id._teacher_study_material_lib_tab).setOnTabSelectListener(this)
    }

    /**
     * A reselect stores the position the same way a select does.
     */
    override fun onTabReselect(position: Int) {
        _tab_position = position
    }

    override fun onTabSelect(position: Int) {
        _tab_position = position
    }

    /**
     * Handles the category result. On success it stores every item, builds level one as the "all"
     * entry followed by the level-1 items in server order, then binds the recyclers.
     */
    override fun _get_teacher_study_catagory_list(
        _result: Boolean,
        _interface_name: String,
        _model: ArrayList<TeacherStudyCatagoryListModel.MsgModel.ObjModel>,
        _error: String?,
        _page: Int?,
        _refresh: Boolean?,
        _other: HashMap<String, Any>?
    ) {
        if (_result) {
            _type_all_list.addAll(_model)
            _type_one_list.add(
                TeacherStudyCatagoryListModel.MsgModel.ObjModel("全部")
            )
            // For example, items at levels 1, 2 and 1 give a level-one list of the "all" entry
            // followed by the first and third items.
            for (i in 0 until _type_all_list.size) {
                if (_type_all_list[i].level == 1) {
                    _type_one_list.add(_type_all_list[i])
                }
            }
            _load_recycler()
        }
    }

    /**
     * Gives each recycler a vertical layout manager and an adapter tagged with its level. The
     * lower two lists are still empty here and are filled later by the broadcasts.
     */
    private fun _load_recycler() {
        findViewById<RecyclerView>(R.id._teacher_study_material_lib_type_one_recycler).
            layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id._teacher_study_material_lib_type_two_recycler).
            layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id._teacher_study_material_lib_type_three_recycler).
            layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id._teacher_study_material_lib_type_one_recycler).adapter =
            TeacherStudyMaterialLibCatagoryListAdapter(
                "_one", this,
                _type_one_list, R.layout.activity_store_shop_type_list_item_layout_kt
            )
        findViewById<RecyclerView>(R.id._teacher_study_material_lib_type_two_recycler).adapter =
            TeacherStudyMaterialLibCatagoryListAdapter(
                "_two", this,
                _type_two_list, R.layout.activity_store_shop_type_list_item_layout_kt
            )
        findViewById<RecyclerView>(R.id._teacher_study_material_lib_type_three_recycler).adapter =
            TeacherStudyMaterialLibCatagoryListAdapter(
                "_three", this,
                _type_three_list, R.layout.activity_store_shop_type_list_item_layout_kt
            )
    }

    /**
     * Sets up the search action view: focus changes, the close behavior and text changes are all
     * wired here.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.teacher_study_lesson_list_menu, menu)
        val item = menu?.findItem(R.id.action_search)
        _search_view = item?.actionView as? AutoCompleteSearchView
        _search_view?.queryHint = "搜索名称..."
        // Losing focus clears the search in every tab, hides the box and restores the title;
        // gaining focus swaps the selector for the content and blanks the title.
        _search_view?.setOnQueryTextFocusChangeListener { _, b ->
            if (!b) {
                // Passing null to each fragment clears its search filter.
                _tab_fragment.forEach {
                    (it as TeacherStudyMaterialLibFragment)._get_search(null)
                }
                findViewById<TextView>(R.id._action_title).text = intent?.getStringExtra("_activity_title") ?: ""
                _search_view?.visibility = View.GONE
                _search_view?.isIconified = true
                _show_search = 0
            } else {
                findViewById<RelativeLayout>(R.id._teacher_study_material_lib_select_layout).visibility =
                    RelativeLayout.GONE
                findViewById<RelativeLayout>(R.id._teacher_study_material_lib_content_layout).visibility =
                    RelativeLayout.VISIBLE
                _search_view?.visibility = View.VISIBLE
                _search_view?.isIconified = false
                _show_search = 1
                findViewById<TextView>(R.id._action_title).text = ""
            }
        }
        // Returning true handles the close event, and the view is left visible.
        _search_view?.setOnCloseListener {
            _search_view?.visibility = View.VISIBLE
            true
        }
        _search_view?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Submitting does nothing extra, because filtering already happens on every text
            // change.
            override fun onQueryTextSubmit(_query: String): Boolean {
                return true
            }

            // Each change in the text is forwarded to every grade fragment, so all tabs stay
            // filtered by the same query.
            override fun onQueryTextChange(_text: String): Boolean {
                _tab_fragment.forEach {
                    (it as TeacherStudyMaterialLibFragment)._get_search(_text)
                }
                _hzkj_log("执行了" + _text)
                return true
            }
        })
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Toggles between the category selector and the material list, showing exactly one of
            // the two.
            R.id.action_search_more -> {
                if (findViewById<RelativeLayout>(R.id._teacher_study_material_lib_select_layout).
                        visibility == View.GONE) {
                    findViewById<RelativeLayout>(R.id._teacher_study_material_lib_select_layout).visibility =
                        RelativeLayout.VISIBLE
                    findViewById<RelativeLayout>(R.id._teacher_study_material_lib_content_layout).visibility =
                        RelativeLayout.GONE
                } else {
                    findViewById<RelativeLayout>(R.id._teacher_study_material_lib_select_layout).visibility =
                        RelativeLayout.GONE
                    findViewById<RelativeLayout>(R.id._teacher_study_material_lib_content_layout).visibility =
                        RelativeLayout.VISIBLE
                }
            }
        }
        // The superclass still receives every item, including the search action.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Closes the keyboard for the lesson list edit field first. The receiver is released only when
     * the search is not open, because only then does super.finish() run and the screen close.
     */
    override fun finish() {
        KeyBoardUtil._close_key_board(
            this@TeacherStudyMaterialLibActivity,
            findViewById<EditText>(R.id._teacher_study_material_lib_lesson_list_edit)
        )
        if(_br_tag && _show_search != 1){
            _br_tag = false
            BroadCastUtil.getIns(this@TeacherStudyMaterialLibActivity)
                ._get_un_broadcast(_catagory_br)
        }
        // While the search box is open, back only closes the search
        if (_show_search == 1) {
            // Hides and iconifies the search view, but leaves _show_search unchanged.
            _search_view?.visibility = View.GONE
            _search_view?.isIconified = true
        } else {
            super.finish()
        }
    }

    /**
     * Releases the receiver when finish() did not, for example when the activity is destroyed
     * without passing through finish().
     */
    override fun onDestroy() {
        if(_br_tag){
            _br_tag = false
            BroadCastUtil.getIns(this@TeacherStudyMaterialLibActivity)
                ._get_un_broadcast(_catagory_br)
        }
        super.onDestroy()
    }

}
