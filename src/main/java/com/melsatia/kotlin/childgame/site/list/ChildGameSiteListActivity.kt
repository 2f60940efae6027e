/*
 * Hosts a site list fragment for one chosen day. onCreate runs _init_view, which resets the shared
 * _date to today, builds the layout and header, and finds the fragment. Picking a date, from the
 * header row or the calendar menu item, goes through _select_date. That rewrites _date and the
 * header text, then asks the fragment to reload its list. Because _date sits in the companion
 * object, the whole process shares one value rather than each activity instance keeping its own.
 */
package com.melsatia.kotlin.childgame.site.list

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.R
import hzkj.hzkj_data_library.ui.date.DateFormatUtil
import hzkj.hzkj_data_library.ui.date.DateSelectUtil
import kotlinx.android.synthetic.main.activity_child_game_site_list_layout_kt.*
import java.util.Date

class ChildGameSiteListActivity : BaseActivity() {
    /**
     * 日期
     */
    companion object {
        /**
         * This is set once when the class first loads. _init_view overwrites it on every onCreate,
         * so a new screen starts on today instead of the last picked date.
         */
        var _date: String = DateFormatUtil()._get_time_3(Date())
    }
    /**
     * 碎片
     */
    var _fragment: ChildGameSiteListFragment? = null
    /**
     * 初始化控件
     */
    val _init_view = {
        _date = DateFormatUtil()._get_time_3(Date())
        _init_action(R.layout.activity_child_game_site_list_layout_kt)
        _action_title.text = "按场地查看"
        _child_game_site_list_date_txt.text = _date
        _child_game_site_list_date_layout.setOnClickListener { _select_date() }
        _fragment = supportFragmentManager.findFragmentById(R.id._child_game_site_list_fragment) as ChildGameSiteListFragment
    }
    /**
     * 选择日期
     */
    val _select_date = {
        DateSelectUtil()._select_hz_material_date(supportFragmentManager, object : DateSelectUtil.MaterialDateInterface {
            override fun _get_date_all(s: String?) {
                _date = DateFormatUtil()._get_time_3(DateFormatUtil()._get_date_2(s)) ?: ""
                _child_game_site_list_date_txt.text = _date
                // If _fragment is still null, the date and header change but no reload runs.
                _fragment?._get_list_data?.invoke()
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.base_calendar_txt_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_calendar -> _select_date()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_view()
    }

    override fun _set_user_permission(): Array<String?> {
        return arrayOfNulls(0)
    }

    override fun _get_user_permission() {
    }
}
