/*
 * Hosts a case search screen. It loads a layout that holds an ObserveChildListFragment, puts an
 * AutoCompleteSearchView in the options menu, and passes each query change to the fragment's
 * _get_search_data. Focus changes on the search view swap between the title and the open search
 * box, and they record which one is showing in _show_search. finish() reads that flag, so a back
 * press with the search open hides the search view instead of closing the screen.
 */
package com.melsatia.kotlin.observe.list

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.SearchView

import com.amsen.par.searchview.AutoCompleteSearchView
import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.R

import hzkj.hzkj_data_library.ui.keyboard.KeyBoardUtil

class ObserveSearcListActivity : BaseActivity() {

    /**
     * Set in _init_view from the layout; the plain cast there means the layout must contain this
     * fragment id, or startup throws.
     */
    private var _search_observe_fragment : ObserveChildListFragment? = null
    private val _activity_title = "查找案例"
    private var _search_view : AutoCompleteSearchView? = null
    /**
     * 1 while the search view has focus and is shown, 0 otherwise; only the focus listener writes
     * it.
     */
    private var _show_search = 0

    override fun _set_user_permission(): Array<String> {
        return arrayOf(

        )
    }

    override fun _get_user_permission() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_view()
    }

    private fun _init_view() {
        _init_action(R.layout.activity_observe_search_list_layout_kt)
        findViewById<TextView>(R.id._action_title).text = _activity_title
        _search_observe_fragment = supportFragmentManager.findFragmentById(R.id._search_observe_list_fragment) as ObserveChildListFragment
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.base_search_menu, menu)
        val item: MenuItem? = menu?.findItem(R.id.action_search)
        // The safe cast leaves _search_view null if the action view is another type, and then
        // every later ?. call on it does nothing.
        _search_view = item?.actionView as? AutoCompleteSearchView
        _search_view?.queryHint = "请输入案例名称..."
        _search_view?.setOnQueryTextFocusChangeListener(object : View.OnFocusChangeListener{

            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                // On focus loss the fragment reloads with an empty query and the title comes back,
                // so leaving the box resets the list.
                if(hasFocus == false) {
                    _search_observe_fragment?._get_search_data("")
                    findViewById<TextView>(R.id._action_title).text = _activity_title
                    _search_view?.visibility = View.GONE
                    _search_view?.isIconified = true
                    _show_search = 0
                }else {
                    _search_view?.visibility = View.VISIBLE
                    _search_view?.isIconified = false
                    findViewById<TextView>(R.id._action_title).text = ""
                    _show_search = 1
                }
            }

        })
        _search_view?.setOnCloseListener(object : SearchView.OnCloseListener{
            override fun onClose(): Boolean {
                // Returning true consumes the close event, so the view stays visible rather than
                // collapsing itself.
                _search_view?.visibility = View.VISIBLE
                return true
            }
        })
        _search_view?.setOnQueryTextListener(object : SearchView.OnQueryTextListener{
            override fun onQueryTextChange(_text: String): Boolean {
                // Runs on every keystroke, so the fragment gets one search call per typed or
                // deleted character.
                _search_observe_fragment?._get_search_data(_text)
                return true
            }

            override fun onQueryTextSubmit(_query: String): Boolean {
                return true
            }
        })
        // Expands the search view as soon as the menu is built.
        _search_view?.isIconified = false
        return true
    }

    override fun finish() {
        // The keyboard is hidden before either branch, so it closes whether the search collapses
        // or the activity ends.
        KeyBoardUtil._close_key_board(this, findViewById<EditText>(R.id._search_observe_list_edit))
        if(_show_search == 1) {
            _search_view?.visibility = View.GONE
            _search_view?.isIconified = true
        }else {
            super.finish()
        }
    }

}
