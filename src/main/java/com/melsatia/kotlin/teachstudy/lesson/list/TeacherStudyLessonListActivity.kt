/*
 * Shows a lesson list screen. It reads its data from the launching intent and passes it to a
 * fragment declared in the layout. A toolbar search view sends each query change to that
 * fragment's `_get_search`, and losing focus clears the search with null and restores the title.
 * The overflow item opens a popup built from the intent's menu list, and picking an entry sets the
 * fragment's `_param_type` and searches again. `_show_search` records whether the search view is
 * open, so `finish()` can close the search instead of the activity.
 */
package com.melsatia.kotlin.teachstudy.lesson.list

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.SearchView

import com.amsen.par.searchview.AutoCompleteSearchView
import com.melsatia.kotlin.base.BaseNotAutoActivity
import com.melsatia.org.R

import hzkj.hzkj_data_library.base.global._hzkj_log
import hzkj.hzkj_data_library.data.entity.menu.MenuListModel
import hzkj.hzkj_data_library.ui.keyboard.KeyBoardUtil

import kotlinx.android.synthetic.main.activity_teacher_study_lesson_list_layout_kt.*

class TeacherStudyLessonListActivity : BaseNotAutoActivity() {

  private val _activity_title = "课程"
  private var _teacher_study_lesson_fragment: TeacherStudyLessonListFragment? = null
  // 1 while the search view has focus and is expanded, 0 otherwise; `finish()` reads it to choose
  // between closing the search and closing the screen.
  private var _show_search = 0
  // Replaced in `_init_view` by the serialized intent extra; it supplies the entries of the popup
  // built in `_load_menu`.
  private var _menu_list_model = ArrayList<MenuListModel>()
  private var _search_view: AutoCompleteSearchView? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    _init_view()
  }

  private fun _init_view() {
    // The fragment lookup below finds `_teacher_study_lesson_list_fragment` by id, so that
    // fragment must be declared in this layout.
    _init_action(R.layout.activity_teacher_study_lesson_list_layout_kt)

    // The extra is required: if it is missing, casting null to the non-null list type throws.
    _menu_list_model = intent.getSerializableExtra("_menu_list_model") as ArrayList<MenuListModel>

    // Uses the default title when the launcher passes no `_activity_title`.
    this._action_title.text = intent?.getStringExtra("_activity_title") ?: _activity_title

    this._teacher_study_lesson_fragment = this.supportFragmentManager.findFragmentById(R.id._teacher_study_lesson_list_fragment) as TeacherStudyLessonListFragment

    // Missing extras become empty strings, so these fragment fields never receive null from here.
    this._teacher_study_lesson_fragment?._context_id = intent?.getStringExtra("_context_id") ?: ""
    this._teacher_study_lesson_fragment?._lesson_type = intent.getStringExtra("_lesson_type") ?: ""

  }

  override fun onCreateOptionsMenu(menu: Menu?): Boolean {
    // Inflate the menu; this adds items to the action bar if it is present.
    menuInflater.inflate(R.menu.teacher_study_lesson_list_menu, menu)

    //搜索点击过程
    _search_view = menu?.findItem(R.id.action_search)?.actionView as? AutoCompleteSearchView
    _search_view?.queryHint = "搜索名称..."
    _search_view?.setOnQueryTextFocusChangeListener(object : View.OnFocusChangeListener {
      override fun onFocusChange(v: View?, hasFocus: Boolean) {
        // On losing focus, the filter is cleared with null, the title comes back, and the view is
        // hidden, collapsed and marked closed.
        if (!hasFocus) {
          _teacher_study_lesson_fragment?._get_search(null)
          _action_title.text = intent?.getStringExtra("_activity_title") ?: _activity_title
          _search_view?.visibility = View.GONE
          _search_view?.isIconified = true
          _show_search = 0

        } else {
          // On gaining focus, the search view expands and the title is blanked so the field has
          // the bar to itself.
          _search_view?.visibility = View.VISIBLE
          _search_view?.isIconified = false

          _show_search = 1
          _action_title.text = ""

        }
      }
    })
    _search_view?.setOnCloseListener(object : SearchView.OnCloseListener {
      override fun onClose(): Boolean {
        // Returning true consumes the close event, so the default collapse does not run and the
        // view stays visible.
        _search_view?.visibility = View.VISIBLE
        return true
      }
    })
    _search_view?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
      override fun onQueryTextChange(_text: String): Boolean {
        // Filters on every keystroke; submitting adds nothing because `onQueryTextSubmit` only
        // returns true.
        _teacher_study_lesson_fragment?._get_search(_text)
        _hzkj_log("执行了" + _text)

        return true
      }

      override fun onQueryTextSubmit(_query: String): Boolean {
        return true
      }

    })

    return true
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    if (item.itemId == R.id.action_search_more) {
      // The toolbar view of the tapped item is passed as the anchor for the popup.
      _load_menu(_menu_list_model, findViewById(R.id.action_search_more))
    }

    return super.onOptionsItemSelected(item)
  }

  /***
   * 加载顶部菜单
   */
  fun _load_menu(_menu_list: ArrayList<MenuListModel>, _view: View) {
    val popupMenu = PopupMenu(this, _view)
    val menu = popupMenu.menu
    for (s in 0 until _menu_list.size) {
      // Item id is `_menu_id` parsed as an Int, or 0 when it is null; a non-numeric id throws
      // here. The order is the list index.
      menu.add(0, _menu_list[s]._menu_id?.toInt() ?: 0, s, _menu_list[s]._menu_name)

    }
    popupMenu.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
      override fun onMenuItemClick(item: MenuItem?): Boolean {

        for (i in 0 until _menu_list.size) {
          // Maps the click back to an entry by id. Entries with a null id are skipped, and the
          // first match wins when ids repeat.
          if (_menu_list[i]._menu_id != null && item?.itemId == _menu_list[i]._menu_id.toInt()) {
            // Sets the filter type, then re-queries with null text rather than any typed query.
            _teacher_study_lesson_fragment?._param_type = _menu_list[i]._menu_remark
            _teacher_study_lesson_fragment?._get_search(null)

            break

          }
        }
        return true
      }

    })
    popupMenu.show()
  }

  override fun finish() {
    // The keyboard is closed before either branch runs.
    KeyBoardUtil._close_key_board(this, _teacher_study_lesson_list_edit)

    // While the search is open, back only hides and collapses it; the activity finishes only when
    // `_show_search` is 0.
    if (_show_search == 1) {
      _search_view?.visibility = View.GONE
      _search_view?.isIconified = true
    } else {
      super.finish()
    }

  }

  override fun _set_user_permission(): Array<String> {
    // Requests no runtime permissions.
    return arrayOf()
  }

  override fun _get_user_permission() {
  }
}
