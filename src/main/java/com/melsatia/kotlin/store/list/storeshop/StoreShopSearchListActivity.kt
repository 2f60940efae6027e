/*
 * Hosts a StoreShopListFragment behind an action-bar search view and passes each change of query
 * text to the fragment's _get_search_data. The _show_search flag records whether the search view
 * is expanded. Gaining focus sets the flag to 1 and clears the title, and losing focus sets it to
 * 0, sends an empty query and restores the title. finish() reads the flag, so while search is
 * expanded it collapses the search view instead of closing the activity.
 */
package com.melsatia.kotlin.store.list.storeshop

import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import com.amsen.par.searchview.AutoCompleteSearchView
import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.R
import hzkj.hzkj_data_library.ui.keyboard.KeyBoardUtil

class StoreShopSearchListActivity : BaseActivity() {

    private val _activity_title = "查找物品"
    private var _search_view:AutoCompleteSearchView? = null
    private var _search_store_shop_fragment: StoreShopListFragment? = null
    /**
     * Holds 1 while the search view has focus and is expanded and 0 otherwise; finish() reads it.
     */
    private var _show_search = 0

    override fun _get_user_permission() {

    }

    override fun _set_user_permission(): Array<String>? {
           return arrayOf()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_view()
    }

    private fun _init_view(){
        _init_action(R.layout.activity_store_shop_search_list_layout_kt)
        findViewById<TextView>(R.id._action_title).text = _activity_title
        _search_store_shop_fragment = supportFragmentManager.findFragmentById(R.id._search_store_shop_list_fragment) as StoreShopListFragment
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.base_search_menu,menu)
        val menuItem = menu?.findItem(R.id.action_search)
        // If the action view is not an AutoCompleteSearchView, this is null and every later call
        // on it is skipped by the safe calls.
        _search_view = menuItem?.actionView as? AutoCompleteSearchView

        _search_view?.queryHint = "请输入物品名称..."

        _search_view?.setOnQueryTextFocusChangeListener(object :View.OnFocusChangeListener{
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if(!hasFocus){
                    //如果没有焦点，关闭搜索框
                    _search_store_shop_fragment?._get_search_data("")
                    findViewById<TextView>(R.id._action_title).text = _activity_title
                    _search_view?.visibility = View.VISIBLE
                    _search_view?.isIconified = true
                    _show_search = 0
                }else{
                    _search_view?.visibility = View.VISIBLE
                    _search_view?.isIconified = false
                    findViewById<TextView>(R.id._action_title).text = ""
                    _show_search = 1
                }
            }
        })

        _search_view?.setOnCloseListener(object : SearchView.OnCloseListener{
            override fun onClose(): Boolean {
                _search_view?.visibility = View.VISIBLE
                // Returning true marks the close as handled, and the view is kept visible.
                return true
            }
        })

        _search_view?.setOnQueryTextListener(object : SearchView.OnQueryTextListener{
            override fun onQueryTextSubmit(_query: String): Boolean {
                // Submit only consumes the event, because the fragment already received this text
                // on each change.
                return true
            }
            override fun onQueryTextChange(_text: String): Boolean {
                _search_store_shop_fragment?._get_search_data(_text)
                return true
            }
        })
        // Opens the search expanded as soon as the menu is built, which also triggers the focus
        // handling above.
        _search_view?.isIconified = false
        return true
    }

    override fun finish() {
        KeyBoardUtil._close_key_board(this,findViewById(R.id._search_store_shop_list_edit))
        // While search is expanded, finishing only hides and collapses the search view and then
        // returns, so the activity stays open.
        if(_show_search == 1){
            _search_view?.visibility = View.GONE
            _search_view?.isIconified = true
            return
        }
        super.finish()
    }
}
