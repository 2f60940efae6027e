/*
 * Shows a screen of menu entries fetched through a presenter, split into a four-column grid built
 * from user_list and a vertical list of groups built from app_list. onCreate inflates the layout,
 * sets the title and prepares both RecyclerViews once. onResume asks the presenter for the list
 * with "select" every time the screen comes to the front. The presenter answers through
 * _get_main_more_menu_list, which installs fresh adapters only on success. The options menu opens
 * the settings list screen.
 */
package com.melsatia.kotlin.main.more

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.main.more.setting.MainMoreSettingListActivity
import com.melsatia.org.R
import hzkj.hzkj_data_library.base.global._presenter_main_home_more_menu
import hzkj.hzkj_data_library.data.entity.ekinder.home.HomeMoreMenuListModel
import hzkj.hzkj_data_library.data.view.ekinder.mainmenu.ViewMainMoreMenuListInterface
import hzkj.hzkj_data_library.ui.grid.GridSpacingItemDecoration
import org.jetbrains.anko.startActivity

/**
 * 更多应用列表
 */
class MainMoreListActivity:BaseActivity(), ViewMainMoreMenuListInterface {


    private val _activity_title="更多应用"

    /**
     * Asks for no runtime permissions, so the base class gets an empty array rather than null.
     */
    override fun _set_user_permission(): Array<String>? {
        return arrayOf()
    }

    override fun _get_user_permission() {
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_view()

    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, not only on first creation, so both lists are
        // fetched again after coming back from the settings screen or from any screen a menu entry
        // opened.
        _presenter_main_home_more_menu(this)._get_home_more_menu_list("select")
    }

    private fun _init_view(){
        _init_action(R.layout.activity_main_more_list_layout_kt)
        findViewById<TextView>(R.id._action_title).text=_activity_title

        // Nested scrolling is turned off on both lists before they receive layout managers.
        findViewById<RecyclerView>(R.id._main_more_menu_list_none_recycler)?.isNestedScrollingEnabled=false
        findViewById<RecyclerView>(R.id._main_more_menu_list_recycler)?.isNestedScrollingEnabled=false

        findViewById<RecyclerView>(R.id._main_more_menu_list_none_recycler).layoutManager= LinearLayoutManager(this)
        // The spacing decoration is added here because _init_view runs only from onCreate; adding
        // it in the load callback would stack another decoration on each resume and widen the gaps
        // every time.
        findViewById<RecyclerView>(R.id._main_more_menu_list_recycler).layoutManager= GridLayoutManager(this,4)
        findViewById<RecyclerView>(R.id._main_more_menu_list_recycler).addItemDecoration(GridSpacingItemDecoration(4,2,false))

    }

    override fun _get_main_more_menu_list(
        _result: Boolean,
        _interface_name: String,
        _model: HomeMoreMenuListModel.MsgModel.ObjModel,
        _error: String?,
        _page: Int?,
        _refresh: Boolean?,
        _other: java.util.HashMap<String, Any>?
    ) {
        // When the load fails, nothing is touched, so whatever adapters were installed by an
        // earlier success stay on screen.
        if (_result){
            // A new adapter is built for each successful load instead of updating the old one.
            // user_list fills the grid, and app_list fills the group list below.
            findViewById<RecyclerView>(R.id._main_more_menu_list_recycler)?.adapter= MainMoreListAdapter(
                this,
                _model.user_list,
                R.layout.fragment_main_menu_item_layout_kt
            )

            findViewById<RecyclerView>(R.id._main_more_menu_list_none_recycler)?.adapter= MainMoreOneListAdapter(
                this,
                _model.app_list,
                R.layout.item_main_more_one_menu_layout_kt
            )
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.base_setting_menu,menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the settings item is handled here; every other item falls through to the default
        // handling.
        if (item.itemId==R.id.action_setting){
            startActivity<MainMoreSettingListActivity>()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun finish() {
        super.finish()
    }

}
