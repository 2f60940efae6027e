/*
 * Hosts two tabs, the unprocessed and processed read-tape lists, in a pager driven by a sliding
 * tab strip. Both lists reload when a "_refresh_readtape_list" broadcast arrives. onCreate builds
 * the views and fragments before the receiver is registered; the receiver then calls each
 * fragment's _get_readtape_refresh. Whichever of finish or onDestroy runs first unregisters it
 * once. The tab strip reports selection back to this activity, so _tab_position follows the
 * current tab.
 */
package com.melsatia.kotlin.readtape.list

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

class ReadtapeListActivity : BaseActivity(), OnTabSelectListener {

    private val _activity_title = "来文处理"

    /**
     * Index of the selected tab; applied to the pager's currentItem during setup, where it is
     * still 0.
     */
    private var _tab_position = 0

    private var _readtape_none_fragment: ReadtapeNoneListFragment? = null
    private var _readtape_already_fragment: ReadtapeAlreadyListFragment? = null


    /**
     * Titles pair with _tab_fragment by index: the first with ReadtapeNoneListFragment, the second
     * with ReadtapeAlreadyListFragment.
     */
    private val _tab_title = arrayOf("未处理", "已处理")

    private val _tab_fragment = arrayListOf<Fragment>()


    override fun _get_user_permission() {

    }

    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_view()
        // Registered after _init_view so both fragment fields are already set. It is unregistered
        // in finish() or onDestroy().
        BroadCastUtil.getIns(this)._get_broadcast("_refresh_readtape_list", _br)
    }


    private fun _init_view() {
        _init_action(R.layout.activity_readtape_list_layout_kt)
        findViewById<TextView>(R.id._action_title).text = _activity_title

        _init_tab_pager()
    }

    override fun onTabReselect(position: Int) {
        _tab_position = position
    }

    override fun onTabSelect(position: Int) {
        _tab_position = position
    }

    /**
     * Guards unregistering so the receiver is removed once, by whichever of finish and onDestroy
     * runs first.
     */
    private var _br_tag = true
    private val _br = object : BroadcastReceiver() {
        override fun onReceive(p0: Context?, p1: Intent?) {
            // Both fragment fields are null until _init_fragment_list runs; the safe calls skip a
            // missing fragment instead of throwing.
            _readtape_none_fragment?._get_readtape_refresh()
            _readtape_already_fragment?._get_readtape_refresh()
        }

    }

    /**
     * The same instances go into the fields and into the pager's list, so the broadcast receiver
     * refreshes the fragments that were handed to the pager.
     */
    fun _init_fragment_list(){
        _readtape_none_fragment = ReadtapeNoneListFragment()
        _readtape_already_fragment = ReadtapeAlreadyListFragment()

        _tab_fragment.add(_readtape_none_fragment?: ReadtapeNoneListFragment())
        _tab_fragment.add(_readtape_already_fragment?: ReadtapeAlreadyListFragment())
    }

    fun _init_tab_pager() {
        _init_fragment_list()

        findViewById<TabViewPaper>(R.id._readtape_list_pager).adapter =
            BaseFragmentPagerAdapter(supportFragmentManager, _tab_fragment, _tab_title)


        // Sized to the fragment count, 2 here, so the limit covers every tab.
        findViewById<TabViewPaper>(R.id._readtape_list_pager).offscreenPageLimit =
            _tab_fragment.size
        findViewById<TabViewPaper>(R.id._readtape_list_pager).currentItem = _tab_position
        (findViewById<SlidingTabLayout>(R.id._readtape_list_tab)).setViewPager(findViewById<TabViewPaper>(R.id._readtape_list_pager))
        (findViewById<SlidingTabLayout>(R.id._readtape_list_tab)).setOnTabSelectListener(this)
    }

    override fun finish() {

        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br)

        }
        super.finish()
    }

    override fun onDestroy() {
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br)
        }
        super.onDestroy()
    }
}
