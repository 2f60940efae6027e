/*
 * Shows the class list for one day and lets the user change the day with a date picker. The chosen
 * day is kept as formatted text in the companion's _date and written to the header. After each
 * pick, the embedded ChildGameClassListFragment is told to reload through its _get_list_data. The
 * header row and the calendar menu item both open the same picker.
 */
package com.melsatia.kotlin.childgame.grade.list

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.R
import hzkj.hzkj_data_library.ui.date.DateFormatUtil
import hzkj.hzkj_data_library.ui.date.DateSelectUtil
import java.util.Date

/**
 * func         class list Main Activity
 */
class ChildGameClassListActivity: BaseActivity() {

    companion object {
        /**
         * Lives in the companion, so one value is shared across instances, and each _init_view
         * resets it to today.
         */
        var _date: String = DateFormatUtil()._get_time_3(Date())
    }

    private var _fragment: ChildGameClassListFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // _init_view is a lambda property that the constructor has already set, so it can be
        // invoked here once super.onCreate has run.
        _init_view()
    }

    /**
     * init special view
     */
    val _init_view = {

        _date = DateFormatUtil()._get_time_3(Date())

        _init_action(R.layout.activity_child_game_class_list_layout_kt)
        findViewById<TextView>(R.id._action_title).text = "按班级查看"

        findViewById<AppCompatTextView>(R.id._child_game_class_list_date_txt).text = _date
        findViewById<LinearLayout>(R.id._child_game_class_list_date_layout).setOnClickListener { _select_date() }

        _fragment = supportFragmentManager
                .findFragmentById(R.id._child_game_class_list_fragment)
                as ChildGameClassListFragment
    }

    /**
     *  select date for list
     */
    val _select_date = {
        DateSelectUtil()._select_hz_material_date(supportFragmentManager
                ,object : DateSelectUtil.MaterialDateInterface{
            override fun _get_date_all(date: String?) {
                // The picker's string is parsed with _get_date_2 and reformatted with _get_time_3,
                // and a null result is stored as an empty string.
                _date = DateFormatUtil()._get_time_3(DateFormatUtil()._get_date_2(date))?:""
                findViewById<AppCompatTextView>(R.id._child_game_class_list_date_txt).text = _date

                // Runs only after _date and the header text have been updated.
                _fragment?._get_list_data?.invoke()
            }
        })
    }

    /**
     * _get user permission
     */
    override fun _get_user_permission() {}

    /**
     * set user permission
     */
    override fun _set_user_permission(): Array<String> { return arrayOf() }

    /**
     * create option menu txt
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.base_calendar_txt_menu, menu)
        return true
    }

    /**
     * option menu item select for
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            R.id.action_calendar -> _select_date()
        }
        // After the calendar item opens the picker, it still falls through to the base handling.
        return super.onOptionsItemSelected(item)
    }
}
