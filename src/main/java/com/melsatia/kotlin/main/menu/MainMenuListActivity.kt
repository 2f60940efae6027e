/*
 * onCreate gives the list a vertical layout manager. Each onResume asks the child-menu presenter
 * for the entries under parent "0". The presenter answers through _get_main_home_child_menu_list,
 * which installs a new MainMenuTypeAdapter over the result.
 */
package com.melsatia.kotlin.main.menu

import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.R
import hzkj.hzkj_data_library.base.global._presenter_main_home_child_menu
import hzkj.hzkj_data_library.data.entity.ekinder.home.HomeMenuChildListModel
import hzkj.hzkj_data_library.data.view.ekinder.mainmenu.ViewMainHomeMenuChildListInterface
import java.util.HashMap

/** 全部应用 ("moreBtn"): every top section of the app's menu with its entries, each opened through MenuUtil. */
class MainMenuListActivity : BaseActivity(), ViewMainHomeMenuChildListInterface {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_action(R.layout.activity_main_menu_child_layout_kt)
        findViewById<TextView>(R.id._action_title).text = "全部应用"
        findViewById<RecyclerView>(R.id._main_menu_child_recycler).layoutManager = LinearLayoutManager(this)
    }

    override fun onResume() {
        super.onResume()
        // Asking in onResume rather than onCreate re-requests the menu every time the screen comes
        // back to the front.
        _presenter_main_home_child_menu(this)._get_home_menu_child_list("0")
    }

    override fun _get_main_home_menu_child_list(_result: Boolean, _interface_name: String, _model: ArrayList<HomeMenuChildListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        // On failure nothing changes: the previous adapter, or none, stays in place and no error
        // is shown.
        if (_result) {
            // Each success sets a fresh adapter rather than refreshing the old one.
            findViewById<RecyclerView>(R.id._main_menu_child_recycler).adapter = MainMenuTypeAdapter(this, _model, R.layout.fragment_main_menu_type_item_layout_kt)
        }
    }

    override fun _get_user_permission() {}

    override fun _set_user_permission(): Array<String> = arrayOf()
}
