/*
 * Shows daily evaluation records in two tabs, pending (check status "0") and checked ("1,2"), each
 * a DailyEvaluateInspectActivityListFragment whose filter fields the activity sets before calling
 * _get_refresh_data. On create it asks presenters for the term list and the branch's contact list,
 * and their callbacks fill the popup menus for the action-bar term switch and the submitter
 * filter. The default term starts the first load of both tabs and asks for that term's classes.
 * The first class then triggers a child sheet request, and the two results fill the recyclers in
 * the selection panel. Broadcasts carrying a class id, an infant id or a refresh request narrow or
 * reload the fragments. _term_model holds the current term id and is read whenever children are
 * requested, so a term has to be set before those requests.
 */
package com.melsatia.kotlin.observeevaluate.list

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.flyco.tablayout.SlidingTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.observeevaluate.list.main.DailyObserveEvaClassesListAdpater
import com.melsatia.org.R

import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global.get_app_context
import hzkj.hzkj_data_library.base.global._presenter_daily_evaluate_child_sheet_list
import hzkj.hzkj_data_library.base.global._presenter_garden_stand_term_list
import hzkj.hzkj_data_library.base.global._presenter_main_chat_org
import hzkj.hzkj_data_library.base.global._presenter_observe_evaluate_classes_list
import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.data.entity.ekinder.disinfect.DisinfectManageListModel
import hzkj.hzkj_data_library.data.entity.ekinder.gardenstand.GardenStandTermListModel
import hzkj.hzkj_data_library.data.entity.ekinder.grade.GradeClassChildListModel
import hzkj.hzkj_data_library.data.entity.ekinder.grade.GradeClassListModel
import hzkj.hzkj_data_library.data.entity.ekinder.mainmenu.MainChatOrgListModel
import hzkj.hzkj_data_library.data.entity.menu.MenuListModel
import hzkj.hzkj_data_library.data.view.ekinder.gardenstand.ViewGardenStandTermListInterface
import hzkj.hzkj_data_library.data.view.ekinder.mainmenu.ViewMainOrgListInterface
import hzkj.hzkj_data_library.data.view.ekinder.observeevaluate.ViewClassesListInterface
import hzkj.hzkj_data_library.data.view.ekinder.observeevaluate.ViewDailyEvaChildSheetListInterface
import hzkj.hzkj_data_library.ui.viewpager.BaseFragmentPagerAdapter
import hzkj.hzkj_data_library.ui.viewpager.TabViewPaper

import java.util.ArrayList
import java.util.HashMap

import qqkj.qqkj_library.broadcast.BroadCastUtil

class DailyEvaluateInspectActivity : BaseActivity(), View.OnClickListener,OnTabSelectListener,
    ViewGardenStandTermListInterface,ViewMainOrgListInterface,ViewClassesListInterface,
    ViewDailyEvaChildSheetListInterface{

    /**
     * Fragment for the checked tab, created once in _init_fragment_list and kept for the
     * activity's life so filter changes can be written into it directly.
     */
    private var _already_check_fragment:DailyEvaluateInspectActivityListFragment?=null
    /**
     * Fragment for the pending tab, handled the same way as the checked one.
     */
    private var _pend_check_fragment:DailyEvaluateInspectActivityListFragment?=null
    /**
     * Written by the tab listener; read only when the pager is first set up, where it still holds
     * 0.
     */
    private var _tab_position=0
    /**
     * Current term; only its id is filled in, and that id is what child sheet requests send as the
     * term.
     */
    var _term_model:GardenStandTermListModel.MsgModel.ObjModel?=null

    private val _activity_title=""
    /**
     * Order must match _tab_fragment: index 0 is the pending fragment, index 1 the checked one.
     */
    private val _tab_title = arrayOf("待审核", "已审核")
    private val _tab_fragment: ArrayList<Fragment> =ArrayList()
    /**
     * Holds the selected term id rather than a calendar date, and is kept equal to _term_model.id
     * wherever either is set.
     */
    var _select_date=""
    var _list_model: ArrayList<DisinfectManageListModel.ObjModel> = ArrayList()
    /**
     * Term entries built in _get_gardenstand_term_list; empty until that callback succeeds.
     */
    var _term_menu_list_model: ArrayList<MenuListModel> = ArrayList()
    /**
     * Submitter entries built in _get_main_org_list, with a fixed "全部" entry first.
     */
    var _teacher_menu_list_model: ArrayList<MenuListModel> = ArrayList()

    /**
     * True while the four receivers are registered.
     */
    private var _br_tag=true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        _init_view()

        // Each receiver stays registered until finish or destroy; a broadcast with one of these actions
        // refreshes both tab fragments.
        BroadCastUtil.getIns(this)._get_broadcast("_refresh_eva_list",_br_eva_list)
        BroadCastUtil.getIns(this)._get_broadcast("_update_classes_id",_br_class)
        BroadCastUtil.getIns(this)._get_broadcast("_refresh_eva_infant_list",_br_eva_infant_list)
        // _br_list listens on the same action as _br_eva_list, so one such broadcast runs both
        // receivers.
        BroadCastUtil.getIns(this)._get_broadcast("_refresh_eva_list",_br_list)
    }

    /**
     * The views looked up afterwards come from the layout passed to _init_action, so it runs
     * first.
     */
    private fun _init_view() {
        _init_action(R.layout.activity_daily_evaluate_inspect)
        val _title = findViewById<TextView>(R.id._action_title)
        _title.text = _activity_title
        _init_tab_pager()

        //获取菜单上面的学年学期数据
        val _presenter=_presenter_garden_stand_term_list(this)
        // The answer arrives in _get_gardenstand_term_list, which picks the starting term.
        _presenter._get_gardenstand_term_list()

        val _org_presenter=_presenter_main_chat_org(this)
        // The contacts arrive in _get_main_org_list and become the submitter menu.
        _org_presenter._get_main_search_contact_list(get_app_context()?.get_branch_id()?:"","","",false)
    }

    override fun onTabReselect(position: Int) {
        _tab_position=position
    }

    override fun onTabSelect(position: Int) {
        _tab_position=position
    }

    fun _init_fragment_list() {
        _pend_check_fragment= DailyEvaluateInspectActivityListFragment()
        _already_check_fragment= DailyEvaluateInspectActivityListFragment()
        _tab_fragment.add(_pend_check_fragment?:DailyEvaluateInspectActivityListFragment())
        _tab_fragment.add(_already_check_fragment?:DailyEvaluateInspectActivityListFragment())
    }

    fun _init_tab_pager() {
        _init_fragment_list()

        findViewById<TabViewPaper>(R.id._inspect_list_pager).adapter = BaseFragmentPagerAdapter(
            supportFragmentManager, _tab_fragment,_tab_title)
        // A limit equal to the page count (2) keeps both fragments alive, so the references held
        // here stay attached while the user switches tabs.
        findViewById<TabViewPaper>(R.id._inspect_list_pager).offscreenPageLimit = _tab_fragment.size
        findViewById<TabViewPaper>(R.id._inspect_list_pager).currentItem = _tab_position

        // The tab strip follows the pager and reports selections back through onTabSelect and
        // onTabReselect.
        findViewById<SlidingTabLayout>(R.id._inspect_list_tab).setViewPager(findViewById<TabViewPaper>(R.id._inspect_list_pager))
        findViewById<SlidingTabLayout>(R.id._inspect_list_tab).setOnTabSelectListener(this)
    }

    override fun onClick(_view: View?) {
        when(_view?.id){
            R.id._daily_eva_inspect_time_rel -> {

            }
            R.id._daily_eva_inspect_submitor_rel -> {
                // The submitter popup is anchored to its own row.
                _load_menu("_teacher", _teacher_menu_list_model, findViewById(R.id._daily_eva_inspect_submitor_rel))
            }
            R.id._daily_eva_inspect_object_rel -> {
                // Tapping the object row toggles the class and child selection panel.
                if(findViewById<RelativeLayout>(R.id._daily_observe_eva_inspect_select_layout).visibility==View.GONE){
                    findViewById<RelativeLayout>(R.id._daily_observe_eva_inspect_select_layout).visibility=View.VISIBLE
                }else{
                    findViewById<RelativeLayout>(R.id._daily_observe_eva_inspect_select_layout).visibility=View.GONE
                }
            }
            R.id._daily_observe_eva_select_sure -> {
                // Confirm only hides the panel and sends no request.
                findViewById<RelativeLayout>(R.id._daily_observe_eva_inspect_select_layout).visibility=View.GONE
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.base_switch_menu, menu)

        return true
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        when (item.itemId) {
            R.id.action_switch -> {
                // Until the term callback succeeds the list is empty, so a toast is shown instead
                // of an empty popup.
                if (_term_menu_list_model.size == 0) {
                    _hzkj_toast_error(this, "没有学期可以筛选")
                    return super.onOptionsItemSelected(item)
                }
                _load_menu("_term", _term_menu_list_model, findViewById(R.id.action_switch))

                return super.onOptionsItemSelected(item)
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * Builds a popup from _menu_list and applies the clicked entry. _type picks the effect:
     * "_term" resets the term, status and infant filters and reloads classes, while "_teacher"
     * changes only the teacher filter. _menu_id must be a numeric string, because toInt throws
     * otherwise.
     */
    fun _load_menu(_type: String, _menu_list: ArrayList<MenuListModel>, _view: View){
        val _menu = PopupMenu(this, _view)
        val menuItems = _menu.menu

        // Each item goes into group 0 with its parsed _menu_id as item id (0 when null) and its
        // index as order, so items keep list order.
        _menu_list.forEachIndexed { _index, meunListModel ->
            menuItems.add(0,meunListModel._menu_id?.toInt() ?: 0,_index,meunListModel._menu_name)
        }

        _menu.setOnMenuItemClickListener(object :PopupMenu.OnMenuItemClickListener{
            override fun onMenuItemClick(item: MenuItem?): Boolean {
                // only the first entry with the clicked id is handled
                run loop@{
                    _menu_list.forEachIndexed { _index, meunListModel ->
                        if (meunListModel._menu_id != null && item?.itemId == meunListModel._menu_id?.toInt()) {
                            // Term choice: _menu_remark carries the term id and _menu_name the
                            // title.
                            if(_type=="_term"){
                                _term_model= GardenStandTermListModel.MsgModel.ObjModel()
                                _term_model?.id=_menu_list[_index]._menu_remark
                                _select_date=_term_model?.id?:""

                                findViewById<TextView>(R.id._action_title).text = "${_term_model?.other_name}"
                                findViewById<TextView>(R.id._action_title).text = _menu_list[_index]._menu_name
                                // The status strings pin each fragment to its tab. They are set
                                // here as well as in the default-term path, so whichever path sets
                                // the term also sets them.
                                _pend_check_fragment?._term_id = _menu_list[_index]._menu_remark
                                _pend_check_fragment?._check_status = "0"
                                _already_check_fragment?._term_id = _menu_list[_index]._menu_remark
                                _already_check_fragment?._check_status = "1,2"

                                // A new term clears the infant filter, so a child chosen under the
                                // previous term does not narrow the new term's lists.
                                _pend_check_fragment?._infant_id = ""
                                _already_check_fragment?._infant_id = ""
                                _pend_check_fragment?._get_refresh_data()
                                _already_check_fragment?._get_refresh_data()

                                // The class callback marks the first class and loads its children
                                // with _term_model.id, which was set above.
                                _presenter_observe_evaluate_classes_list(this@DailyEvaluateInspectActivity)._get_classses_list(_menu_list[_index]._menu_remark)
                            }
                            // Teacher choice: the term, status and infant filters keep their
                            // values, and both tabs reload with the new teacher id.
                            if(_type=="_teacher"){
                                _pend_check_fragment?._teacher_id = _menu_list[_index]._menu_remark
                                _already_check_fragment?._teacher_id = _menu_list[_index]._menu_remark
                                _pend_check_fragment?._get_refresh_data()
                                _already_check_fragment?._get_refresh_data()
                            }
                            return@loop
                        }
                    }
                }
                // Returns true for every click, including one that matched no entry.
                return true
            }
        })
        _menu.show()
    }

    /**
     * Runs when the term list arrives; a failed or empty result changes nothing. Every term
     * becomes a menu entry. Each term marked is_default "Y" becomes current and reloads both tabs
     * and the class list, so with two defaults the later one wins after two loads. For example,
     * with terms A, B (default) and C, they get seq_no 1, 2 and 3, the title shows B's other_name,
     * and tabs and classes load for B.
     */
    override fun _get_gardenstand_term_list(
        _result: Boolean,
        _interface_name: String,
        _model: ArrayList<GardenStandTermListModel.MsgModel.ObjModel>,
        _error: String?,
        _page: Int?,
        _refresh: Boolean?,
        _other: HashMap<String, Any>?
    ) {
        if(_result && _model.size>0){
            _term_menu_list_model.clear()
            var is_default=false
            _model.forEachIndexed { index, objModel ->
                _model[index].seq_no="${index+1}"
                if(_model[index].is_default=="Y"){
                    _term_model= GardenStandTermListModel.MsgModel.ObjModel()
                    _term_model?.id=_model[index].id
                    _select_date=_term_model?.id?:""

                    findViewById<TextView>(R.id._action_title).text = _model[index].other_name
                    _pend_check_fragment?._term_id = _model[index].id
                    _pend_check_fragment?._check_status = "0"
                    _already_check_fragment?._term_id = _model[index].id
                    _already_check_fragment?._check_status = "1,2"
                    _pend_check_fragment?._get_refresh_data()
                    _already_check_fragment?._get_refresh_data()

                    is_default=true

                    _presenter_observe_evaluate_classes_list(this@DailyEvaluateInspectActivity)._get_classses_list(_model[index].id)
                }
                _term_menu_list_model.add(
                    MenuListModel(_model[index].seq_no,_model[index].other_name,_model[index].id)
                )
            }
            // With no default, the first term becomes current, but the title, fragments and class
            // list are left untouched. Nothing loads until the user picks a term.
            if(!is_default && _model.size>0){
                _term_model= GardenStandTermListModel.MsgModel.ObjModel()
                _term_model?.id=_model[0].id
                _select_date=_term_model?.id?:""
            }
        }
    }

    /**
     * Runs when contacts arrive; a failed or empty result keeps the previous menu. Contacts get
     * seq_no 1, 2, 3 … after the fixed entry built with "0", so the numeric ids used by the popup
     * stay distinct.
     */
    override fun _get_main_org_list(
        _result: Boolean,
        _interface_name: String,
        _model: ArrayList<MainChatOrgListModel.MsgModel.ObjModel>,
        _error: String?,
        _page: Int?,
        _refresh: Boolean?,
        _other: HashMap<String, Any>?
    ) {
        if(_result && _model.size>0){
            _teacher_menu_list_model.clear()
            _teacher_menu_list_model.add(MenuListModel("0","全部",""))
            _model.forEachIndexed { index, objModel ->
                _model[index].seq_no="${index+1}"
                _teacher_menu_list_model.add(
                    MenuListModel(_model[index].seq_no,_model[index].name,_model[index].id)
                )
            }
        }
    }

    /**
     * Marks the first class as current and requests its children for the current term, then shows
     * the classes in the first recycler. _result is not checked, so an empty list clears the
     * recycler and requests no children.
     */
    override fun _get_classes_list(_result: Boolean, _interface_name: String, _model: ArrayList<GradeClassListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        _model.forEachIndexed { index, s ->
            if(index==0){
                _model[index].curr_classes=true
                _presenter_daily_evaluate_child_sheet_list(this)._get_daily_eva_child_sheet_list_refresh(_term_model?.id,_model[index].id)
            }
        }
        findViewById<RecyclerView>(R.id._daily_observe_eva_inspect_select_type_one_recycler).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id._daily_observe_eva_inspect_select_type_one_recycler).adapter = DailyObserveEvaClassesListAdpater(
            this,
            _model,
            R.layout.activity_store_shop_type_list_item_layout_kt)
    }

    /**
     * Shows the children in the second recycler. A new adapter replaces the old one on each
     * result.
     */
    override fun _get_daily_eva_child_sheet_list(_result: Boolean, _interface_name: String, _model: ArrayList<GradeClassChildListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        findViewById<RecyclerView>(R.id._daily_observe_eva_inspect_select_type_two_recycler).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id._daily_observe_eva_inspect_select_type_two_recycler).adapter = DailyObserveEvaInfantListAdapter(
            this,
            _model,
            R.layout.activity_store_shop_type_list_item_layout_kt)
    }

    /**
     * A class change clears the infant filter, reloads both tabs and requests that class's
     * children for the current term. A missing "_class_id" extra is sent as the text "null" by the
     * string template.
     */
    private val _br_class=object :BroadcastReceiver(){
        override fun onReceive(_context: Context?, _intent: Intent?) {
            //获取选中班级的孩子
            _pend_check_fragment?._infant_id = ""
            _already_check_fragment?._infant_id = ""
            _pend_check_fragment?._get_refresh_data()
            _already_check_fragment?._get_refresh_data()
            _presenter_daily_evaluate_child_sheet_list(this@DailyEvaluateInspectActivity)
                ._get_daily_eva_child_sheet_list_refresh(
                    _term_model?.id,
                    "${_intent?.getStringExtra("_class_id")}"
                )
        }
    }
    /**
     * Same body as _br_eva_list, and both are registered for "_refresh_eva_list".
     */
    private val _br_list=object :BroadcastReceiver(){
        override fun onReceive(_context: Context?, _intent: Intent?) {
            _pend_check_fragment?._get_refresh_data()
            _already_check_fragment?._get_refresh_data()
        }
    }
    private val _br_eva_list=object :BroadcastReceiver(){
        override fun onReceive(context: Context?, intent: Intent?) {
            _pend_check_fragment?._get_refresh_data()
            _already_check_fragment?._get_refresh_data()
        }
    }
    /**
     * Applies the chosen infant to both tabs and reloads them. A missing "_infant_id" extra
     * becomes the text "null".
     */
    private val _br_eva_infant_list=object :BroadcastReceiver(){
        override fun onReceive(context: Context?, intent: Intent?) {
            _pend_check_fragment?._infant_id = "${intent?.getStringExtra("_infant_id")}"
            _already_check_fragment?._infant_id = "${intent?.getStringExtra("_infant_id")}"
            _pend_check_fragment?._get_refresh_data()
            _already_check_fragment?._get_refresh_data()
        }
    }

    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    override fun _get_user_permission() {

    }

    override fun finish() {
        // The flag makes unregistering run once even if finish or onDestroy runs again, since each
        // receiver was registered once in onCreate.
        if(_br_tag){
            _br_tag=false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_eva_list)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_class)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_eva_infant_list)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_list)
        }
        super.finish()
    }

    /**
     * Covers destruction that does not go through finish, such as the system destroying the
     * activity. Whichever of the two runs first does the unregistering.
     */
    override fun onDestroy() {
        if(_br_tag){
            _br_tag=false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_eva_list)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_class)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_eva_infant_list)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_list)
        }
        super.onDestroy()
    }
}
