/*
 * Shows a file list held by a GradeFileListFragment and keeps its filter state (term, month or
 * week, class, grade, child, search key, select-all flag) in companion fields before asking the
 * fragment to reload through the argument-less _get_file_list_data. Intent extras choose which
 * filters appear. For "T", "T-M" and "T-W" a presenter first loads terms, and each callback then
 * picks a default and starts the next request (months or weeks, then classes or grades) until the
 * final one triggers the reload. PopupMenus built by _load_menu let the user change a filter,
 * which rewrites the matching companion field and reloads. The companion fields outlive the
 * activity instance, so finish() resets most of them.
 */
package com.melsatia.kotlin.grade.list.file

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView

import com.amsen.par.searchview.AutoCompleteSearchView
import com.melsatia.kotlin.base.BaseNotAutoActivity
import com.melsatia.kotlin.grade.list.add.AddGradeFileActivity
import com.melsatia.org.R

import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_disinfect_month_list
import hzkj.hzkj_data_library.base.global._presenter_disinfect_week_list
import hzkj.hzkj_data_library.base.global._presenter_garden_stand_term_list
import hzkj.hzkj_data_library.base.global._presenter_grade_class_child_list
import hzkj.hzkj_data_library.base.global._presenter_lesson_library_domain_grade_type_list
import hzkj.hzkj_data_library.base.global._presenter_observe_evaluate_classes_list
import hzkj.hzkj_data_library.base.global.get_app_context
import hzkj.hzkj_data_library.base.user.get_is_manager_position
import hzkj.hzkj_data_library.data.entity.ekinder.disinfect.DisinfectMonthListModel
import hzkj.hzkj_data_library.data.entity.ekinder.disinfect.DisinfectWeekListModel
import hzkj.hzkj_data_library.data.entity.ekinder.gardenstand.GardenStandTermListModel
import hzkj.hzkj_data_library.data.entity.ekinder.grade.GradeClassChildListModel
import hzkj.hzkj_data_library.data.entity.ekinder.grade.GradeClassListModel
import hzkj.hzkj_data_library.data.entity.ekinder.lessonlibrary.LessonLibraryDomainGradeTypeListModel
import hzkj.hzkj_data_library.data.entity.menu.MenuListModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ekinder.disinfect.ViewDisinfectMonthListInterface
import hzkj.hzkj_data_library.data.view.ekinder.disinfect.ViewDisinfectWeekListInterface
import hzkj.hzkj_data_library.data.view.ekinder.gardenstand.ViewGardenStandTermListInterface
import hzkj.hzkj_data_library.data.view.ekinder.grade.ViewGradeClassChildListInterface
import hzkj.hzkj_data_library.data.view.ekinder.lessonlibrary.ViewLessonLibraryDomainGradeTypeListInterface
import hzkj.hzkj_data_library.data.view.ekinder.observeevaluate.ViewClassesListInterface
import hzkj.hzkj_data_library.ui.date.DateFormatUtil
import hzkj.hzkj_data_library.ui.keyboard.KeyBoardUtil

import java.util.Date

import kotlinx.android.synthetic.main.activity_grade_file_list_layout_kt.*

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.broadcast.BroadCastUtil
import qqkj.qqkj_library.view.dialog.DialogUtil

/**
 * Each presenter is created with this activity as its view, so every request started here returns
 * through the matching interface override below, on which the step-by-step filter loading depends.
 */
class GradeFileListActivity : BaseNotAutoActivity(), View.OnClickListener, ViewBaseResultInterface
        , ViewClassesListInterface, ViewGradeClassChildListInterface, ViewDisinfectWeekListInterface
        , ViewGardenStandTermListInterface, ViewDisinfectMonthListInterface
        , ViewLessonLibraryDomainGradeTypeListInterface {
    // Looked up by id in _init_view; every use goes through ?. because it stays null until then.
    private var _grade_file_fragment: GradeFileListFragment? = null

    //    是否进行操作
    private var _is_operate: Boolean = false

    //    搜索view
    private var _search_view: AutoCompleteSearchView? = null
    // Set to 1 when the search view gains focus and to 0 when it loses it.
    private var _show_search: Int = 0
    // Fallback title used whenever the intent has no "_activity_title" extra, both at start-up and
    // when a search ends.
    private val _activity_title: String = "详情"

    //    入口来源
    companion object {
        //       root入口，避班圈入口
        var _select_type: String = ""

        //            传递过来的次级目录
        var _sec_id: String = ""

        //                多级目录id
        var _dir_id: String = ""

        //                教材code
        var _code: String = ""

        //                选中的学期
        var _term_model: GardenStandTermListModel.MsgModel.ObjModel? = null

        //                选中的学期的默认值
        var _term_defalut: String = ""

        //            班级级别
        var _select_class: Boolean = false

        //            幼儿级别
        var _select_child: Boolean = false

        //            全园，所有老师的文件
        var _select_grade: Boolean = false

        //            搜索的关键字
        var _search_key: String = ""

        //            选中的年级
        var _grade_model: LessonLibraryDomainGradeTypeListModel.MsgModel.ObjModel? = null

        //            选中的班级
        var _class_model: GradeClassListModel.MsgModel.ObjModel? = null

        //            选中的幼儿
        var _child_model: GradeClassChildListModel.MsgModel.ObjModel? = null

        //                月份对象
        var _month_model: DisinfectMonthListModel.ObjModel? = null

        //                周
        var _week_model: DisinfectWeekListModel.ObjModel? = null

        //            全选状态
        var _chose_flag: Boolean = false
        /**
         * Filled from the "_review_mode" extra in onCreate.
         */
        var _review_mode: String = ""
        /**
         * Holds the latest term list from the server; it is cleared at the start of each term
         * callback and replaced by a new empty list in finish().
         */
        var _term_list: ArrayList<GardenStandTermListModel.MsgModel.ObjModel> = ArrayList()

        /**
         * Finds the loaded term whose id equals the selected term's id and returns its is_default
         * flag, or "" when nothing matches. Example: _term_list [A is_default "N", B is_default
         * "Y"] with _term_model.id == B.id returns "Y". If several entries share the id, the last
         * one scanned wins because the loop does not stop early.
         */
        fun _get_term_is_default(): String {
            var _data: String = ""
            for (it in 0 until _term_list.size) {
                if (_term_model?.id == _term_list[it].id) {
                    _data = _term_list[it].is_default
                }
            }
            return _data
        }
    }

    //                学期菜单
    var _term_menu_list_model: ArrayList<MenuListModel> = ArrayList()

    //                月份菜单
    var _month_menu_list_model: ArrayList<MenuListModel> = ArrayList()

    //                周次菜单
    var _week_menu_list_model: ArrayList<MenuListModel> = ArrayList()

    //                班级菜单
    var _class_menu_list_model: ArrayList<MenuListModel> = ArrayList()

    //                全园年级菜单
    var _grade_menu_list_model: ArrayList<MenuListModel> = ArrayList()

    //                幼儿菜单
    var _child_menu_list_model: ArrayList<MenuListModel> = ArrayList()

    private var _is_first: Boolean = true

    // Guards the receiver so it is unregistered only once, whichever of finish() or onDestroy()
    // runs first.
    private var _br_tag: Boolean = true
    // Reloads the fragment's list whenever the "_refresh_file_list" broadcast arrives.
    private val _br_list: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            _grade_file_fragment?._get_file_list_data()
        }
    }

    // The extras must be copied into the companion fields before _init_view runs, because
    // _init_view decides which filter boxes to show from those fields.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Any sender of "_refresh_file_list" makes the fragment reload; the receiver is
        // unregistered in finish() or onDestroy().
        BroadCastUtil.getIns(this)._get_broadcast("_refresh_file_list", _br_list)

        // Missing string extras become "", and missing boolean extras become false, so a bare
        // intent gives a screen with no filters.
        _select_type = intent?.getStringExtra("_select_type") ?: ""
        _select_grade = intent.getBooleanExtra("_select_grade", false)
        _select_class = intent.getBooleanExtra("_select_class", false)
        _select_child = intent.getBooleanExtra("_select_child", false)
        _sec_id = intent?.getStringExtra("_sec_id") ?: ""
        _dir_id = intent?.getStringExtra("_dir_id") ?: ""
        _code = intent?.getStringExtra("_code") ?: ""
        _review_mode = intent?.getStringExtra("_review_mode") ?: ""
        _init_view()
        // Only users in a manager position see the "mark as read" button.
        if (get_app_context()?.let { get_is_manager_position(it) }!!) {
            _have_read_over_lin.visibility = View.VISIBLE
        }
    }

    // Applies the layout, finds the fragment and shows the filter boxes the current entry needs;
    // with filters it starts the term request chain, otherwise it loads the list at once.
    private fun _init_view() {
        _init_action(R.layout.activity_grade_file_list_layout_kt)

        // The fragment lookup and the synthetic view accesses below rely on the layout applied by
        // _init_action on the line before.
        _grade_file_fragment = supportFragmentManager.findFragmentById(R.id._grade_file_list_fragment) as
                GradeFileListFragment

        _action_title.text = intent.getStringExtra("_activity_title") ?: _activity_title

//        判断是否需要筛选
        if (_select_type == "T" || _select_type == "T-M" || _select_type == "T-W" || _select_class || _select_child
                || _select_grade) {
            // The term box appears for any "T" type, and the month box (also used for weeks) only
            // for "T-M" and "T-W". The class, grade or child box appears when any of those flags
            // is set. Example: "T-W" with _select_class shows all three boxes. Hidden boxes use
            // INVISIBLE, so the row keeps its layout.
            _grade_file_select_layout.visibility = View.VISIBLE

            if (_select_type == "T" || _select_type == "T-M" || _select_type == "T-W") {
                _grade_file_select_term_layout.visibility = View.VISIBLE
            } else {
                _grade_file_select_term_layout.visibility = View.INVISIBLE
            }
            if (_select_type == "T-M" || _select_type == "T-W") {
                _grade_file_select_month_layout.visibility = View.VISIBLE
            } else {
                _grade_file_select_month_layout.visibility = View.INVISIBLE
            }

            if (_select_class || _select_child || _select_grade) {
                _grade_file_select_other_layout.visibility = View.VISIBLE
            } else {
                _grade_file_select_other_layout.visibility = View.INVISIBLE
            }
            // The list is not loaded here; the last callback in the chain started by the term
            // request requests it once defaults are picked.
            _get_term()
        } else {
//            不需要筛选，直接显示
            _grade_file_select_layout.visibility = View.GONE
            // With no filters nothing else would trigger a first load, so the list is requested
            // directly.
            _grade_file_fragment?._get_file_list_data()
        }

        // The add button and the move action are shown only when no "_code" extra was given.
        if (_code.isBlank()) {
            _grade_file_list_add.visibility = View.VISIBLE
            _move_file_lin.visibility = View.VISIBLE
        }
    }

    // Result of an operation started elsewhere: success shows a toast and reloads the list, and
    // failure shows the server message or a fallback text.
    override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any>?) {
        if (_result) {
            _hzkj_toast(this, "处理成功")
            _grade_file_fragment?._get_file_list_data()
        } else {
            _hzkj_toast_error(this, _message ?: "处理失败，请联系管理员")
        }
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////
//        学期
    private fun _get_term() {
        // The reply arrives in _get_gardenstand_term_list.
        _presenter_garden_stand_term_list(this)._get_gardenstand_term_list()
    }

    // _term_list is emptied even when the call fails. On failure or an empty reply, nothing else
    // runs: the chain stops, and no month, week, class or grade request and no reload follow.
    override fun _get_gardenstand_term_list(_result: Boolean, _interface_name: String, _model: ArrayList<GardenStandTermListModel.MsgModel.ObjModel>
                                            , _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        _term_list.clear()
        if (_result && _model.size > 0) {
            _term_list.addAll(_model)

            _term_menu_list_model.clear()
            var _is_default_term: Boolean = false
            for (it in 0 until _model.size) {
                // seq_no becomes the 1-based position as a string and is later used as the popup
                // item id. Example: terms [T1, T2, T3] get seq_no "1", "2", "3", and a menu with
                // ids 1 to 3.
                _model[it].seq_no = (it + 1).toString()
//                如果存在默认学期
                if (_model[it].is_default == "Y") {
                    _is_default_term = true
                    _term_model = GardenStandTermListModel.MsgModel.ObjModel()
                    _term_model?.id = _model[it].id

                    _grade_file_select_term_text.text = _model[it].other_name
                }
                var _model_menu_list = MenuListModel(_model[it].seq_no, _model[it].other_name, _model[it].id)
                _term_menu_list_model.add(_model_menu_list)
            }
            // Without a flagged term the first one is selected, so a term id is always set once at
            // least one term arrived.
            if (!_is_default_term && _model.size > 0) {
                _term_model = GardenStandTermListModel.MsgModel.ObjModel()
                _term_model?.id = _model[0].id
                _grade_file_select_term_text.text = _model[0].other_name
            }

            // Next step by entry type: "T" goes straight to classes, grades or the list, while
            // "T-M" and "T-W" first load months or weeks for the chosen term, and those callbacks
            // continue the chain.
            when (_select_type) {
                "T" -> {
                    if (_select_class) {
                        _get_class_data()
                    } else if (_select_grade) {
                        _get_grade_data()
                    } else {
                        _grade_file_fragment?._get_file_list_data()
                    }
                }
                "T-M" -> {
                    _get_month_data()
                }
                "T-W" -> {
                    _get_week_data()
                }
            }
        }
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////
    private fun _get_month_data() {
        // An unset term is sent as "". The reply arrives in _get_disinfect_month_list.
        _presenter_disinfect_month_list(this)._get_disinfect_month_list(_term_model?.id ?: "")
    }

    // Month menu items use month_id as both name and remark, so the month chosen later from the
    // menu carries only month_id.
    override fun _get_disinfect_month_list(_result: Boolean, _interface_name: String, _model: ArrayList<DisinfectMonthListModel.ObjModel>
                                           , _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        if (_result && _model.size > 0) {
            _month_menu_list_model.clear()
            var _is_default = false
            for (it in 0 until _model.size) {
                _model[it].seq_no = (it + 1).toString()
                // The month whose month_id equals today's date as formatted by
                // DateFormatUtil._get_time_5 becomes the default; if none matches, the first month
                // is used.
                if (DateFormatUtil()._get_time_5(Date()) == _model[it].month_id) {
                    _is_default = true
                    _month_model = _model[it]
                    _grade_file_select_month_text.text = _model[it].month_id
                }
                var _model_menu_list = MenuListModel(_model[it].seq_no, _model[it].month_id, _model[it].month_id)
                _month_menu_list_model.add(_model_menu_list)
            }
            if (!_is_default && _model.size > 0) {
                _month_model = _model[0]
                _grade_file_select_month_text.text = _month_model?.month_id ?: ""
            }
        }
        // Unlike the term callback, this runs even when the month request failed, so the chain
        // still moves on to classes or grades or to a reload.
        if (_select_class) {
            _get_class_data()
        } else if (_select_grade) {
            _get_grade_data()
        } else {
            _grade_file_fragment?._get_file_list_data()
        }
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////
    private fun _get_week_data() {
        // Uses the selected term id, or "" if none. The reply arrives in _get_disinfect_week_list.
        _presenter_disinfect_week_list(this)._get_disinfect_week_list(_term_model?.id ?: "")
    }

    // Weeks share the month box and its text view. A week's menu item carries week_no as name and
    // the week id as remark.
    override fun _get_disinfect_week_list(_result: Boolean, _interface_name: String, _model: ArrayList<DisinfectWeekListModel.ObjModel>
                                          , _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        if (_result && _model.size > 0) {
            _week_menu_list_model.clear()
            var _is_default = false
            for (it in 0 until _model.size) {
                _model[it].seq_no = (it + 1).toString()
                // Week defaults are flagged with "1", not "Y" as terms are; the label reads "第 n
                // 周" with the week number.
                if (_model[it].is_default == "1") {
                    _is_default = true
                    _week_model = _model[it]
                    _grade_file_select_month_text.text = "第 ${_model[it].week_no} 周"
                }
                var _model_menu_list = MenuListModel(_model[it].seq_no, _model[it].week_no, _model[it].id)
                _week_menu_list_model.add(_model_menu_list)
            }
            if (!_is_default && _model.size > 0) {
                _week_model = _model[0]
                _grade_file_select_month_text.text = "第 ${_model[0].week_no} 周"
            }
        }
        // Like the month callback, this continues the chain even when the week request failed.
        if (_select_class) {
            _get_class_data()
        } else if (_select_grade) {
            _get_grade_data()
        } else {
            _grade_file_fragment?._get_file_list_data()
        }
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////
//        班级
    private fun _get_class_data() {
        // Classes are requested for the selected term; the reply arrives in _get_classes_list.
        _presenter_observe_evaluate_classes_list(this)._get_classses_list(_term_model?.id ?: "")
    }

    // The grade list takes no term; the reply arrives in
    // _get_lesson_library_domain_grade_type_list.
    private fun _get_grade_data() {
        _presenter_lesson_library_domain_grade_type_list(this)._get_lesson_library_domain_grade_type_list()
    }

    // Drops the first server entry before building the menu. Example: [g0, g1, g2] becomes [g1,
    // g2] with seq_no 1 and 2, and g1 is selected. A one-item reply leaves nothing, so no grade is
    // selected and no reload happens. Grade ids are Ints; they are stored as string remarks and
    // parsed back in _load_menu.
    override fun _get_lesson_library_domain_grade_type_list(_result: Boolean, _interface_name: String
                                                            , _model: java.util.ArrayList<LessonLibraryDomainGradeTypeListModel.MsgModel.ObjModel>
                                                            , _error: String?, _page: Int?, _refresh: Boolean?
                                                            , _other: java.util.HashMap<String, Any>?) {
        if (_result && _model.size > 0) {
            _model.removeAt(0)
            _grade_menu_list_model.clear()
            for (it in 0 until _model.size) {
                _model[it].seq_no = it + 1
                _grade_menu_list_model.add(MenuListModel(_model[it].seq_no.toString(), _model[it].name, _model[it].id.toString()))
            }
            if (_model.size > 0) {
                _grade_model = _model[0]
                _grade_file_select_other_text.text = _model[0].name
                _grade_file_fragment?._get_file_list_data()
            }
        }
    }

    // The first class is selected and the list reloaded. The child list is not fetched here; it is
    // fetched only after the user picks a class from the menu.
    override fun _get_classes_list(_result: Boolean, _interface_name: String, _model: ArrayList<GradeClassListModel.MsgModel.ObjModel>
                                   , _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        if (_result && _model.size > 0) {
            _class_menu_list_model.clear()
            for (it in 0 until _model.size) {
                _model[it].seq_no = (it + 1).toString()
                var _model_menu_list = MenuListModel(_model[it].seq_no, _model[it].name, _model[it].id)
                _class_menu_list_model.add(_model_menu_list)
            }
            if (_model.size > 0) {
                _class_model = _model[0]
                _grade_file_select_other_text.text = _model[0].name
                _grade_file_fragment?._get_file_list_data()
            }
        }
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////
//-------------------------------------------------------------------------------------------------
//        学生
    private fun _get_class_child_data() {
        // Needs both the term and the class id, with "" for either one if unset; the reply arrives
        // in _get_grade_class_child_list.
        _presenter_grade_class_child_list(this)._get_grade_class_child_list(_term_model?.id ?: "", _class_model?.id ?: "")
    }

    // The old child menu is cleared first, so a failed or empty reply cannot show stale children.
    // When children exist, their menu pops up at once over the class/grade box.
    override fun _get_grade_class_child_list(_result: Boolean, _interface_name: String, _model: ArrayList<GradeClassChildListModel.MsgModel.ObjModel>
                                             , _error: String?, _page: Int?, _refresh: Boolean?, _other: java.util.HashMap<String, Any>?) {
        _child_menu_list_model.clear()
        if (_result && _model.size > 0) {
            for (it in 0 until _model.size) {
                _model[it].seq_no = (it + 1).toString()
                var _model_menu_list = MenuListModel(_model[it].seq_no, _model[it].infant_name, _model[it].infant_id)
                _child_menu_list_model.add(_model_menu_list)
            }
        }

        if (_child_menu_list_model.size == 0) {
            _hzkj_toast_error(this, "没有幼儿可以筛选")
            return
        }

        _load_menu("_child", _child_menu_list_model, _grade_file_select_other_layout)
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////
    override fun onClick(_view: View?) {
        // Select-all toggles between _chose_all and _unchose_all according to _chose_flag, which
        // is flipped after the call. Non-managers are told that only the files they created were
        // selected.
        if (_view == _grade_file_select_all_text) {
            if (!_chose_flag) {
                _grade_file_fragment?._chose_all()
                if (get_app_context()?.let { get_is_manager_position(it) }!!.not()) {
                    _hzkj_toast(this, "已全选自己创建的文件")
                }
            } else {
                _grade_file_fragment?._unchose_all()
            }
            _chose_flag = !_chose_flag
        } else if (_view == _grade_file_list_add) {
            // Passes the current directory ids and filter flags on to the add screen.
            startActivity<AddGradeFileActivity>("_sec_id" to _sec_id, "_dir_id" to _dir_id, "_select_type" to _select_type
                    , "_select_grade" to _select_grade, "_select_class" to _select_class, "_select_child" to _select_child)
        } else if (_view == _grade_file_select_term_layout) {
            // Each filter box refuses to open an empty menu and shows a toast instead.
            if (_term_menu_list_model.size == 0) {
                _hzkj_toast_error(this, "没有学期可以筛选")
                return
            }
            _load_menu("_term", _term_menu_list_model, _grade_file_select_term_layout)
        } else if (_view == _grade_file_select_month_layout) {
            // One box serves months for "T-M" and weeks for "T-W"; for other types the click does
            // nothing.
            when (_select_type) {
                "T-M" -> {
                    if (_month_menu_list_model.size == 0) {
                        _hzkj_toast_error(this, "没有月份可以筛选")
                        return
                    }
                    _load_menu("_month", _month_menu_list_model, _grade_file_select_month_layout)
                }
                "T-W" -> {
                    if (_week_menu_list_model.size == 0) {
                        _hzkj_toast_error(this, "没有周次可以筛选")
                        return
                    }
                    _load_menu("_week", _week_menu_list_model, _grade_file_select_month_layout)
                }
            }
        } else if (_view == _grade_file_select_other_layout) {
            // The shared box opens the class menu when class filtering is on and the grade menu
            // otherwise. The child menu is never opened from this box directly.
            if (_select_class) {
                if (_class_menu_list_model.size == 0) {
                    _hzkj_toast_error(this, "没有班级可以筛选")
                    return
                }
                _load_menu("_class", _class_menu_list_model, _grade_file_select_other_layout)
            } else {
                if (_grade_menu_list_model.size == 0) {
                    _hzkj_toast_error(this, "没有年级可以筛选")
                    return
                }
                _load_menu("_grade", _grade_menu_list_model, _grade_file_select_other_layout)
            }
        } else if (_view == _have_read_over_lin) {
            // Marking as read asks for confirmation first, and only the positive button calls the
            // fragment's _check_file.
            var _dialog: AlertDialog = DialogUtil.getIns(this).
                    _get_dialog_two_btn("提示", "确认已阅吗？", "确定", "取消", DialogInterface.OnClickListener { _, _ ->
                _grade_file_fragment?._check_file()
            }, null)
            // The dialog's two buttons are recoloured through DialogUtil after it is created.
            DialogUtil.getIns(this)._get_dialog_button_positive(_dialog).setTextColor(Color.parseColor("#148f70"))
            DialogUtil.getIns(this)._get_dialog_button_negative(_dialog).setTextColor(Color.parseColor("#148f70"))
        } else if (_view == _move_file_lin) {
            // Move and copy go straight to the fragment without confirmation, while delete below
            // asks first.
            _grade_file_fragment?._move_file()
        } else if (_view == _copy_file_lin) {
            _grade_file_fragment?._copy_file()
        } else if (_view == _delete_file_lin) {
            var _dialog: AlertDialog = DialogUtil.getIns(this).
                    _get_dialog_two_btn("提示", "确认删除吗？", "确定", "取消", DialogInterface.OnClickListener { _, _ ->
                _grade_file_fragment?._delete_file()
            }, null)
            DialogUtil.getIns(this)._get_dialog_button_positive(_dialog).setTextColor(Color.parseColor("#148f70"))
            DialogUtil.getIns(this)._get_dialog_button_negative(_dialog).setTextColor(Color.parseColor("#148f70"))
        }
    }

    // Each entry becomes a popup item whose id is _menu_id parsed as an Int (0 when null) and
    // whose order is its position, so _menu_id must hold a numeric string. On a click the list is
    // scanned for the first entry with that id, the field named by _type is rebuilt from the
    // entry's name and remark, and the needed reload or follow-up request runs. Returning true
    // marks the click as handled.
    fun _load_menu(_type: String, _menu_list: ArrayList<MenuListModel>, _view: View) {
        var _menu: PopupMenu = PopupMenu(this, _view)
        var _menu_id_obj = _menu.menu
        for (it in 0 until _menu_list.size) {
            _menu_id_obj.add(0, _menu_list[it]._menu_id?.toInt() ?: 0, it, _menu_list[it]._menu_name)
        }
        _menu.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem?): Boolean {
                for (it in 0 until _menu_list.size) {
                    if (item!!.itemId == _menu_list[it]._menu_id?.toInt()) {
                        when (_type) {
                            "_term" -> {
                                // A new term holds only its id. "T" reloads right away, while
                                // "T-M" and "T-W" refetch months or weeks for that term; those
                                // callbacks pick new defaults and then refetch classes or grades
                                // as well.
                                _term_model = GardenStandTermListModel.MsgModel.ObjModel()
                                _term_model?.id = _menu_list[it]._menu_remark
                                _grade_file_select_term_text.text = _menu_list[it]._menu_name
                                when (_select_type) {
                                    "T" -> {
                                        _grade_file_fragment?._get_file_list_data()
                                    }
                                    "T-M" -> {
                                        _get_month_data()
                                    }
                                    "T-W" -> {
                                        _get_week_data()
                                    }
                                }
                            }
                            "_month" -> {
                                // The month object is rebuilt with only month_id. With class
                                // filtering on, the reload waits until a class has been chosen.
                                _month_model = DisinfectMonthListModel.ObjModel()
                                _month_model?.month_id = _menu_list[it]._menu_name
                                _grade_file_select_month_text.text = _month_model?.month_id ?: ""
                                if (_select_class) {
                                    if (_class_model != null) {
                                        _grade_file_fragment?._get_file_list_data()
                                    }
                                } else {
                                    _grade_file_fragment?._get_file_list_data()
                                }
                            }
                            "_week" -> {
                                // The week id comes from the remark and week_no from the name,
                                // matching how _get_disinfect_week_list built the entries.
                                _week_model = DisinfectWeekListModel.ObjModel()
                                _week_model?.id = _menu_list[it]._menu_remark
                                _week_model?.week_no = _menu_list[it]._menu_name
                                _grade_file_select_month_text.text = "第 ${_week_model?.week_no} 周"
                                if (_select_class) {
                                    if (_class_model != null) {
                                        _grade_file_fragment?._get_file_list_data()
                                    }
                                } else {
                                    _grade_file_fragment?._get_file_list_data()
                                }
                            }
                            "_class" -> {
                                // When child filtering is on and the class has an id, the old
                                // child choice is dropped, the class-wide list is reloaded, and
                                // the child list is fetched; its callback opens the child menu.
                                _class_model = GradeClassListModel.MsgModel.ObjModel()
                                _class_model?.id = _menu_list[it]._menu_remark
                                _grade_file_select_other_text.text = _menu_list[it]._menu_name
                                if (_select_child && _class_model?.id != null && _class_model?.id != "") {
                                    _child_model = null
                                    _grade_file_fragment?._get_file_list_data()
                                    _get_class_child_data()
                                } else {
                                    _grade_file_fragment?._get_file_list_data()
                                }
                            }
                            "_grade" -> {
                                // The remark was written from an Int grade id and is parsed back
                                // with toInt.
                                _grade_model = LessonLibraryDomainGradeTypeListModel.MsgModel.ObjModel()
                                _grade_model?.id = _menu_list[it]._menu_remark!!.toInt()
                                _grade_file_select_other_text.text = _menu_list[it]._menu_name
                                _grade_file_fragment?._get_file_list_data()
                            }
                            "_child" -> {
                                // Only infant_id is set on the new child object, and the list then
                                // reloads for that child.
                                _child_model = GradeClassChildListModel.MsgModel.ObjModel()
                                _child_model?.infant_id = _menu_list[it]._menu_remark
                                _grade_file_select_other_text.text = _menu_list[it]._menu_name ?: ""
                                _grade_file_fragment?._get_file_list_data()
                            }
                        }
                        // Stops at the first matching id, so with duplicate ids only the first
                        // entry is applied.
                        break
                    }
                }
                return true
            }
        })
        _menu.show()
    }
    /////////////////////////////////////////////////////////////////////////////////////////////////

    //    菜单及搜索框
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // The as? cast leaves _search_view null when the action view has another type, and then
        // every ?. call below is skipped.
        menuInflater.inflate(R.menu.grade_pick_file_menu, menu)
        _search_view = menu?.findItem(R.id.action_search)?.actionView as? AutoCompleteSearchView
        _search_view?.queryHint = "搜索文件..."
        _search_view?.setOnQueryTextFocusChangeListener(object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                // Losing focus ends the search: the key is cleared, the unfiltered list reloaded,
                // the title reset to the one the screen was opened with and the view collapsed.
                if (!hasFocus) {
                    _search_key = ""
                    _grade_file_fragment?._get_file_list_data()
                    _action_title.text = intent.getStringExtra("_activity_title") ?: _activity_title
                    _search_view?.visibility = View.GONE
                    _search_view?.isIconified = true
                    _show_search = 0
                } else {
                    _search_view?.visibility = View.VISIBLE
                    _search_view?.isIconified = false
                    _show_search = 1
                    _action_title.text = ""
                }
            }
        })

        // Returning true overrides SearchView's default close handling, so the view stays visible
        // with its text kept until focus is lost.
        _search_view?.setOnCloseListener(object : SearchView.OnCloseListener {
            override fun onClose(): Boolean {
                _search_view?.visibility = View.VISIBLE
                return true
            }
        })

        _search_view?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Submitting adds nothing, because onQueryTextChange already filters as the user
            // types.
            override fun onQueryTextSubmit(_query: String): Boolean {
                return true
            }

            // Each change of the text stores the new key and reloads the list, so a reload is
            // requested once per keystroke.
            override fun onQueryTextChange(_text: String): Boolean {
                _search_key = _text
                _grade_file_fragment?._get_file_list_data()
                return true
            }
        })
        return true
    }

    // The switch item toggles selection mode and tells the fragment. Entering the mode hides the
    // filter bar and add button and shows the select-all bar and the bottom action bar. Leaving it
    // restores the filter bar under the same condition _init_view uses and the add button only
    // when _code is blank.
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_switch) {
            _is_operate = !_is_operate
            _grade_file_fragment?._pick_click(_is_operate)
            if (_is_operate) {
                item.title = "取消选择"
//                隐藏class筛选
                _grade_file_select_layout.visibility = View.GONE
                _grade_file_all_select_layout.visibility = View.VISIBLE
                _grade_file_list_add.visibility = View.GONE
                _bottom_operate_layout.visibility = View.VISIBLE
            } else {
                item.title = "选择文件"
                if (_select_type == "T" || _select_type == "T-M" || _select_type == "T-W" || _select_class || _select_child
                        || _select_grade) {
                    _grade_file_select_layout.visibility = View.VISIBLE
                }
                _grade_file_all_select_layout.visibility = View.GONE
                _bottom_operate_layout.visibility = View.GONE
                if (_code.isBlank()) {
                    _grade_file_list_add.visibility = View.VISIBLE
                }
            }
        }
        // Other items, and the switch item after handling, still go through the base class.
        return super.onOptionsItemSelected(item)
    }

    // This screen requests no runtime permissions, so the base-class hooks are left empty.
    override fun _get_user_permission() {
    }

    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    // The keyboard is closed and the receiver dropped before the companion fields are reset, so
    // the next instance starts from defaults instead of this screen's filters.
    override fun finish() {
        KeyBoardUtil._close_key_board(this, _grade_file_list_edit)
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_list)
        }
        _select_type = ""
        _select_class = false
        _select_child = false
        _sec_id = ""
        _code = ""
        _term_defalut = ""
        _search_key = ""
        _term_model = null
        _month_model = null
        _week_model = null
        _class_model = null
        _child_model = null
        _grade_model = null
        _chose_flag = false
        // A new empty list is assigned rather than clearing the old one.
        _term_list = ArrayList()
        super.finish()
    }

    // Unregisters the receiver if finish() has not already done so, using the same _br_tag guard.
    override fun onDestroy() {
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_list)
        }
        super.onDestroy()
    }
}
