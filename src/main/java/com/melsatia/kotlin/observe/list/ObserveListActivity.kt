/*
 * The list comes from the layout. The action bar gets one search entry, whose click starts the
 * search screen before the item is passed on to the base class.
 */
package com.melsatia.kotlin.observe.list

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.R

import org.jetbrains.anko.startActivity

/** The observation cases (观察案例, menu "observationCase"); the search menu opens ObserveSearcListActivity. */
class ObserveListActivity : BaseActivity() {

    override fun _set_user_permission(): Array<String> = arrayOf()

    override fun _get_user_permission() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_action(R.layout.activity_observe_list_layout_kt)
        findViewById<TextView>(R.id._action_title).text = "观察案例"
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Reuses the action_search id so onOptionsItemSelected can tell it apart;
        // SHOW_AS_ACTION_ALWAYS keeps it out of the overflow menu.
        menu?.add(0, R.id.action_search, 0, "查找案例")?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        // Returning true makes the menu show.
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_search) startActivity<ObserveSearcListActivity>()
        // Every item, the search one included, is still passed to the base class.
        return super.onOptionsItemSelected(item)
    }
}
