/*
 * Shows the user's plans in two tabs, one list of their own plans and one of plans they arranged,
 * each a fragment in a ViewPager linked to a tab strip. The options-menu switch button opens a
 * popup filter. Picking an entry hands a state string to both fragments and reloads only the
 * own-plans list. A broadcast receiver registered in onCreate also reloads the own-plans list.
 * Whichever of finish() or onDestroy() runs first clears _br_tag, so unregistering and the
 * update-check broadcast happen at most once.
 */
package com.melsatia.kotlin.plan.list

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu

import androidx.fragment.app.Fragment

import com.flyco.tablayout.listener.OnTabSelectListener
import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.R

import hzkj.hzkj_data_library.data.entity.menu.MenuListModel
import hzkj.hzkj_data_library.ui.viewpager.BaseFragmentPagerAdapter

import kotlinx.android.synthetic.main.activity_plan_list_layout_kt.*

import qqkj.qqkj_library.broadcast.BroadCastUtil

/**
 * 个人计划
 */
class PlanListActivity : BaseActivity(), OnTabSelectListener {

    /**
     * Kept as fields so the filter popup and the broadcast receiver reach the same instances that
     * sit in the pager.
     */
    private var _plan_mine_fragment: PlanMineListFragment? = null
    private var _plan_other_fragment: PlanOtherListFragment? = null

    /**
     * Only read once, when the pager is built; later tab callbacks update it but never move the
     * pager themselves.
     */
    private var _tab_position: Int = 0

    private val _activity_title = "个人工作计划"
    private val _tab_title = arrayOf("我的计划", "我安排的")
    /**
     * Order must match _tab_title: index 0 holds the own-plans fragment and index 1 the
     * arranged-plans fragment.
     */
    private val _tab_fragment = java.util.ArrayList<Fragment>()
    /**
     * True while the receiver is registered.
     */
    private var _br_tag = true

    override fun _get_user_permission() {}
    override fun _set_user_permission(): Array<String> = emptyArray()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_view()
        // Registered under "_get_br_plan_list"; each broadcast reloads only the mine list.
        // Unregistered in finish(), or in onDestroy() when finish() was not called.
        BroadCastUtil.getIns(this)._get_broadcast("_get_br_plan_list", _br)
    }

    private fun _init_view() {
        _init_action(R.layout.activity_plan_list_layout_kt)
        _action_title.text = _activity_title

        _plan_list_select?.setOnClickListener { }
        _init_tab_pager()

    }

    override fun onTabReselect(position: Int) {
        _tab_position = position
    }

    override fun onTabSelect(position: Int) {
        _tab_position = position
    }


    /**
     * The list is never cleared, so a second call would append a duplicate pair of fragments.
     */
    fun _init_fragment_list() {
        _plan_mine_fragment = PlanMineListFragment()
        _plan_other_fragment = PlanOtherListFragment()

        _tab_fragment.add(_plan_mine_fragment ?: PlanMineListFragment())
        _tab_fragment.add(_plan_other_fragment ?: PlanOtherListFragment())
    }

    fun _init_tab_pager() {
        _init_fragment_list()
        _plan_list_pager.run {
            adapter = BaseFragmentPagerAdapter(supportFragmentManager, _tab_fragment, _tab_title)
            // With two fragments the limit is 2, so both pages stay alive and neither is rebuilt
            // on swipe.
            offscreenPageLimit = _tab_fragment.size//左右预加载的页面个数
            currentItem = _tab_position
        }
        _plan_list_tab.run {
            setViewPager(_plan_list_pager)
            // Registering the activity keeps _tab_position in step with tab clicks and reselects.
            setOnTabSelectListener(this@PlanListActivity)
        }


    }


    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.base_switch_menu, menu)
        return true
    }

    private val _plan_menu_list = ArrayList<MenuListModel>()
    /**
     * Rebuilds the three filter entries on every press, so the list never grows, then returns the
     * superclass result.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == (R.id.action_switch)) {
            _plan_menu_list.clear()
            _plan_menu_list.add(MenuListModel("1", "全部"))
            _plan_menu_list.add(MenuListModel("2", "未完成"))
            _plan_menu_list.add(MenuListModel("3", "已完成"))
            _load_menu(_plan_menu_list)
        }
        return super.onOptionsItemSelected(item)
    }

    /** 菜单选择 */
    private var _state = ""
    fun _load_menu(_menu_list: ArrayList<MenuListModel>) {
        // The anchor is the toolbar view with id action_switch; if that view is not on screen,
        // findViewById returns null and the cast throws.
        val menu = PopupMenu(this@PlanListActivity, findViewById<View>(R.id.action_switch) as View)
        val menuItem = menu.menu
        val menu_size = _menu_list.size
        for (m in 0 until menu_size) {
            // Item ids come from parsing _menu_id, so "2" gives id 2, a null id gives 0, and a
            // non-numeric id throws; the loop index becomes the display order.
            menuItem.add(
                0, _menu_list[m]._menu_id?.toInt() ?: 0,
                m, _menu_list[m]._menu_name
            )
        }
        menu.setOnMenuItemClickListener {
            val list_size = _menu_list.size
            var o = 0
            // Linear search for the entry whose parsed id equals the clicked id; the first match
            // wins and the loop breaks.
            while (o < list_size) {
                val menu_id = _menu_list[o]._menu_id
                if (menu_id != null && it.itemId == menu_id.toInt()) {
                    when (_menu_list[o]._menu_id) {
                        "1" -> _state = ""
                        "2" -> _state = "'Pu'"
                        "3" -> _state = "'Cf'"
                    }
                    // Example: choosing id 2 sets "'Pu'" on both fragments, but only the own-plans
                    // list reloads here.
                    _plan_mine_fragment?.set_state(_state)
                    _plan_other_fragment?.set_state(_state)
                    _plan_mine_fragment?._get_mine_plan_refresh()
                    break
                }
                o++
            }
            // Returning true marks the click as handled.
            true
        }
        menu.show()
    }



    /** 广播接收器 */
    private val _br = object : BroadcastReceiver() {
        // The intent and its extras are ignored; any broadcast under this action triggers the same
        // reload.
        override fun onReceive(context: Context?, intent: Intent?) {
            _plan_mine_fragment?._get_mine_plan_refresh()
        }
    }

    override fun onDestroy() {
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br)
        }
        super.onDestroy()
    }

    override fun finish() {
        if (_br_tag) {
            _br_tag = false
            // Sent only on the first finish() while the receiver is still registered, before it is
            // unregistered.
            sendBroadcast(Intent("_main_check_app_update"))
            BroadCastUtil.getIns(this).run {
                _get_un_broadcast(_br)
            }

        }
        super.finish()
    }

}
