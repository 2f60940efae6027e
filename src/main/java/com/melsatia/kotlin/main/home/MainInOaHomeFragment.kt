/*
 * Builds the home screen: a card pager, a four-column menu grid, a pending-plan list, and a title
 * bar that opens a popup menu. onActivityCreated wires the views, and the public
 * _get_main_home_data asks each presenter for its section. The presenters pass `this`, and results
 * come back through the matching interface methods here, which fill adapters and toggle
 * visibility. Because the inflated view is cached in _view and reused, one-time wiring is guarded
 * by flags and count checks. Selected pager cards are appended to the list held by
 * _upload_view_pager_model, and _branch_arr decides which entries the title popup offers.
 */
package com.melsatia.kotlin.main.home

import android.Manifest
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.google.android.material.appbar.AppBarLayout
import com.melsatia.kotlin.kinder.branch.SwitchBranchKinderActivity
import com.melsatia.kotlin.kinder.kinder.SwitchKinderActivity
import com.melsatia.kotlin.main.util.MainViewPagerUploadThread
import com.melsatia.kotlin.plan.add.PlanAddActivity
import com.melsatia.kotlin.plan.list.PlanListActivity
import com.melsatia.kotlin.plan.list.PlanListAdpater
import com.melsatia.kotlin.util.auto.appbar.AutoAppBarLayout
import com.melsatia.org.R
import com.melsatia.org.util.CommonUtil

import hzkj.hzkj_data_library.base.global._branch_name
import hzkj.hzkj_data_library.base.global._branch_parent_id
import hzkj.hzkj_data_library.base.global._kinder_name
import hzkj.hzkj_data_library.base.global._presenter_eva_permission
import hzkj.hzkj_data_library.base.global._presenter_kinder_branch_list
import hzkj.hzkj_data_library.base.global._presenter_main_home_menu
import hzkj.hzkj_data_library.base.global._presenter_main_view_pager
import hzkj.hzkj_data_library.base.global._presenter_plan_list
import hzkj.hzkj_data_library.data.entity.ekinder.home.HomeMenuListModel
import hzkj.hzkj_data_library.data.entity.ekinder.home.HomeViewPagerListModel
import hzkj.hzkj_data_library.data.entity.ekinder.kinder.KinderBranchListModel
import hzkj.hzkj_data_library.data.entity.ekinder.plan.PlanListModel
import hzkj.hzkj_data_library.data.entity.menu.MenuListModel
import hzkj.hzkj_data_library.data.view.ekinder.kinder.ViewKinderBranchListInterface
import hzkj.hzkj_data_library.data.view.ekinder.mainmenu.ViewMainHomeMenuListInterface
import hzkj.hzkj_data_library.data.view.ekinder.mainmenu.ViewMainViewPagerListInterface
import hzkj.hzkj_data_library.data.view.ekinder.observeevaluate.ViewEvaPermissionInterface
import hzkj.hzkj_data_library.data.view.ekinder.plan.ViewPlanListInterface
import hzkj.hzkj_data_library.ui.grid.GridSpacingItemDecoration
import hzkj.hzkj_data_library.ui.permission.PermissionUtil
import hzkj.hzkj_data_library.ui.viewpager.CardTransformer
import hzkj.hzkj_data_library.ui.visable.VisableUtil

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.zxing.ZxingUtil

/**
 * Implements the five view callback interfaces so that each presenter factory can be handed this
 * fragment and report back into it.
 */
class MainInOaHomeFragment : Fragment(),
        ViewEvaPermissionInterface,
        View.OnClickListener,
        ViewKinderBranchListInterface,
        ViewMainViewPagerListInterface,
        ViewMainHomeMenuListInterface,
        ViewPlanListInterface {

    /**
     * Kept across view re-creation, so onCreateView inflates only once per fragment instance and
     * afterwards returns the same view tree.
     */
    private var _view : View ?= null
    // view pager
    private var _viewpager : ViewPager?  = null

    /**
     * Lets onDestroy set the upload model's finish flag only the first time it runs.
     */
    private var _br_tag             : Boolean                   = true

    /**
     * Because _view is reused, _init_view can run again over the same AppBarLayout; this flag
     * stops a second offset listener from being attached.
     */
    private var _offset_listener_added : Boolean                = false

    /**
     * These ids are turned into strings for MenuListModel, parsed back to Int as MenuItem ids in
     * _load_menu, and matched in onMenuItemClick, so each pair must stay numeric and distinct.
     */
    private var _switch_scan_menu_id        : Int                 = 90000
    private var _switch_scan_menu_name      : String              = "扫一扫"

    private var _switch_branch_menu_id      : Int                 = 90001
    private var _switch_branch_menu_name    : String              = "切换分园"

    private var _switch_kinder_menu_id      : Int                 = 90002
    private var _switch_kinder_menu_name    : String              = "切换幼儿园"


    /**
     * Owns the list of pager items the user has selected; onPageSelected appends to it and
     * onDestroy sets its finish flag.
     */
    private var _upload_view_pager_model : MainViewPagerUploadThread = MainViewPagerUploadThread()
    /**
     * Mirrors the pager adapter's data in the same order, so a page position from onPageSelected
     * indexes the matching item here.
     */
    private val _view_pager_list         : ArrayList<HomeViewPagerListModel.MsgModel.ObjModel> = ArrayList()

    /**
     * Replaced whole by each branch-list callback; its size decides whether the title popup offers
     * the branch switch.
     */
    private var _branch_arr             : ArrayList<KinderBranchListModel.MsgModel.ObjModel> = ArrayList()

    /**
     *
     * 回掉
     *
     */
    override fun _get_eva_permission_info(_result: Boolean, _interface_name: String, _model: ArrayList<String>?, _error: String?) {
        // The permission list is stored only on success, so a failed request leaves any earlier
        // value in CommonUtil.permission.
        if (_result){
            CommonUtil.permission = _model
        }
    }

    override fun onCreateView(_inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // The second and later calls skip inflation and hand back the cached tree with its
        // listeners and adapters still attached.
        if(_view == null){
            _view = _inflater.inflate(R.layout.fragment_home_layout_kt,container,false)
        }
        return _view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onCreateView has returned, so the requireView() calls inside _init_view have
        // a view to find children in.
        _init_view(_view)
        // Called once per activity creation, after the pager has been set up.
        _upload_view_pager_model._upload_data()
    }

    /**
     *
     * 函数：初始化页面数据
     *
     */
    fun _get_main_home_data(){
        // Each call only sends a request; the views are filled later by the matching callback,
        // e.g. _get_plan_list or _get_kinder_branch_list.
        _get_view_pager_data()
        _get_home_menu_data()
        _presenter_plan_list(this)._get_plan_list("'Pu'")
        _presenter_kinder_branch_list(this)._get_kinder_branch_list()
        _presenter_eva_permission(this)._get_eva_permission()
    }

    /**
     *
     * 初始化页面
     *
     */
    private fun _init_view(_view : View?){

        // viewpager
        _init_view_pager(_view)

        if(activity != null){
            // The plan list gets its layout manager here, and its adapter only when _get_plan_list
            // receives a non-empty result.
            var rv = requireView().findViewById<RecyclerView>(R.id._fragment_main_home_plan_recycler)
            rv.layoutManager = LinearLayoutManager(activity)

            // Nested scrolling is turned off so the grid scrolls together with the surrounding
            // collapsing layout rather than on its own.
            val recycler_view : RecyclerView? = requireView().findViewById(R.id._fragment_main_home_menu_recycler)
            recycler_view?.isNestedScrollingEnabled = false
            val mGridLayoutManager = GridLayoutManager(activity, 4)
            requireView().findViewById<RecyclerView>(R.id._fragment_main_home_menu_recycler).layoutManager = mGridLayoutManager
            // The cached view keeps its decorations, so without this check each re-run of
            // _init_view would add another spacing decoration and widen the gaps.
            if(recycler_view?.itemDecorationCount == 0){
                requireView().findViewById<RecyclerView>(R.id._fragment_main_home_menu_recycler).addItemDecoration(
                        GridSpacingItemDecoration(4, 2, false))
            }
        }

        requireView().findViewById<RelativeLayout>(R.id._fragment_main_home_plan_add).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id._fragment_main_home_title_content_layout)?.setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id._fragment_main_home_list_add)?.setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id._fragment_main_home_plan_bottom_layout)?.setOnClickListener(this)

        val auto_appbar_layout : AutoAppBarLayout? = requireView().findViewById<AutoAppBarLayout>(R.id._fragment_main_home_app_bar_layout)
        if(!_offset_listener_added) auto_appbar_layout?.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener{
            override fun onOffsetChanged(_appbar_layout: AppBarLayout?, _v_offset: Int) {
                // The title bar fades in only when the app bar is fully collapsed. For example,
                // with a scroll range of 300, an offset of -300 shows it and -120 hides it. If the
                // layout is null, the range falls back to 0 and any offset shows it.
                if(Math.abs(_v_offset) >= (_appbar_layout?.totalScrollRange ?: 0)){
                    VisableUtil._visable_alpha(requireView().findViewById<RelativeLayout>(R.id._fragment_main_home_title_layout))
                }else{
                    VisableUtil._gone_alpha(requireView().findViewById<RelativeLayout>(R.id._fragment_main_home_title_layout))
                }
            }
        })
        _offset_listener_added = true

        // Forwards every toolbar touch to the title content layout and returns its result, so taps
        // on the toolbar reach the same onClick branch as taps on the title.
        requireView().findViewById<Toolbar>(R.id._fragment_main_home_tool_bar)?.setOnTouchListener(object : View.OnTouchListener{
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                return requireView().findViewById<RelativeLayout>(R.id._fragment_main_home_title_content_layout).dispatchTouchEvent(event)
            }
        })

        /**
         *
         * 加载菜单列表
         *
         */
        _get_home_menu_data()

    }

    /**
     * 初始化控件
     *
     */
    private fun _init_tool_title(){
        var _kd_name = ""
        // The kindergarten name is used when the parent id is "0", or the branch name is "无分园",
        // null or empty; otherwise the branch name is used. For example, parent "0" with branch
        // "东区" still shows the kindergarten name.
        if ( ("0" == _branch_parent_id) || (_branch_name == "无分园") || _branch_name == null  || (_branch_name?.length ?: 0) == 0){
            _kd_name = _kinder_name ?: ""
            // The three title views are written only when the main title differs, so repeated
            // callbacks with the same name change nothing.
            if(requireView().findViewById<TextView>(R.id._fragment_main_home_title)?.text.toString() != _kd_name){
                requireView().findViewById<TextView>(R.id._fragment_main_home_title)?.text = _kd_name

                requireView().findViewById<TextView>(R.id._fragment_main_home_list_title)?.text = _kd_name
                requireView().findViewById<TextView>(R.id._fragment_main_home_list_none_title)?.text = _kd_name
            }
        }else{
            _kd_name = _branch_name ?: ""
            if(requireView().findViewById<TextView>(R.id._fragment_main_home_title)?.text.toString() != _kd_name){
                requireView().findViewById<TextView>(R.id._fragment_main_home_title)?.text = _kd_name

                requireView().findViewById<TextView>(R.id._fragment_main_home_list_title)?.text = _kd_name
                requireView().findViewById<TextView>(R.id._fragment_main_home_list_none_title)?.text = _kd_name
            }
        }
    }

    /**
     *
     * 分园列表回调
     *
     */
    override fun _get_kinder_branch_list(
            _result: Boolean,
            _interface_name: String,
            _model: ArrayList<KinderBranchListModel.MsgModel.ObjModel>,
            _error: String?,
            _page: Int?,
            _refresh: Boolean?,
            _other: HashMap<String, Any>?) {
        // Stored before the view check so the popup choice in onClick reflects the latest list
        // even when the callback arrives without a view.
        _branch_arr = _model
        if (view == null) return

        // Both title views are made visible on every callback while the view exists, whatever the result.
        requireView().findViewById<TextView>(R.id._fragment_main_home_list_none_title)?.visibility = View.VISIBLE
        requireView().findViewById<RelativeLayout>(R.id._fragment_main_home_list_title_layout)?.visibility = View.VISIBLE
        _init_tool_title()

    }

    /***
     *
     * 首页待办回掉
     *
     */
    override
    fun _get_plan_list(_result: Boolean, _interface_name: String, _model: PlanListModel.MsgModel.ObjModel, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {

        if (view == null) return
        // The list is shown only with a live activity, a successful result and at least one item;
        // anything else shows the empty placeholder and the bottom line.
        if((activity != null) && (_result) && (_model.list.size > 0)){
            requireView().findViewById<RelativeLayout>(R.id._fragment_main_home_plan_none_layout)?.visibility = View.GONE
            requireView().findViewById<View>(R.id._fragment_main_home_plan_bottom_line)?.visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id._fragment_main_home_plan_layout)?.visibility = View.VISIBLE

            requireView().findViewById<RecyclerView>(R.id._fragment_main_home_plan_recycler)?.adapter =
                    PlanListAdpater(true,activity as Context,_model.list, R.layout.item_plan_list_layout_kt)

        }else{
            requireView().findViewById<RelativeLayout>(R.id._fragment_main_home_plan_none_layout)?.visibility = View.VISIBLE
            requireView().findViewById<View>(R.id._fragment_main_home_plan_bottom_line)?.visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id._fragment_main_home_plan_layout)?.visibility = View.GONE

        }
        // The unfinished count is written in both cases and is read from _model.totalRow even when
        // the request failed.
        requireView().findViewById<TextView>(R.id._fragment_main_home_plan_none_num)?.text = "未完成：${_model.totalRow}"
    }

    /**
     *
     * 初始化滚动控件
     *
     */
    private fun _init_view_pager(_view: View?){
        // The cast yields null if the view is absent or not a ViewPager; _get_view_pager_data then
        // skips the request entirely.
        _viewpager = _view?.findViewById<View>(R.id._fragment_main_home_list_viewpager) as? ViewPager

        // 设置缓存页的数量
        _viewpager?.offscreenPageLimit = 3
        _viewpager?.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                Log.e("_viewpager","onPageScrollStateChanged")
            }

            override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
            ) {
                Log.e("_viewpager","onPageScrolled")
            }

            override fun onPageSelected(_position: Int) {
                Log.e("_viewpager","onPageSelected")

                // Every selection appends the item at that position, so returning to a page adds
                // the same item again.
                _upload_view_pager_model._list_view_pager
                .add(_view_pager_list[_position])
            }

        })
        // Turning clipping off lets neighbouring cards draw beyond the pager bounds. Reverse
        // drawing order lets CardTransformer stack the pages.
        _viewpager?.clipChildren = false
        _viewpager?.setPageTransformer(true, CardTransformer())

        _get_view_pager_data()
    }

    fun _get_view_pager_data(){
        if(_viewpager != null){
            // Requests are sent only once the pager exists, so a call before _init_view_pager has
            // no effect.
            _presenter_main_view_pager(this)._get_home_view_pager_list()
        }
    }

    override fun _get_main_view_pager_list(_result: Boolean, _interface_name: String, _model: ArrayList<HomeViewPagerListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        val _temp_list = ArrayList<HomeViewPagerListModel.MsgModel.ObjModel>()
        // A failed request yields one empty placeholder item, so the pager still shows a single
        // card rather than nothing.
        if(_result){
            _temp_list.addAll(_model)
        }else{
            _temp_list.add(HomeViewPagerListModel.MsgModel.ObjModel())
        }

        // Checked after the list is built; if the fragment is detached, the current adapter and
        // _view_pager_list stay as they were.
        if (activity == null) return
        val _view_pager_arr = ArrayList<HomeViewPagerListModel.MsgModel.ObjModel>()
        // The adapter gets its own list while _view_pager_list holds the same items in the same
        // order, keeping page positions aligned for onPageSelected.
        _view_pager_arr.addAll(_temp_list)
        _view_pager_list.clear()
        _view_pager_list.addAll(_view_pager_arr)
        _viewpager?.adapter = MainInOaHomeViewPagerAdapter(activity as Context,_view_pager_arr,_viewpager,object : MainInOaHomeViewPagerAdapter.HomeViewPagerItemClickListener{
            override fun _item_click(_index: Int) {
                // item clicks are not handled
                activity
            }
        })
    }

    /**
     *
     * 校园菜单
     *
     */
    fun _get_home_menu_data(){

        val _menu_view : RecyclerView? = view?.findViewById(R.id._fragment_main_home_menu_recycler)
        // The request goes out only once the menu recycler exists. Since _init_view and
        // _get_main_home_data both call this, the menu can be requested twice.
        _menu_view?.let {
            _presenter_main_home_menu(this)._get_home_menu_list()
        }
    }

    /**
     *
     * 校园菜单回掉
     *
     */
    override fun _get_main_home_menu_list(_result: Boolean, _interface_name: String, _model: ArrayList<HomeMenuListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {

        val _menu_list = ArrayList<HomeMenuListModel.MsgModel.ObjModel>()
        if(_result){
            _menu_list.addAll(_model)
        }else{
            // On failure, the grid falls back to a single "more" entry with id "0", type "2" and
            // func_code "more".
            val _more_menu = HomeMenuListModel.MsgModel.ObjModel()
            _more_menu.func_cnt = 0
            _more_menu.id = "0"
            _more_menu.type = "2"
            _more_menu.func_code = "more"
            _more_menu.func_name = "更多"
            _more_menu.func_url = "https://res.example/app_image/kcLibraryOld@3x.png"
            _menu_list.add(_more_menu)
        }

        // Both checks are needed because requireView() throws when the callback arrives after the
        // view is gone.
        if (activity != null && view != null){
            requireView().findViewById<RecyclerView>(R.id._fragment_main_home_menu_recycler).adapter =
                    MainInOaHomeMenuAdapter(activity as Activity,_menu_list, R.layout.fragment_main_menu_item_layout_kt)
        }
    }

    fun _load_menu(_menu_list: ArrayList<MenuListModel>){
        // The popup is anchored on the list-add icon and rebuilt on each call, so its entries
        // always match the list passed in.
        val menu = PopupMenu(activity as Context, requireView().findViewById<ImageView>(R.id._fragment_main_home_list_add))
        val menu_list = menu.menu
        for ((_index, _value) in _menu_list.withIndex()) {
            // Group 0, with the item id parsed from _menu_id (0 when null) and the list index as
            // the order. A non-numeric id makes toInt throw NumberFormatException.
            menu_list.add(0,
                    _value._menu_id?.toInt() ?: 0,
                    _index,
                    _value._menu_name

            )
        }
        menu.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener{
            override fun onMenuItemClick(_item: MenuItem): Boolean {
                when(_item.itemId){
                    _switch_scan_menu_id -> {

                        activity?.let {
                            // The scanner activity is started only when PermissionUtil._request
                            // returns true for the camera permission.
                            if(PermissionUtil._request(it, arrayListOf(Manifest.permission.CAMERA),_switch_scan_menu_name,"相机")){
                                ZxingUtil.getIns(it)._get_start_zxing("com.melsatia.kotlin.scan.ScanInfoActivity")
                            }
                        }

                    }
                    _switch_branch_menu_id -> {

                        activity?.startActivity<SwitchBranchKinderActivity>()
                    }
                    _switch_kinder_menu_id -> {
                        activity?.startActivity<SwitchKinderActivity>()
                    }
                }
                // Every click is reported as consumed, including ids that match no branch.
                return true
            }

        })
        menu.show()

    }

    override fun onClick(_view: View?) {
        when(_view?.id){
            R.id._fragment_main_home_plan_add -> {
                if(activity != null){

                    activity?.startActivity<PlanAddActivity>()
                }
            }

            R.id._fragment_main_home_title_content_layout -> {

                // The branch switch is offered only with more than one branch. For example, two
                // branches give scan plus switch, while zero or one gives scan only.
                if (_branch_arr.size > 1){
                    _load_menu(arrayListOf(MenuListModel(_switch_scan_menu_id.toString(),
                            _switch_scan_menu_name),
                            MenuListModel(_switch_branch_menu_id.toString(),
                                    _switch_branch_menu_name)))
                }else{
                    _load_menu(arrayListOf(MenuListModel(_switch_scan_menu_id.toString(),
                            _switch_scan_menu_name)))
                }
            }
            R.id._fragment_main_home_plan_bottom_layout -> {
                if(activity != null){
                    activity?.startActivity<PlanListActivity>()
                }
            }
        }
    }


    /**
     *
     * 生命周期
     *
     */
    override fun onDestroy() {
        // 释放线程
        if (_br_tag){
            // Cleared first so a repeated onDestroy cannot set the finish flag again.
            _br_tag = false
            _upload_view_pager_model._thread_finish = true
        }
        super.onDestroy()
    }
}
