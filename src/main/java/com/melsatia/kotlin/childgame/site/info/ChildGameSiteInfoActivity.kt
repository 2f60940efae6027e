/*
 * Shows the bookings of one child play zone for a chosen date and time phase, with one tab per
 * entry of the response's obj list and a search by child name. onCreate reads the zone id and
 * phase menu from the intent, sets up the date and phase pickers, then calls _get_list_data; each
 * later date, phase or search change re-runs either that request or the _trans_data filter. The
 * first non-empty response builds the tabs and fragments once, and later responses must keep the
 * same tab count or the screen closes. _trans_data hands each fragment its filtered list by
 * position, so _fragment_list order must match obj order.
 */
package com.melsatia.kotlin.childgame.site.info

import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.PopupMenu
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import com.amsen.par.searchview.AutoCompleteSearchView
import com.flyco.tablayout.listener.OnTabSelectListener
import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.childgame.site.list.ChildGameSiteListActivity
import com.melsatia.org.R
import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.data.entity.ekinder.childgame.ChildGameSiteInfoModel
import hzkj.hzkj_data_library.data.entity.menu.MenuListModel
import hzkj.hzkj_data_library.data.presenter.base._request
import hzkj.hzkj_data_library.ui.date.DateFormatUtil
import hzkj.hzkj_data_library.ui.date.DateSelectUtil
import hzkj.hzkj_data_library.ui.keyboard.KeyBoardUtil
import hzkj.hzkj_data_library.ui.viewpager.BaseFragmentPagerAdapter
import kotlinx.android.synthetic.main.activity_child_game_site_info_layout_kt.*

/**
@name ChildGameSiteInfoActivity
@desciption 幼儿场地预约数据
 */
class ChildGameSiteInfoActivity : BaseActivity(),OnTabSelectListener {
    var _base_data : ChildGameSiteInfoModel ?= null //数据
    var _zone_id : String ?= null
    var _menu_list : ArrayList<MenuListModel> = ArrayList()
    private var _search_key : String ?= null
    private var _search_view : AutoCompleteSearchView ?= null
    // 1 while the search view is open, 0 otherwise; finish reads it to collapse the search instead
    // of closing.
    private var _show_search = 0
    private var _tab_title : ArrayList<String> = ArrayList()
    private val _tab_fragment : ArrayList<Fragment> = ArrayList()
    // Same fragments as _tab_fragment but typed, so _trans_data can call each one's _get_list_data
    // by tab index.
    private var _fragment_list : ArrayList<ChildGameSiteInfoFragment> = ArrayList()
    // Read once at construction, so this screen starts on the date last set on the list screen.
    var _date : String = ChildGameSiteListActivity._date
    // "0" means no phase filter; _init_bundle replaces it with the first menu id when the intent
    // carries a phase list.
    var _phase_id : String ?= "0"
    // Stays true until a response with at least one zone entry has built the tabs.
    var _is_first = true
    private var _tab_position : Int = 0

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before _init_view, which decides from _phase_id whether to show the phase
        // picker.
        _init_bundle()

        _init_view()
    }

    val _init_bundle : () -> Unit = {
        _zone_id = intent.getStringExtra("_zone_id")

        _menu_list = intent.getSerializableExtra ("_time_list") as? ArrayList<MenuListModel> ?: ArrayList()

        if(_menu_list.size > 0) _phase_id = _menu_list[0]._menu_id
    }

    val _init_view : () -> Unit = {
        _init_action(R.layout.activity_child_game_site_info_layout_kt)

        _action_title.text = intent.getStringExtra("_activity_title")

        //设置日期
        _child_game_site_info_date_txt.text = _date
        _child_game_site_info_date_txt.setOnClickListener{ _select_date() }

        //设置时段
        if(_phase_id != "0" && !_phase_id.isNullOrEmpty()){
            _child_game_site_info_time_layout.visibility = View.VISIBLE
            _child_game_site_info_time_layout.setOnClickListener { _load_menu(_child_game_site_info_time_txt) }
            // Safe to index 0 here because _phase_id only differs from "0" when _init_bundle found
            // a non-empty list.
            _child_game_site_info_time_txt.text = _menu_list[0]._menu_name
        }

        _get_list_data()
    }

    /** 选择日期 */
    val _select_date : () -> Unit = {
        DateSelectUtil()._select_hz_material_date(supportFragmentManager,object :DateSelectUtil.MaterialDateInterface{
            override fun _get_date_all(_date_all: String?) {
                // A picker result that the formatters turn into null becomes an empty date string,
                // which is still sent to the request.
                _date = DateFormatUtil()._get_time_3(DateFormatUtil()._get_date_2(_date_all)) ?: ""

                _child_game_site_info_date_txt.text = _date

                _get_list_data()
            }
        })
    }

    /** 获取数据 */
    val _get_list_data : () -> Unit = {

        val _branch_id = hzkj.hzkj_data_library.base.global._branch_id

        val _map = mapOf("_interface_name" to "/api/teachzone/selectTeachZoneBespeak",
            "branch_id" to (_branch_id ?: ""),
            "date" to _date,
            "zone_id" to (_zone_id ?: ""),
            "phase_id" to (_phase_id ?: ""))

        _request(this,_map,ChildGameSiteInfoModel()) { _, _, _, _base_model ->
            _base_data = _base_model as? ChildGameSiteInfoModel

            // A missing or wrongly typed response model closes the screen after the error toast.
            if(_base_data == null){
                _hzkj_toast_error(this,"数据查询出错，请联系管理员")

                finish()
            } else {
                //初始化界面,初始化过则不必在初始化,意味着页面只加载一次
                if(_is_first && (_base_data?.msg?.obj?.size ?: 0) > 0){
                    _init_tab_pager()
                    _is_first = false
                }

                // Once tabs exist, a response with a different entry count closes the screen; for
                // example, 3 tabs built and 4 entries returned gives the toast and finish, because
                // fragments are matched to entries by index.
                if (_fragment_list.size > 0 && _base_data?.msg?.obj?.size ?: 0 > 0
                    && (_fragment_list.size != _base_data?.msg?.obj?.size)) {
                    _hzkj_toast(this, "数据已发生改变，请重新打开")

                    finish()
                } else {
                    // Re-applies the current search key to the fresh data, so a reload keeps the
                    // filter.
                    _trans_data()
                }
            }
        }
    }

    /** 按搜索关键字筛选各页的幼儿列表并刷新标题 */
    val _trans_data : () -> Unit = {

        for( _position in 0 until (_base_data?.msg?.obj?.size ?: 0)){
            val _model = _base_data?.msg?.obj?.get(_position)

            val _list = _model?.infant_list ?: ArrayList()//当前模块列表

            var _temp_list : ArrayList<ChildGameSiteInfoModel.MsgModel.ObjModel.InfantListModel> = ArrayList()

            for (_index in 0 until _list.size) {
                // With an empty or null key every child is kept; with a key, named children are
                // kept only on a substring match, while children with a null name are always kept.
                // Key "A" over names "Ann", "Bo" and null keeps "Ann" and null.
                if (!_search_key.isNullOrEmpty() && _list[_index].infant_name != null) {
                    if (_list[_index].infant_name!!.contains(_search_key!!)) {
                        _temp_list.add(_list[_index])
                    }

                    continue
                }

                _temp_list.add(_list[_index])
            }

            // Tab titles are refreshed from each response, while the tab count stays as first
            // built.
            _child_game_site_info_list_tab?.getTitleView(_position)?.text = _model?.name

            // A fragment whose _get_list_data is still null silently skips this update.
            _fragment_list[_position]._get_list_data?.invoke(_temp_list)
        }
    }

    /** 菜单栏 */
    val _load_menu : (View) -> Unit = { _view ->
        var _menu = PopupMenu(this,_view)

        var _menu_menu = _menu.menu

        for (_index in 0 until _menu_list.size){
            // Each item id is the parsed menu id (0 when the id is null) and its order is the list
            // index, so the click handler can map the id back to a menu entry.
            _menu_menu.add(0, _menu_list[_index]._menu_id?.toInt() ?: 0,_index,_menu_list[_index]._menu_name)
        }

        _menu.setOnMenuItemClickListener{ _item ->
            for(_index in 0 until _menu_list.size){
                if(_item.itemId == _menu_list[_index]._menu_id?.toInt()) {
                    // Stores the id in its parsed integer form, then reloads the data for the new
                    // phase.
                    _phase_id = _item.itemId.toString()

                    _child_game_site_info_time_txt.text = _menu_list[_index]._menu_name

                    _get_list_data()

                    break
                }
            }

            // Returning true marks every click as handled, even when no menu entry matched.
            true
        }

        _menu.show()
    }

    // Builds titles and fragments in obj order; called only once, from _init_tab_pager, so the
    // lists never hold duplicates.
    fun _init_fragment_list(){
        for (_index in 0 until (_base_data?.msg?.obj?.size ?: 0)){
            var _model = _base_data?.msg?.obj?.get(_index)

            _tab_title.add(_model?.name ?: "")

            var _fragment = ChildGameSiteInfoFragment()

            _fragment_list.add(_fragment)

            _tab_fragment.add(_fragment)
        }
    }

    fun _init_tab_pager() {
        _init_fragment_list()

        val _adapter = BaseFragmentPagerAdapter(supportFragmentManager, _tab_fragment, _tab_title.toTypedArray())

        _child_game_site_info_list_pager.setAdapter(_adapter)

        // Keeps every page alive, so each fragment can receive data from _trans_data even when off
        // screen.
        _child_game_site_info_list_pager.setOffscreenPageLimit(_tab_fragment.size)

        // Restores the last tab chosen through onTabSelect or onTabReselect.
        _child_game_site_info_list_pager.setCurrentItem(_tab_position)

        _child_game_site_info_list_tab.setViewPager(_child_game_site_info_list_pager)

        _child_game_site_info_list_tab.setOnTabSelectListener(this)
    }

    override fun _get_user_permission() {
    }

    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.base_search_menu,menu)

        var _search_item = menu?.findItem(R.id.action_search)

        _search_view = _search_item?.actionView as? AutoCompleteSearchView

        _search_view?.let {
            it.queryHint = "搜索幼儿..."
            // Losing focus clears the key, shows the full lists again, restores the title and
            // hides the view; gaining focus opens the view and blanks the title.
            it.setOnQueryTextFocusChangeListener(View.OnFocusChangeListener { _ , hasFocus ->
                if(!hasFocus){
                    _search_key = ""
                    _trans_data()
                    _action_title.text = intent?.getStringExtra("_activity_title")
                    it.visibility = View.GONE
                    it.setIconified(true)
                    _show_search = 0
                } else {
                    it.visibility = View.VISIBLE
                    it.setIconified(false)
                    _show_search = 1
                    _action_title.text = ""
                }
            })

            // Returning true tells SearchView the close is handled, so its default clearing and
            // collapsing is skipped and the view stays visible.
            it.setOnCloseListener(SearchView.OnCloseListener {
                it.visibility = View.VISIBLE
                true
            })

            it.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                // Submit does nothing extra because filtering already runs on each text change.
                override fun onQueryTextSubmit(_query: String): Boolean {
                    return true
                }

                override fun onQueryTextChange(_text: String): Boolean {
                    // Each keystroke re-filters all tabs locally without a new request.
                    _search_key = _text

                    _trans_data()

                    return true
                }
            })
        }

        return true
    }

    override fun finish() {
        KeyBoardUtil._close_key_board(this,_child_game_site_info_list_edit)

        // While the search is open, a call to finish only collapses the search, and a later call
        // closes the screen.
        if (_show_search == 1){
            _search_view?.visibility = View.GONE
            _search_view?.setIconified(true)
        } else {
            super.finish()
        }
    }

    override fun onTabSelect(position: Int) {
        _tab_position = position
    }

    override fun onTabReselect(position: Int) {
        _tab_position = position
    }
}
