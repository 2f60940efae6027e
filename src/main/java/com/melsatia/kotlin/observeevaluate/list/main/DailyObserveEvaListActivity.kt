/*
 * Shows daily observation-evaluation lists for one term and class, using five pager pages, a
 * bottom tab bar and a term/class picker panel. Loading runs as a chain: the term list request
 * picks the default term, that requests classes, the class callback picks a class and then loads
 * every page fragment. Term, class, filter and display-mode values live in the companion object,
 * so they outlive the activity and are read or written by the broadcast receivers, click handlers
 * and request callbacks. Three local broadcasts feed changes back in: a new term, a new class, or
 * a request to refresh the lists. All three are unregistered once, in finish or onDestroy,
 * whichever comes first.
 */
package com.melsatia.kotlin.observeevaluate.list.main

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.observeevaluate.web.AddDailyEvalActivity
import com.melsatia.kotlin.util.dialog.ObserveGroupDialog
import com.melsatia.kotlin.util.homepager.MainPageTransformer
import com.melsatia.org.R
import com.melsatia.org.util.BroadCastUtil

import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global.get_app_context
import hzkj.hzkj_data_library.base.global._presenter_observe_evaluate_classes_list
import hzkj.hzkj_data_library.base.global._presenter_garden_stand_term_list
import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.base.user.get_user_id
import hzkj.hzkj_data_library.data.entity.ekinder.gardenstand.GardenStandTermListModel
import hzkj.hzkj_data_library.data.entity.ekinder.grade.GradeClassListModel
import hzkj.hzkj_data_library.data.entity.ekinder.observeevaluate.ObserveEvaluateShowHistoryInfoModel
import hzkj.hzkj_data_library.data.entity.result.ResultModel
import hzkj.hzkj_data_library.data.presenter.base._request
import hzkj.hzkj_data_library.data.view.ekinder.gardenstand.ViewGardenStandTermListInterface
import hzkj.hzkj_data_library.data.view.ekinder.observeevaluate.ViewClassesListInterface

import kotlinx.android.synthetic.main.activity_daily_observe_eva_list.*

import org.jetbrains.anko.startActivity
import org.json.JSONObject

class DailyObserveEvaListActivity : BaseActivity(), View.OnClickListener, ViewGardenStandTermListInterface, ViewClassesListInterface {

    /**
     * Holds the five pager pages in tab order, and the adapter reads it by position: 0 and 1 are
     * list fragments, 2 is a third list fragment, 3 is the group list and 4 is the child sheet
     * list.
     */
    private var _fragment_list: ArrayList<Fragment> = ArrayList()
    private var _first_fragment: DailyObserveEvaluateListFragment = DailyObserveEvaluateListFragment()
    private var _second_fragment: DailyObserveEvaluateListFragment = DailyObserveEvaluateListFragment()
    private var _third_fragment: DailyObserveEvaluateListFragment = DailyObserveEvaluateListFragment()
    private var _group_fragment: DailyObserveEvaluateGroupListFragment = DailyObserveEvaluateGroupListFragment()
    private var _forth_fragment: DailyObserveEvaluateChildSheetListFragment = DailyObserveEvaluateChildSheetListFragment()
    /**
     * Stays true until the receivers are unregistered, so the second of finish and onDestroy skips
     * unregistering.
     */
    private var _br_tag = true

    /**
     * These values are shared by every instance, so they keep their last values when the activity
     * is opened again. _show_history starts as "eval" and becomes "record" only if the server
     * config says so.
     */
    companion object {
        var _term_id = ""
        var _class_id = ""
        var _is_continuous = ""
        var _show_history = "eval"
        var _class_name = ""
    }

    override fun _set_user_permission(): Array<String> { return arrayOf() }

    override fun _get_user_permission() { }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_action(R.layout.activity_daily_observe_eva_list)
        _init_view()
        _get_show_history()

        // If the launching intent has no page index, the screen opens on page 0. The bottom bar is
        // set to the same index so the highlighted tab matches the page.
        val _index = intent.getIntExtra("_index", 0)
        _daily_observe_eva_viewpager?.currentItem = _index
        _daily_observe_eva_bottom_layout?.setResidAndColor(_index)

        // Registered here and unregistered in finish() or onDestroy().
        BroadCastUtil.getIns(this)._get_broadcast("_refresh_classes_list", _br_term)
        BroadCastUtil.getIns(this)._get_broadcast("_update_classes_id", _br_class)
        BroadCastUtil.getIns(this)._get_broadcast("_refresh_eva_list", _br_eva_list)
    }

    /**
     * Page 4 keeps its own title, so the class name is written only on the other pages. The
     * continuity filter bar shows only on pages 0 to 2 in "record" mode, and the add button shows
     * on pages 0 to 3.
     */
    fun _show_title() {
        _daily_observe_eva_viewpager?.run {
            if (currentItem != 4)
                _action_title.text = _class_name

            when(currentItem) {
                0, 1, 2 -> {
                    if (_show_history == "record")
                        _daily_observe_eva_sel_layout.visibility = View.VISIBLE
                    else
                        _daily_observe_eva_sel_layout.visibility = View.GONE
                }
                else -> { _daily_observe_eva_sel_layout.visibility = View.GONE }
            }

            when(currentItem) {
                0, 1, 2, 3 -> { _eva_list_add.show() }
                else -> { _eva_list_add.hide()}
            }
        }
    }

    private fun _init_view() {
        _daily_observe_eva_viewpager.run {
            // With five pages, a limit of 5 keeps every fragment alive, so _refresh_fragment and
            // _load_fragment can reach all of them even when they are off screen.
            offscreenPageLimit = 5
            _daily_observe_eva_viewpager.setPageTransformer(true, MainPageTransformer())
            // The adapter's getItem reads _fragment_list only when it is called, so the list must
            // be filled before the pager first asks for a page.
            adapter = ObserveEvaFragmentAdapter(supportFragmentManager)
        }

        _daily_observe_eva_bottom_layout.run {
            setOnCallbackListener(DailyObserveEvaCallBackListener())
        }

        _fragment_list?.run {
            add(_first_fragment)
            add(_second_fragment)
            add(_third_fragment)
            add(_group_fragment)
            add(_forth_fragment)
        }
        _daily_observe_eva_viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrolled(_position: Int, _position_offset: Float, _position_offset_pixels: Int) { }
            override fun onPageSelected(_position: Int) {
                when(_position) {
                    // Page 4 gets a fixed title, and every other page shows the current class
                    // name.
                    4 -> {
                        _action_title.text = "幼儿名单"
                    }
                    else -> { _action_title.text = _class_name }
                }
                _show_title()
            }
            override fun onPageScrollStateChanged(_state: Int) {
                // State 2 is ViewPager.SCROLL_STATE_SETTLING, so the bottom bar follows a swipe as
                // soon as the pager starts settling on its target page.
                if (_state == 2)
                    _daily_observe_eva_bottom_layout.setResidAndColor(_daily_observe_eva_viewpager.currentItem)
            }
        })
        // Starts the load chain; the result arrives in _get_gardenstand_term_list.
        _presenter_garden_stand_term_list(this).run {
            _get_gardenstand_term_list()
        }
    }

    override fun onClick(_view: View?) {
        when(_view?.id) {
            R.id._daily_observe_eva_select_sure -> {
                _daily_observe_eva_select_layout.visibility = View.GONE
            }
            // The three filter buttons set _is_continuous to "" for all, "0" for single and "1"
            // for more. Each one resets all three label colors, highlights the chosen label and
            // reloads every page.
            R.id._daily_observe_eva_sel_all  -> {
                _is_continuous = ""
                _init_title_txt_color()
                _daily_observe_eva_sel_all.setTextColor(Color.parseColor("#3ba57e"))
                _refresh_fragment()
            }
            R.id._daily_observe_eva_sel_single  -> {
                _is_continuous = "0"
                _init_title_txt_color()
                _daily_observe_eva_sel_single.setTextColor(Color.parseColor("#3ba57e"))
                _refresh_fragment()
            }
            R.id._daily_observe_eva_sel_more  -> {
                _is_continuous = "1"
                _init_title_txt_color()
                _daily_observe_eva_sel_more.setTextColor(Color.parseColor("#3ba57e"))
                _refresh_fragment()
            }
            R.id._eva_list_add -> {
                // On the group page, the add button makes a new group through a dialog; on the
                // other pages it opens the add screen with the current term and class.
                if (_daily_observe_eva_viewpager?.currentItem == 3)
                    _show_add_observe_group_dialog()
                else
                    startActivity<AddDailyEvalActivity>("_term_id" to _term_id, "_class_id" to _class_id, "_class_name" to _class_name)
            }
        }
    }

    /**
     * Resets all three filter labels to black before one of them is highlighted.
     */
    fun _init_title_txt_color() {
        _daily_observe_eva_sel_all.setTextColor(Color.parseColor("#000000"))
        _daily_observe_eva_sel_more.setTextColor(Color.parseColor("#000000"))
        _daily_observe_eva_sel_single.setTextColor(Color.parseColor("#000000"))
    }

    /**
     * A term change clears the class, then asks for that term's classes, and _get_classes_list
     * picks a new class and reloads. Because toString is called on a nullable extra, a missing
     * "_term_id" becomes the text "null".
     */
    private val _br_term = object : BroadcastReceiver() {
        override fun onReceive(_context: Context?, _intent: Intent?) {
            _term_id = _intent?.getStringExtra("_term_id").toString()
            _class_id = ""
            _class_name = ""
            _presenter_observe_evaluate_classes_list(this@DailyObserveEvaListActivity).run { _get_classses_list(_term_id) }
        }
    }

    /**
     * Takes the class straight from the broadcast, so no request is needed; the title updates and
     * all pages reload at once.
     */
    private val _br_class = object : BroadcastReceiver() {
        override fun onReceive(_context: Context?, _intent: Intent?) {
            _class_id = _intent?.getStringExtra("_class_id").toString()
            _class_name = _intent?.getStringExtra("_class_name").toString()
            _show_title()
            _refresh_fragment()
        }
    }

    private val _br_eva_list = object : BroadcastReceiver() {
        override fun onReceive(_context: Context?, _intent: Intent?) {
            _refresh_fragment()
        }
    }

    /**
     * Sets each list fragment's status before it reloads. The first and third use "Pu" and the
     * second uses "Dr", and the third also sets _check_status to "2", which is what sets it apart
     * from the first. The group and child pages reload without parameters.
     */
    fun _refresh_fragment() {
        _first_fragment.run {
            _status = "Pu"
            _get_refresh_data()
        }
        _second_fragment.run {
            _status = "Dr"
            _get_refresh_data()
        }
        _third_fragment.run {
            _status = "Pu"
            _check_status = "2"
            _get_refresh_data()
        }
        _forth_fragment._get_refresh_data()
        _group_fragment._get_refresh_data()
    }

    /**
     * Same status setup as _refresh_fragment, but it calls the animated reload; it runs after a
     * class is chosen in _get_classes_list.
     */
    fun _load_fragment() {
        _first_fragment.run {
            _status = "Pu"
            _get_refresh_data_animation()
        }
        _second_fragment.run {
            _status = "Dr"
            _get_refresh_data_animation()
        }
        _third_fragment.run {
            _status = "Pu"
            _check_status = "2"
            _get_refresh_data_animation()
        }
        _forth_fragment._get_refresh_data_animation()
        _group_fragment._get_refresh_data_animation()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.base_switch_menu, menu)
        return true
    }

    /**
     * The switch menu item only toggles the term/class picker panel. It still returns the
     * superclass result, so the item is not marked as consumed here.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_switch -> {
                _daily_observe_eva_select_layout?.run {
                    if (visibility == View.GONE)
                        visibility = View.VISIBLE
                    else
                        visibility = View.GONE
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Asks the server for the display mode of this branch, with branch id 0 if none is known. A
     * missing model, message or object leaves the mode at "eval".
     */
    fun _get_show_history() {
        val _user_params: Map<String, Any> = mapOf(
            "_interface_name" to "/api/obserEval/selectObserEvalModelConfig",
            "branch_id" to (get_app_context()?.get_branch_id() ?: 0)
        )
        _request(
            this,
            _user_params,
            ObserveEvaluateShowHistoryInfoModel(),
            fun(_result: Boolean, _interface_name: String, _error: String, _model: Any?) {
                val _model = _model as? ObserveEvaluateShowHistoryInfoModel
                _show_history = _model?.msg?.obj ?: "eval"
                _show_history?.run {
                    // In "record" mode the filter bar appears only if the pager already sits on
                    // page 0, 1 or 2, and the bottom bar is told to show its list tab.
                    if (_show_history == "record") {
                        if (_daily_observe_eva_viewpager.currentItem in 0..2)
                            _daily_observe_eva_sel_layout.visibility = View.VISIBLE
                        _daily_observe_eva_bottom_layout.setListTabVisable(true)
                    }
                }
            }
        )
    }

    /**
     * Each term marked is_default "Y" is flagged current and starts its own class request. For
     * example, with terms A (N), B (Y) and C (Y), two requests start, and _term_id ends as C's id.
     * The picker list then shows all the terms.
     */
    override fun _get_gardenstand_term_list(_result: Boolean, _interface_name: String, _model: ArrayList<GardenStandTermListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        _model?.run {
            for (i in 0 until size) {
                if (_model[i].is_default == "Y") {
                    _model[i].curr_term = true
                    _term_id = _model[i].id
                    _presenter_observe_evaluate_classes_list(this@DailyObserveEvaListActivity).run { _get_classses_list(_term_id) }
                }
            }
        }

        _daily_observe_eva_select_type_one_recycler.run {
            layoutManager = LinearLayoutManager(this@DailyObserveEvaListActivity)
            adapter = DailyObserveEvaTermListAdpater(this@DailyObserveEvaListActivity, _model, R.layout.activity_store_shop_type_list_item_layout_kt)
        }
    }

    /**
     * A class whose id equals the "message" value in _other is flagged current and becomes the
     * selection. If nothing matched and _class_id is still empty, the first class is chosen. An
     * empty list leaves the selection unchanged, but the title and the fragments still load.
     */
    override fun _get_classes_list(_result: Boolean, _interface_name: String, _model: ArrayList<GradeClassListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        _model?.run {
            for (i in 0 until size) {
                if (_model[i].id == _other?.get("message")) {
                    _model[i].curr_classes = true
                    _class_id = _model[i].id
                    _class_name = _model[i].name
                }
            }
            // The loop writes the same three values for element 0 on every pass, so the result is
            // the same as one assignment.
            if (_model.size > 0 && _class_id.isEmpty()) {
                for (i in 0 until size) {
                    _model[0].curr_classes = true
                    _class_id = _model[0].id
                    _class_name = _model[0].name
                }
            }
        }
        _show_title()

        _daily_observe_eva_select_type_two_recycler.run {
            layoutManager = LinearLayoutManager(this@DailyObserveEvaListActivity)
            adapter = DailyObserveEvaClassesListAdpater(this@DailyObserveEvaListActivity, _model, R.layout.activity_store_shop_type_list_item_layout_kt)
        }
        _load_fragment()
    }

    //增加案例集
    var _dialog_add_observe_group: ObserveGroupDialog? = null
    /**
     * Any open dialog is dismissed first, so only one add-group dialog exists at a time.
     */
    private fun _show_add_observe_group_dialog() {
        _dialog_add_observe_group?.dismiss()
        _dialog_add_observe_group = null

        _dialog_add_observe_group = ObserveGroupDialog(this, 0, object : ObserveGroupDialog.OnObserveGroupClickListener {
            override fun _rename_click(_rename_text: String?) {
                // The dialog closes before the name is checked, so a blank name shows an error
                // toast and the user must open the dialog again.
                _dialog_add_observe_group?.dismiss()

                if (_rename_text.isNullOrEmpty()) {
                    _hzkj_toast_error(this@DailyObserveEvaListActivity, "案例集名称不能为空")
                } else {
                    // The group is sent as a JSON string under "oe_collect", tied to the current
                    // branch, class and term. A missing branch falls back to "0" here, while
                    // _get_show_history uses the number 0.
                    val _add_group_json = JSONObject()
                    _add_group_json.put("name", _rename_text)
                    _add_group_json.put("branch_id", get_app_context()?.get_branch_id() ?: "0")
                    _add_group_json.put("class_id", _class_id)
                    _add_group_json.put("term_id", _term_id)

                    val _user_params: Map<String, Any> = mapOf(
                        "_interface_name" to "/api/obserEval/saveCollect",
                        "user_id" to (get_app_context()?.get_user_id() ?: "0"),
                        "oe_collect" to "$_add_group_json"
                    )
                    _request(
                        this@DailyObserveEvaListActivity,
                        _user_params,
                        ResultModel(),
                        fun(_result: Boolean, _interface_name: String, _error: String, _model: Any?) {
                            val _model = _model as? ResultModel
                            // Success needs msg.success to be true, so a missing model or message
                            // counts as failure. Only success reloads the pages, so the new group
                            // can appear on page 3.
                            val _success = _model?.msg?.success ?: false
                            if (_success) {
                                _hzkj_toast(this@DailyObserveEvaListActivity, "添加案例集成功")
                                _refresh_fragment()
                            } else
                                _hzkj_toast_error(this@DailyObserveEvaListActivity, "添加案例集失败，请联系管理员")
                        }
                    )
                }
            }
        })
        _dialog_add_observe_group?.show()
    }

    /**
     * Unregisters here so the receivers stop before the activity goes away. The flag stops
     * onDestroy from unregistering them a second time.
     */
    override fun finish() {
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_term)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_class)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_eva_list)
        }
        super.finish()
    }

    override fun onDestroy() {
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_term)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_class)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_eva_list)
        }
        super.onDestroy()
    }

    //////////ViewPager+Fragment+BottomLayout////////////
    inner class DailyObserveEvaCallBackListener : DailyObserveEvaBottomLayout.ICallbackListener {
        /**
         * Maps each bottom-bar view to its page index 0 to 4, then updates the title and
         * visibility for that page. An unknown id leaves the page unchanged but still updates the
         * title.
         */
        override fun click(_view_id: Int) {
            _daily_observe_eva_viewpager?.run {
                when(_view_id){
                    R.id.submitLayout -> { currentItem = 0 }
                    R.id.draftLayout -> { currentItem = 1 }
                    R.id.editLayout -> { currentItem = 2 }
                    R.id.listLayout -> { currentItem = 3 }
                    R.id.childLayout -> { currentItem = 4 }
                }
            }
            _show_title()
        }
    }

    inner class ObserveEvaFragmentAdapter(_fragment_manager: FragmentManager) : FragmentPagerAdapter(_fragment_manager) {
        override fun getItem(_position: Int): Fragment = _fragment_list[_position]
        /**
         * Fixed at five pages, so it must match the five fragments added to _fragment_list in
         * _init_view.
         */
        override fun getCount(): Int { return 5 }
    }
}
