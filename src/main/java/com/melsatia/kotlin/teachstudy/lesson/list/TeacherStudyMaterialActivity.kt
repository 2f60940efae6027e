/*
 * Hosts five material-list tabs filtered by type, with an add button and an action-bar search box.
 * _init_tab_pager builds one TeacherStudyMaterialListFragment per menu entry from the intent's
 * sector id, then binds them to a pager and a sliding tab strip. Each change in the search text is
 * sent to every tab. When the box loses focus, every tab's search is cleared and the title comes
 * back. _show_search records whether the box is open, and finish uses it to hide the box instead
 * of closing the activity.
 */
package com.melsatia.kotlin.teachstudy.lesson.list

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import com.amsen.par.searchview.AutoCompleteSearchView
import com.flyco.tablayout.SlidingTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.melsatia.kotlin.base.BaseNotAutoActivity
import com.melsatia.org.R
import hzkj.hzkj_data_library.base.global._hzkj_log
import hzkj.hzkj_data_library.data.entity.menu.MenuListModel
import hzkj.hzkj_data_library.ui.keyboard.KeyBoardUtil
import hzkj.hzkj_data_library.ui.viewpager.BaseFragmentPagerAdapter
import hzkj.hzkj_data_library.ui.viewpager.TabViewPaper
import org.jetbrains.anko.startActivity

class TeacherStudyMaterialActivity : BaseNotAutoActivity(),
    OnTabSelectListener {

    /**
     * Holds the fragments in tab order. The search listeners cast every element to
     * TeacherStudyMaterialListFragment, so only that type may be added.
     */
    private val _tab_fragment = ArrayList<Fragment>()
    private var _search_view: AutoCompleteSearchView? = null
    /**
     * Set to 1 while the search box is shown and back to 0 when focus is lost.
     */
    private var _show_search = 0

    /**
     * Read only when _init_tab_pager sets the pager's current item. Changes made after that only
     * record the selection.
     */
    private var _tab_position = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        _init_view()
    }

    private fun _init_view() {
        _init_action(R.layout.activity_teacher_study_material)

        val _action_title: TextView = findViewById(R.id._action_title)
        // A missing title extra shows an empty title.
        _action_title.text = this.intent?.getStringExtra("_activity_title") ?: ""

        findViewById<FloatingActionButton>(R.id._teacher_study_class_lesson_list_add).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                // The sector id is passed straight from the intent and may be null, unlike the
                // tabs, which default it to an empty string.
                startActivity<TeacherStudyAddMaterialActivity>(
                    "_sector_id" to this@TeacherStudyMaterialActivity.intent.getStringExtra(
                        "_sector_id"
                    )
                )
            }
        })

        //初始化Tab
        _init_tab_pager()
    }

    /**
     * 初始化Tab管理器
     */
    fun _init_tab_pager() {
        val _menu = ArrayList<MenuListModel>()

        // Each entry's name becomes a tab title and its remark becomes the fragment's second
        // argument. The order of the list sets the order of the tabs.
        _menu.add(MenuListModel("1", "全部", ""))
        _menu.add(MenuListModel("2", "文件", "file"))
        _menu.add(MenuListModel("3", "图片", "image"))
        _menu.add(MenuListModel("4", "音频", "audio"))
        _menu.add(MenuListModel("5", "视频", "video"))

        val _menu_list_name = ArrayList<String>()

        val _sector_id = this@TeacherStudyMaterialActivity.intent.getStringExtra("_sector_id") ?: ""
        for (_item in _menu) {
            _tab_fragment.add(TeacherStudyMaterialListFragment(_sector_id, _item._menu_remark))
            _menu_list_name.add(_item._menu_name)
        }

        val _menu_array = _menu_list_name.toTypedArray()
        findViewById<TabViewPaper>(R.id._teacher_study_class_lesson_list_pager).adapter = BaseFragmentPagerAdapter(
            this.supportFragmentManager,
            _tab_fragment,
            _menu_array
        )

        // Setting the limit to the tab count keeps every tab's fragment held by the pager, so
        // search updates reach pages that are not on screen.
        findViewById<TabViewPaper>(R.id._teacher_study_class_lesson_list_pager).offscreenPageLimit = _tab_fragment.size
        findViewById<TabViewPaper>(R.id._teacher_study_class_lesson_list_pager).currentItem = _tab_position
        // The strip is bound after the adapter is set, because it reads the page titles from that
        // adapter.
        findViewById<SlidingTabLayout>(R.id._teacher_study_class_lesson_list_tab)
            .setViewPager(findViewById<TabViewPaper>(R.id._teacher_study_class_lesson_list_pager))

        findViewById<SlidingTabLayout>(R.id._teacher_study_class_lesson_list_tab).setOnTabSelectListener(this)
    }

    override fun onTabReselect(position: Int) {
        _tab_position = position
    }

    override fun onTabSelect(position: Int) {
        _tab_position = position
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        //搜索菜单
        menuInflater.inflate(R.menu.base_search_menu, menu)
        // A safe cast is used: if the action view is another type, _search_view stays null and
        // every listener below is skipped.
        _search_view = (menu?.findItem(R.id.action_search)?.actionView) as? AutoCompleteSearchView
        _search_view?.queryHint = "搜索名称..."

        //搜索框焦点变化事件
        _search_view?.setOnQueryTextFocusChangeListener(object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, _focus: Boolean) {
                // Losing focus sends a null search to every tab, which refreshes each one without
                // a filter, and then restores the title.
                if (!_focus) {
                    for (_item in _tab_fragment) {
                        (_item as TeacherStudyMaterialListFragment)._get_search(null)
                    }

                    //恢复标题,隐藏搜索框
                    val _action_title: TextView = findViewById(R.id._action_title)
                    _action_title.text = this@TeacherStudyMaterialActivity.intent?.getStringExtra("_activity_title") ?: ""
                    _search_view?.visibility = View.GONE
                    _search_view?.isIconified = true
                    _show_search = 0

                } else {
                    //隐藏选择布局,显示内容布局
                    val _top_menu: RelativeLayout = findViewById(R.id._teacher_study_select_layout)
                    _top_menu.visibility = View.GONE

                    val _content_menu: RelativeLayout =findViewById(R.id._teacher_study_content_layout)
                    _content_menu.visibility = View.VISIBLE

                    _search_view?.visibility = View.VISIBLE
                    _search_view?.isIconified = false
                    _show_search = 1

                    //清空标题
                    val _action_title: TextView = findViewById(R.id._action_title)
                    _action_title.text = ""
                }
            }
        })

        _search_view?.setOnCloseListener(object : SearchView.OnCloseListener {
            // Returning true consumes the close event, so the box collapses but stays visible.
            override fun onClose(): Boolean {
                //只是收起,点击不会消失
                _search_view?.visibility = View.VISIBLE
                return true
            }
        })

        //搜索事件
        _search_view?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Every keystroke refreshes all five tabs, which is why submitting the query does no
            // extra work.
            override fun onQueryTextChange(_text: String): Boolean {
                for (_item in _tab_fragment) {
                    (_item as TeacherStudyMaterialListFragment)._get_search(_text)
                }

                _hzkj_log("执行了" + _text)
                return true
            }

            override fun onQueryTextSubmit(_query: String): Boolean {
                return true
            }
        })

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return super.onOptionsItemSelected(item)
    }

    override fun finish() {
        // The keyboard is closed on every call, whether the activity ends or not.
        KeyBoardUtil._close_key_board(this, findViewById<EditText>(R.id._teacher_study_lesson_list_edit))
        // While search is open, finish only hides the box, and the activity stays open.
        if (_show_search == 1) {
            _search_view?.visibility = View.GONE
            _search_view?.isIconified = true
        } else {
            super.finish()
        }
    }

    /**
     * Returns an empty array, so no permissions are requested.
     */
    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    override fun _get_user_permission() {

    }
}
