/*
 * Shows the submenu groups of one menu. The views are built in onCreate, and then every onResume
 * asks the child-menu presenter for the list belonging to the "_menu_id" intent extra, or an empty
 * string when that extra is absent, so the list is fetched again each time the screen returns to
 * the foreground. The presenter answers through _get_main_home_menu_child_list, which on success
 * installs a new MainMenuChildTypeListAdapter over the returned groups, and on failure leaves the
 * list as it was. The title comes from the "_activity_title" extra, falling back to a fixed
 * default.
 */
package com.melsatia.kotlin.main.home.child

import android.os.Bundle
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.main.menu.MainMenuTypeAdapter
import com.melsatia.org.R

import hzkj.hzkj_data_library.base.global._presenter_main_home_child_menu
import hzkj.hzkj_data_library.data.entity.ekinder.home.HomeMenuChildListModel
import hzkj.hzkj_data_library.data.view.ekinder.mainmenu.ViewMainHomeMenuChildListInterface

import java.util.ArrayList
import java.util.HashMap

class MainMenuChildListActivity : BaseActivity() ,ViewMainHomeMenuChildListInterface{

    private var _adapter: MainMenuTypeAdapter? = null

    /**
     * Used as the title only when the intent has no "_activity_title" extra.
     */
    private val _activity_title = "全部功能"

    private var _br_tag = true

    var _page = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_view()
    }

    override fun onResume() {
        super.onResume()
        _presenter_main_home_child_menu(this)._get_home_menu_child_list(intent.getStringExtra("_menu_id") ?:"")
    }

    private fun _init_view(){
        // The views looked up below are expected in the layout whose id is handed to _init_action.
        _init_action(R.layout.activity_main_menu_child_layout_kt)
        val _activity_title_tv = findViewById<TextView>(R.id._action_title)
        _activity_title_tv.text = intent.getStringExtra("_activity_title") ?:_activity_title
        val recycler = findViewById<RecyclerView>(R.id._main_menu_child_recycler)
        // The outer list is vertical, and each group lays out its own entries as a grid.
        val l_manager = LinearLayoutManager(this)
        recycler.layoutManager = l_manager
    }

    override fun _get_main_home_menu_child_list(_result: Boolean, _interface_name: String, _model: ArrayList<HomeMenuChildListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        if(_result) {
            val recycler = findViewById<RecyclerView>(R.id._main_menu_child_recycler)
            // Each successful response replaces the whole adapter, so a repeated onResume shows
            // the new list instead of adding to the old one.
            recycler.adapter = MainMenuChildTypeListAdapter(this,_model, R.layout.fragment_main_menu_type_item_layout_kt)
        }
    }

    override fun _get_user_permission() {

    }

    override fun _set_user_permission(): Array<String> {
        return arrayOf<String>()
    }

    override fun finish() {
        if(_br_tag){
            _br_tag = false
        }
        super.finish()
    }
}
