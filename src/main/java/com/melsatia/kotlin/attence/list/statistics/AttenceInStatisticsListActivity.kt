/*
 * Holds two fragments in one container, the day statistics and the user's month. It switches
 * between them with show and hide, so neither is rebuilt when the tab changes. The top tabs call
 * _select, and their colours follow the selection. The bottom tabs leave: 打卡 just finishes this
 * screen, while 申请 opens AttenceInApplyListActivity and then finishes.
 */
package com.melsatia.kotlin.attence.list.statistics

import android.os.Bundle
import android.widget.TextView

import com.melsatia.kotlin.attence.list.apply.AttenceInApplyListActivity
import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.R

import org.jetbrains.anko.startActivity

/** 考勤统计: the day's statistics and the user's month (two tabs), and the bottom tabs back to 打卡 and on to 申请. */
class AttenceInStatisticsListActivity : BaseActivity() {

    // A recreated screen takes back the tabs the system restored, instead of adding new ones.
    val _day_fragment by lazy { supportFragmentManager.findFragmentByTag("_day") as AttenceInDayStatisticsListFragment? ?: AttenceInDayStatisticsListFragment() }
    /**
     * These lookups must run after super.onCreate has restored the fragments. They are first
     * touched in onCreate, after that call.
     */
    val _mine_fragment by lazy { supportFragmentManager.findFragmentByTag("_mine") as AttenceInMineStatisticsListFragment? ?: AttenceInMineStatisticsListFragment() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_action(R.layout.activity_attence_in_statistics_list_layout_kt)
        findViewById<TextView>(R.id._action_title).text = "考勤统计"
        // This runs on every create, for new and restored fragments alike.
        _day_fragment._set_fragment_manager(supportFragmentManager)
        _mine_fragment._set_fragment_manager(supportFragmentManager)
        // Only a fresh start adds the fragments. After recreation the system has already re-added
        // them under _day and _mine, and adding them again would stack duplicates.
        if (savedInstanceState == null) {
            // commitNow attaches both fragments before _select runs its own transaction below.
            supportFragmentManager.beginTransaction()
                    .add(R.id._attence_statistics_list_content, _day_fragment, "_day")
                    .add(R.id._attence_statistics_list_content, _mine_fragment, "_mine")
                    .hide(_mine_fragment)
                    .commitNow()
        }
        findViewById<TextView>(R.id._attence_statistics_list_tab_day).setOnClickListener { _select(0) }
        findViewById<TextView>(R.id._attence_statistics_list_tab_mine).setOnClickListener { _select(1) }
        // The screen always opens on the day tab, even after recreation.
        _select(0)
        findViewById<TextView>(R.id._attence_statistics_list_bottom_attence).setOnClickListener { finish() }
        // Finishing after the start takes this screen off the back stack.
        findViewById<TextView>(R.id._attence_statistics_list_bottom_apply).setOnClickListener {
            startActivity<AttenceInApplyListActivity>()
            finish()
        }
    }

    /** Shows the day's statistics (0) or the user's month (1). */
    fun _select(_index: Int) {
        // commitNow applies the switch at once, so the tab colours set below match what is shown.
        supportFragmentManager.beginTransaction()
                .show(if (_index == 0) _day_fragment else _mine_fragment)
                .hide(if (_index == 0) _mine_fragment else _day_fragment)
                .commitNow()
        // Index 0 marks the day tab as pressed. Any other index shows the month fragment, but only
        // index 1 marks the month tab as pressed.
        findViewById<TextView>(R.id._attence_statistics_list_tab_day).setTextColor(getColor(if (_index == 0) R.color.base_tab_text_press else R.color.base_tab_text))
        findViewById<TextView>(R.id._attence_statistics_list_tab_mine).setTextColor(getColor(if (_index == 1) R.color.base_tab_text_press else R.color.base_tab_text))
    }

    override fun _set_user_permission(): Array<String> = arrayOf()

    override fun _get_user_permission() {
    }
}
