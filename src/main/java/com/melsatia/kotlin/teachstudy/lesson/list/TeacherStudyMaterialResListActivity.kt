/*
 * Hosts a TeacherStudyResFragment declared in the layout and hands it the sector, content id,
 * lesson type and description from the launching intent. A search view in the options menu passes
 * every text change to the fragment's _get_search. Gaining focus shows the search view and blanks
 * the title. Losing focus clears the search and restores the title. _show_search records whether
 * search is open, and finish uses it so that leaving first collapses the search instead of closing
 * the screen.
 */
package com.melsatia.kotlin.teachstudy.lesson.list

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import com.amsen.par.searchview.AutoCompleteSearchView
import com.melsatia.kotlin.base.BaseNotAutoActivity
import com.melsatia.org.R
import hzkj.hzkj_data_library.base.global._hzkj_log
import hzkj.hzkj_data_library.ui.keyboard.KeyBoardUtil

class TeacherStudyMaterialResListActivity: BaseNotAutoActivity() {

    private var _search_view: AutoCompleteSearchView? = null
    private var _show_search: Int = 0
    private var _teacher_study_lesson_fragment : TeacherStudyResFragment? = null
    /**
     * Title used when the intent carries no _activity_title extra.
     */
    private val _activity_title = "课程"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_view()
    }

    private fun _init_view() {
        // The layout set here holds the title view and the fragment looked up below, so this call
        // must come first.
        _init_action(R.layout.activity_teacher_study_res_list_layout_kt)
        findViewById<TextView>(R.id._action_title).text =
            intent?.getStringExtra("_activity_title") ?: _activity_title

        // The cast is to a non-null type, so the layout must contain this fragment; a missing or
        // different fragment makes it throw.
        _teacher_study_lesson_fragment =
            supportFragmentManager.findFragmentById( R.id._teacher_study_lesson_list_fragment )
                as TeacherStudyResFragment
        _teacher_study_lesson_fragment?._sector_id = (
            intent?.getStringExtra( "_sector_id" ) ?: "" )
        _teacher_study_lesson_fragment?._context_id = (
            intent?.getStringExtra( "_id" ) ?: "" )
        _teacher_study_lesson_fragment?._lesson_type = (
            intent.getStringExtra( "_lesson_type" ) ?: "" )
        // Prefixes the description with a fixed label before handing it to the fragment.
        _teacher_study_lesson_fragment?._content = (
            "素材说明："+intent?.getStringExtra( "_content" ) )
    }

    override fun onCreateOptionsMenu(_menu: Menu?): Boolean {
        menuInflater.inflate( R.menu.base_search_menu , _menu )
        val _item_search = _menu?.findItem( R.id.action_search )
        // A safe cast: if the action view is another type the search view stays null and every
        // listener below is skipped.
        _search_view = _item_search?.actionView as? AutoCompleteSearchView
        _search_view?.queryHint = "搜索名称..."
        _search_view?.setOnQueryTextFocusChangeListener(object: View.OnFocusChangeListener {
            override fun onFocusChange(view: View?, focus_tag: Boolean) {
                // Losing focus clears the search filter and restores the title passed in the
                // intent, or the fixed default title.
                if (!focus_tag) {
                    _teacher_study_lesson_fragment?._get_search( null )
                    findViewById<TextView>(R.id._action_title).text =
                        intent?.getStringExtra("_activity_title") ?: _activity_title
                    _search_view?.visibility = View.GONE
                    _search_view?.setIconified(true)
                    _show_search = 0
                } else {
                    // Focus opens the search: the view is shown expanded, _show_search is set and
                    // the title is blanked.
                    _search_view?.visibility = View.VISIBLE
                    _search_view?.isIconified = false
                    _show_search = 1
                    findViewById<TextView>(R.id._action_title).text = ""
                }
            }
        })
        _search_view?.setOnCloseListener(object: SearchView.OnCloseListener {
            override fun onClose(): Boolean {
                // Returning true consumes the close, so the view is kept visible rather than
                // collapsed by the default handling.
                _search_view?.visibility = View.VISIBLE
                return true
            }
        })
        _search_view?.setOnQueryTextListener(object: SearchView.OnQueryTextListener{
            override fun onQueryTextSubmit(_query: String): Boolean {
                // Submit adds nothing, since filtering already runs on each text change.
                return true
            }
            override fun onQueryTextChange(_text: String): Boolean {
                // Every keystroke reruns the fragment's search with the whole current text.
                _teacher_study_lesson_fragment?._get_search( _text )
                _hzkj_log( "执行了${_text}")
                return true
            }
        })
        // Returning true lets the inflated menu be shown.
        return true
    }

    override fun onOptionsItemSelected(_item: MenuItem): Boolean {
        return super.onOptionsItemSelected( _item )
    }

    override fun finish() {
        // The keyboard is closed on both paths, whether search is collapsed or the activity
        // finishes.
        KeyBoardUtil._close_key_board(this, findViewById<EditText>(R.id._teacher_study_lesson_list_edit) )
        // While search is open, finish only collapses it and keeps the activity; _show_search goes
        // back to 0 only in the focus listener.
        if (_show_search == 1) {
            _search_view?.setVisibility(View.GONE)
            _search_view?.setIconified(true)
            return
        }
        super.finish()
    }

    override fun _get_user_permission() {

    }

    /**
     * No runtime permissions are requested, so the array is empty and _get_user_permission does
     * nothing.
     */
    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }
}
