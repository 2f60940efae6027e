/*
 * Shows one class's child game booking records for a chosen day: it requests them from the
 * backend, filters them by a search key and passes the result to an embedded fragment. onCreate
 * reads the term and class ids from the intent, then builds the layout, title, date label and
 * fragment reference, and fetches data. Picking a date sends a new request. Each search text
 * change, or loss of search focus, reruns _trans_data on the cached _base_data without a request.
 * While search is open, finish only hides the search view.
 */
package com.melsatia.kotlin.childgame.grade.info

import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SearchView
import com.amsen.par.searchview.AutoCompleteSearchView
import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.childgame.grade.list.ChildGameClassListActivity
import com.melsatia.org.R
import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.data.entity.ekinder.childgame.ChildGameClassInfoModel
import hzkj.hzkj_data_library.data.presenter.base._request
import hzkj.hzkj_data_library.ui.date.DateFormatUtil
import hzkj.hzkj_data_library.ui.date.DateSelectUtil
import hzkj.hzkj_data_library.ui.keyboard.KeyBoardUtil

class ChildGameClassInfoActivity : BaseActivity() {

    var _all_fragment: ChildGameClassInfoFragment? = null

    var _base_data: ChildGameClassInfoModel? = null

    /**
     * Copied from ChildGameClassListActivity when this activity is constructed, so the page opens
     * on that date; reassigning it here changes only this copy.
     */
    var _date: String = ChildGameClassListActivity._date

    var _term_id: String? = null

    var _class_id: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before _init_view, because _init_view sends _class_id and _term_id in its
        // request.
        _init_bundle()
        _init_view()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.base_search_menu, menu)
        val searchItem = menu?.findItem(R.id.action_search)
        // The safe cast gives null if the action view is another type, and then no search
        // listeners are set.
        _search_view = searchItem?.actionView as? AutoCompleteSearchView

        _search_view?.let {
            it.queryHint = "搜索幼儿..."

            //焦点改变监听事件
            it.setOnQueryTextFocusChangeListener { view, b ->
                if (!b) {
                    // Clearing the key before refiltering brings back the full list, and setting 0
                    // lets finish close the activity again.
                    _search_key = ""
                    _trans_data()
                    findViewById<TextView>(R.id._action_title).text = intent?.getStringExtra("_activity_title")
                    it.visibility = View.GONE
                    it.isIconified = true
                    _show_search = 0
                } else {
                    it.visibility = View.VISIBLE
                    it.isIconified = false
                    _show_search = 1
                    findViewById<TextView>(R.id._action_title).text = ""
                }
            }

            //关闭按钮监听事件
            it.setOnCloseListener {
                // Returning true consumes the close event, so the view stays visible instead of
                // collapsing.
                it.visibility = View.VISIBLE
                true
            }

            it.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(_query: String): Boolean {
                    // Submit does nothing, since filtering already happens on every text change.
                    return true
                }

                override fun onQueryTextChange(_text: String): Boolean {
                    _search_key = _text
                    _trans_data()
                    return true
                }
            })

        }

        return true
    }

    override fun finish() {
        KeyBoardUtil._close_key_board(this, findViewById<EditText>(R.id._child_game_site_info_list_edit))
        // While search is focused, the call only hides and iconifies the search view and returns
        // without finishing.
        if (_show_search == 1) {
            _search_view?.let {
                it.visibility = View.GONE
                it.isIconified = true
            }
            return
        }
        super.finish()
    }

    var _search_key: String? = null

    private var _search_view: AutoCompleteSearchView? = null

    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    override fun _get_user_permission() {

    }

    val _init_bundle = {
        _term_id = intent.getStringExtra("_term_id")
        _class_id = intent.getStringExtra("_class_id")
    }


    /**
     * 1 while the search view has focus, 0 otherwise; finish reads it.
     */
    private var _show_search = 0

    val _init_view = {
        _init_action(R.layout.activity_child_game_class_info_layout_kt)
        findViewById<TextView>(R.id._action_title).text = intent.getStringExtra("_activity_title")
        _all_fragment = supportFragmentManager.findFragmentById(R.id._child_game_site_info_all_fragment) as ChildGameClassInfoFragment
        findViewById<AppCompatTextView>(R.id._child_game_site_info_date_txt).text = _date
        findViewById<AppCompatTextView>(R.id._child_game_site_info_date_txt).setOnClickListener {
            _select_date()
        }
        _get_list_data()
    }

    /**
     * 选择日期
     */
    val _select_date = {
        DateSelectUtil()._select_hz_material_date(supportFragmentManager, object : DateSelectUtil.MaterialDateInterface {
            override fun _get_date_all(s: String) {
                // The picked string is parsed by _get_date_2 and reformatted by _get_time_3; a
                // null result becomes an empty string, which is then shown and sent.
                _date = DateFormatUtil()._get_time_3(DateFormatUtil()._get_date_2(s)) ?: ""

                //再更换日期
                findViewById<AppCompatTextView>(R.id._child_game_site_info_date_txt).text = _date

                //再更新数据集
                _get_list_data()
            }
        })
    }

    /**
     * 获取后台数据
     */
    val _get_list_data = {
        _request(this, mapOf(
                "_interface_name" to "/api/teachzone/selectGradeBespeak",
                "branch_id" to (get_branch_id(this) ?: ""),
                "date" to _date,
                "class_id" to (_class_id ?: ""),
                "term_id" to (_term_id ?: "")
        ), ChildGameClassInfoModel()) { _, _, _, _base_model ->
            _base_data = _base_model as? ChildGameClassInfoModel
            // If the cast fails, _base_data becomes null and the fragment receives an empty list.
            _trans_data()
        }
    }

    /**
     * 转换数据
     */
    val _trans_data = {
        var _base_list_data = ArrayList<ChildGameClassInfoModel.MsgModel.ObjModel>()
        //转换数据
        _base_data?.msg?.obj?.let {
            // With size 0 the range is 0..-1, so the loop body never runs.
            for (index in 0..(it.size.minus(1))) {
                //判断一下搜索的内容
                if (!(_search_key.isNullOrEmpty()) && !(it[index]?.infant_name?.contains(_search_key!!) ?: true)) {
                    continue
                } else {
                    _base_list_data.add(it[index])
                }
            }
        }

        //传递给fragment更新数据
        _all_fragment?.get_get_list_data()?.let {
            it(_base_list_data)
        }
    }
}
