/*
 * Hosts two tabs, unhandled and handled, each a list fragment in a pager linked to a sliding tab
 * strip. onCreate builds the pager and then registers a receiver for _get_br_handle_list. Each
 * such broadcast refreshes both lists. The receiver is unregistered once, in whichever of finish
 * or onDestroy runs first.
 */
package com.melsatia.kotlin.handle.apps.list

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.flyco.tablayout.SlidingTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.R

import hzkj.hzkj_data_library.ui.viewpager.BaseFragmentPagerAdapter
import hzkj.hzkj_data_library.ui.viewpager.TabViewPaper

import qqkj.qqkj_library.broadcast.BroadCastUtil

class HandleAppListActivity : BaseActivity(), OnTabSelectListener {

    override fun _get_user_permission() {

    }

    /**
     * No runtime permissions are requested for this screen.
     */
    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    // 未处理
    private var _handle_none_fragment: HandleAppNoneListFragment? = null
    // 已处理
    private var _handle_already_fragment: HandleAppAlreadyListFragment? = null
    /**
     * Updated on tab select and reselect. It is read only when the pager is set up, and during
     * onCreate it is still 0 at that point.
     */
    private var _tab_position = 0


    // 标题
    private val _activity_title = "我的待办"
    // TAB 标题
    private val _tab_title = arrayOf("未处理", "已处理")
    // fragment的集合
    private val _tab_fragment = ArrayList<Fragment>()

    private var _br_tag = true
    /**
     * Refreshes each list through the saved fragment fields, which hold the same instances the
     * pager shows.
     */
    private val _br = object : BroadcastReceiver() {
        override fun onReceive(p0: Context?, p1: Intent?) {
            // 刷新两个列表
            _handle_none_fragment?._get_handle_refresh()
            _handle_already_fragment?._get_handle_refresh()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The views are set up before registration, so both fragment fields are already assigned
        // by the time a broadcast can arrive.
        _init_view()

        // 注册接收
        BroadCastUtil.getIns(this)._get_broadcast("_get_br_handle_list", _br)
    }

    private fun _init_view() {
        _init_action(R.layout.activity_handle_list_layout_kt)
        findViewById<TextView>(R.id._action_title).text = _activity_title
        _init_tab_pager()

    }

    /**
     * 再次点击 item 的时候.
     */
    override fun onTabReselect(position: Int) {
        _tab_position = position
    }

    /**
     * 点击 item 的时候
     */
    override fun onTabSelect(position: Int) {
        _tab_position = position
    }


    /**
     * Keeps the fragments both in fields and in _tab_fragment. The list order matches _tab_title:
     * index 0 is unhandled and index 1 is handled.
     */
    fun _init_fragment_list() {
        _handle_none_fragment = HandleAppNoneListFragment()
        _handle_already_fragment = HandleAppAlreadyListFragment()
        // 未处理
        _tab_fragment.add(_handle_none_fragment ?: HandleAppNoneListFragment())
        // 已处理
        _tab_fragment.add(_handle_already_fragment ?: HandleAppAlreadyListFragment())
    }

    fun _init_tab_pager() {
        _init_fragment_list()
        findViewById<TabViewPaper>(R.id._handle_list_pager).adapter = BaseFragmentPagerAdapter(supportFragmentManager, _tab_fragment, _tab_title)
        // The offscreen limit equals the fragment count, 2, so the pager is asked to keep both
        // pages alive when the user switches tabs.
        findViewById<TabViewPaper>(R.id._handle_list_pager).offscreenPageLimit = _tab_fragment.size
        findViewById<TabViewPaper>(R.id._handle_list_pager).currentItem = _tab_position
        // The tab strip is bound only after the pager has its adapter, because the strip reads its
        // tabs from that adapter.
        findViewById<SlidingTabLayout>(R.id._handle_list_tab).setViewPager(findViewById<TabViewPaper>(R.id._handle_list_pager))
        findViewById<SlidingTabLayout>(R.id._handle_list_tab).setOnTabSelectListener(this)
    }


    /**
     * The broadcast is unregistered here or in onDestroy, and _br_tag makes sure this happens at most
     * once even if finish runs again.
     */
    override fun finish() {
        if (_br_tag) {
            _br_tag = false
            // 销毁广播
            BroadCastUtil.getIns(this)._get_un_broadcast(_br)
        }
        super.finish()
    }

    override fun onDestroy() {
        if (_br_tag) {
            _br_tag = false
            // 销毁广播
            BroadCastUtil.getIns(this)._get_un_broadcast(_br)
        }
        super.onDestroy()
    }


}
