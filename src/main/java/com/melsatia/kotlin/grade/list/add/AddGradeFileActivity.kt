/*
 * Collects the details for a new office document: a title, a file type or a template, and a term,
 * month, week, grade, class or child, depending on the intent flags. Terms, weeks and classes come
 * back by broadcast from picker screens. Months, grades and children come from presenter callbacks
 * and are chosen from a popup menu. A term change clears the term-dependent choices and reloads
 * the months, and a class change clears the child and reloads the children. The options menu runs
 * the validation and the creation request. A successful reply opens the web editor and closes this
 * screen, and finish or onDestroy unregisters the receivers once.
 */
package com.melsatia.kotlin.grade.list.add

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu

import androidx.recyclerview.widget.LinearLayoutManager

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.gardenstand.term.GardenStandTermListActivity
import com.melsatia.kotlin.grade.web.OfficeFileEditWebActivity
import com.melsatia.kotlin.observe.add.classes.ObserveAddClassListActivity
import com.melsatia.kotlin.observe.add.week.ObserveAddWeekListActivity
import com.melsatia.org.R
import com.melsatia.org.util.dialog.LoadingUtil

import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_disinfect_month_list
import hzkj.hzkj_data_library.base.global._presenter_garden_stand_term_list
import hzkj.hzkj_data_library.base.global._presenter_grade_class_child_list
import hzkj.hzkj_data_library.base.global._presenter_lesson_library_domain_grade_type_list
import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.base.user.get_user_id
import hzkj.hzkj_data_library.base.user.get_user_name
import hzkj.hzkj_data_library.data.entity.ekinder.disinfect.DisinfectMonthListModel
import hzkj.hzkj_data_library.data.entity.ekinder.disinfect.DisinfectWeekListModel
import hzkj.hzkj_data_library.data.entity.ekinder.gardenstand.GardenStandTermListModel
import hzkj.hzkj_data_library.data.entity.ekinder.grade.GradeClassChildListModel
import hzkj.hzkj_data_library.data.entity.ekinder.grade.GradeClassListModel
import hzkj.hzkj_data_library.data.entity.ekinder.grade.OfficeTemplateModel
import hzkj.hzkj_data_library.data.entity.ekinder.grade.ResultObjModel
import hzkj.hzkj_data_library.data.entity.ekinder.lessonlibrary.LessonLibraryDomainGradeTypeListModel
import hzkj.hzkj_data_library.data.entity.menu.MenuListModel
import hzkj.hzkj_data_library.data.presenter.base._request
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ekinder.disinfect.ViewDisinfectMonthListInterface
import hzkj.hzkj_data_library.data.view.ekinder.gardenstand.ViewGardenStandTermListInterface
import hzkj.hzkj_data_library.data.view.ekinder.grade.ViewGradeClassChildListInterface
import hzkj.hzkj_data_library.data.view.ekinder.lessonlibrary.ViewLessonLibraryDomainGradeTypeListInterface
import hzkj.hzkj_data_library.ui.date.DateFormatUtil
import hzkj.hzkj_data_library.ui.keyboard.KeyBoardUtil
import hzkj.hzkj_data_library.ui.switchview.SwitchView

import java.util.ArrayList
import java.util.Date
import java.util.HashMap

import kotlinx.android.synthetic.main.activity_add_grade_file_kt.*

import org.json.JSONObject
import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.broadcast.BroadCastUtil

class AddGradeFileActivity : BaseActivity()
        , ViewGradeClassChildListInterface
        , ViewLessonLibraryDomainGradeTypeListInterface
        , View.OnClickListener
        , ViewBaseResultInterface
        , ViewGardenStandTermListInterface
        , ViewDisinfectMonthListInterface {

    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    override fun _get_user_permission() {
    }

    // Registered action names that the picker screens receive as extras. Each picker broadcasts
    // its result under the name it was given, and the matching receiver below listens for it.
    private val _activity_title = "新建文件"
    private var _loading_util: LoadingUtil? = null
    private val _BR_TERM_NAME = "_observe_add_br_term"
    private val _BR_WEEK_NAME = "_observe_add_br_week"
    private val _BR_CLASS_NAME = "_observe_add_br_class"
    // Stays true until the receivers have been unregistered, so that finish and onDestroy
    // unregister them only once between them.
    private var _br_tag = true
    private var _select_grade = false    //是否显示年级选择
    private var _select_class = false    //是否显示班级选择
    private var _select_child = false    //是否显示幼儿选择
    // Compared with "Dr" in _get_base_result to pick the draft or publish toast text.
    private var _commit_state = ""
    private var _office_model: OfficeTemplateModel.MsgModel.ObjModel? = null    //office文件模版信息
    private var _file_type = ""    //选择的office文件类型
    private var _select_type = ""    //按照学期还是月份还是周次筛选
    private var _term_model: GardenStandTermListModel.MsgModel.ObjModel? = null //学期信息
    private var _month_model: DisinfectMonthListModel.ObjModel? = null  //月份信息
    private var _week_model: DisinfectWeekListModel.ObjModel? = null //周次信息
    private var _class_model: GradeClassListModel.MsgModel.ObjModel? = null    //班级信息
    private var _child_model: GradeClassChildListModel.MsgModel.ObjModel? = null    //幼儿信息
    private var _grade_model: LessonLibraryDomainGradeTypeListModel.MsgModel.ObjModel? = null //年级信息
    // Popup menu sources built by the month, grade and child callbacks. _menu_id holds the 1-based
    // sequence number, and _menu_remark holds the entity id where one exists.
    private var _month_menu_list_model = ArrayList<MenuListModel>()
    private var _grade_menu_list_model = ArrayList<MenuListModel>()
    private var _child_menu_list_model = ArrayList<MenuListModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The selection flags are read before _init_view because it uses them to decide which rows
        // to show.
        _select_type = intent?.getStringExtra("_select_type") ?: ""

        _select_grade = getIntent().getBooleanExtra("_select_grade", false)

        _select_class = getIntent().getBooleanExtra("_select_class", false)

        _select_child = getIntent().getBooleanExtra("_select_child", false)

        // The synthetic view references used after this call depend on the layout that
        // _init_action receives.
        _init_view()

        //接收学期状态改变
        BroadCastUtil.getIns(this)._get_broadcast(_BR_TERM_NAME, _observe_term_br)
        //接收周次选择
        BroadCastUtil.getIns(this)._get_broadcast(_BR_WEEK_NAME, _observe_week_br)
        //接收班级选择
        BroadCastUtil.getIns(this)._get_broadcast(_BR_CLASS_NAME, _observe_class_br)
        //接收模版选择
        BroadCastUtil.getIns(this)._get_broadcast("_office_file_type_model", _office_file_type_br)

        // Loads the term list, and _get_gardenstand_term_list pre-selects the default term and
        // then requests the months.
        _presenter_garden_stand_term_list(this)._get_gardenstand_term_list()

        // _template_req is a lambda property, so it is invoked here rather than called as a
        // method.
        _template_req()

        _get_grade_data()
    }

    //初始化View
    private fun _init_view() {

        _init_action(R.layout.activity_add_grade_file_kt)

        _action_title.text = _activity_title

        _office_temple_recycler.layoutManager = LinearLayoutManager(this)

        // Each toggle shows either the manual file-type row or the template list, never both. It
        // then passes a fixed state to the switch, which _create_offic_file and
        // _create_new_file_req later read through `state`.
        _use_temple_switch.setOnStateChangedListener(object : SwitchView.OnStateChangedListener {
            override fun toggleToOn() {
                _add_grade_file_type_rel.visibility = View.GONE
                _office_temple_recycler.visibility = View.VISIBLE
                _use_temple_switch.toggleSwitch(4)
            }

            override fun toggleToOff() {
                _add_grade_file_type_rel.visibility = View.VISIBLE
                _office_temple_recycler.visibility = View.GONE
                _use_temple_switch.toggleSwitch(1)
            }
        })

        // The term row appears for "T", "T-M" and "T-W". The month row appears only with "T-M" and
        // the week row only with "T-W".
        if (_select_type == "T" || _select_type == "T-M" || _select_type == "T-W") {
            _read_over_add_term_rel.visibility = View.VISIBLE

            if (_select_type == "T-M") {
                _read_over_add_month_rel.visibility = View.VISIBLE
            }

            if (_select_type == "T-W") {
                _read_over_add_week_rel.visibility = View.VISIBLE
            }
        }

        // The grade flag overrides the class and child flags, so with _select_grade set, neither
        // the class row nor the child row is shown.
        if (_select_grade) {
            _read_over_grade_rel.visibility = View.VISIBLE
        } else {
            if (_select_class) {
                _read_over_add_class_rel.visibility = View.VISIBLE
            }

            if (_select_child) {
                _read_over_add_child_rel.visibility = View.VISIBLE
            }
        }
    }

    override fun onClick(_view: View?) {

        when (_view?.id) {

            // The two checkboxes act as a single choice, and _file_type records which one was
            // chosen.
            R.id._word_chose_lin -> {
                _word_check_box.isChecked = true
                _excel_check_box.isChecked = false
                _file_type = "word"
            }

            R.id._excel_chose_lin -> {
                _word_check_box.isChecked = false
                _excel_check_box.isChecked = true
                _file_type = "excel"
            }

            // The current term is passed along when one exists, and the picker replies through a
            // broadcast on _BR_TERM_NAME.
            R.id._read_over_add_term_rel -> {
                if (_term_model != null) {
                    startActivity<GardenStandTermListActivity>(
                            "_GET_GARDENSTAND_TERM" to _BR_TERM_NAME,
                            "_gardenstand_term_model" to _term_model
                    )
                } else {
                    startActivity<GardenStandTermListActivity>(
                            "_GET_GARDENSTAND_TERM" to _BR_TERM_NAME
                    )
                }
            }

            R.id._read_over_add_month_rel -> {
                // The month menu is empty until _get_disinfect_month_list succeeds for the
                // selected term.
                if (_month_menu_list_model.size == 0) {
                    _hzkj_toast_error(this, "没有月份可以筛选")
                } else {
                    _load_menu("_month", _month_menu_list_model, _observe_add_month_name)
                }
            }

            // Weeks belong to a term, so the picker needs _term_model's id. The existing week is
            // passed along so the picker can show it.
            R.id._read_over_add_week_rel -> {
                if (_term_model == null) {
                    _hzkj_toast_error(this, "请先选择学期")
                } else {
                    if (_week_model != null) {
                        startActivity<ObserveAddWeekListActivity>(
                                "_term_id" to _term_model!!.id
                                , "_GET_OBSERVE_WEEK" to _BR_WEEK_NAME
                                , "_observe_week_model" to _week_model
                        )
                    } else {
                        startActivity<ObserveAddWeekListActivity>(
                                "_term_id" to _term_model!!.id
                                , "_GET_OBSERVE_WEEK" to _BR_WEEK_NAME
                        )
                    }
                }
            }

            // The grade menu is filled once in onCreate, through _get_grade_data.
            R.id._read_over_grade_rel -> {
                if (_grade_menu_list_model.size == 0) {
                    _hzkj_toast_error(this, "没有月份可以选择")
                } else {
                    _load_menu("_grade", _grade_menu_list_model, _read_over_grade_name)
                }
            }

            // The class picker needs a term id, just like the week picker.
            R.id._read_over_add_class_rel -> {
                if (_term_model == null) {
                    _hzkj_toast_error(this, "请先选择学期")
                } else {
                    if (_class_model != null) {
                        startActivity<ObserveAddClassListActivity>(
                                "_term_id" to _term_model!!.id
                                , "_GET_OBSERVE_CLASS" to _BR_CLASS_NAME
                                , "_observe_class_model" to _class_model
                        )
                    } else {
                        startActivity<ObserveAddClassListActivity>(
                                "_term_id" to _term_model!!.id
                                , "_GET_OBSERVE_CLASS" to _BR_CLASS_NAME
                        )
                    }
                }
            }

            // Children are loaded per class, so a class must be chosen and its child list must be
            // non-empty.
            R.id._read_over_add_child_rel -> {
                if (_class_model == null) {
                    _hzkj_toast_error(this, "请先选择班级")
                } else if (_child_menu_list_model.size == 0) {
                    _hzkj_toast_error(this, "没有幼儿可以选择")
                } else {
                    _load_menu("_child", _child_menu_list_model, _read_over_add_child_name)
                }
            }
        }
    }

    /**
     * 获取班级对应幼儿
     */
    private fun _get_class_child_data() {
        // An unset term or class is sent as an empty string rather than null.
        _presenter_grade_class_child_list(this)._get_grade_class_child_list(
                _term_model?.id ?: ""
                , _class_model?.id ?: ""
        )
    }

    override fun _get_grade_class_child_list(_result: Boolean, _interface_name: String, _model: ArrayList<GradeClassChildListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any?>?) {
        // The child menu is cleared on every reply and refilled only on a successful, non-empty
        // reply.
        _child_menu_list_model.clear()

        if (_result && _model.size > 0) {

            // Sequence numbers start at 1 and become the popup item ids. For example, three
            // children get the ids "1", "2" and "3", and their infant_id is kept as the remark.
            for (i in 0.._model.size - 1) {
                _model[i].seq_no = (i + 1).toString()

                val m = MenuListModel(_model[i].seq_no, _model[i].infant_name, _model[i].infant_id)

                _child_menu_list_model.add(m)
            }
        }
    }

    /**
     * 获取年级数据
     */
    private fun _get_grade_data() {
        _presenter_lesson_library_domain_grade_type_list(this)._get_lesson_library_domain_grade_type_list()
    }

    // Unlike the child callback, an empty or failed reply leaves the previous grade menu
    // unchanged.
    override fun _get_lesson_library_domain_grade_type_list(_result: Boolean, _interface_name: String, _model: ArrayList<LessonLibraryDomainGradeTypeListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any?>?) {
        if (_result && _model.size > 0) {

            _grade_menu_list_model.clear()

            // The first grade entry is dropped before numbering. A reply of four grades therefore
            // yields three menu items, numbered 1 to 3.
            _model.removeAt(0)

            for (i in 0.._model.size - 1) {
                _model[i].seq_no = i + 1
                // The grade id goes into the remark as a string, and the "_grade" menu branch
                // parses it back with toInt.
                val m = MenuListModel(_model[i].seq_no.toString(), _model[i].name, _model[i].id.toString())
                _grade_menu_list_model.add(m)
            }
        }
    }

    /**
     * 获取月份数据列表
     */
    private fun _get_month_data() {
        // When no term is known yet, the request is sent with an empty term id.
        _presenter_disinfect_month_list(this)._get_disinfect_month_list(_term_model?.id ?: "")
    }

    // Rebuilds the month menu and pre-selects the month whose month_id equals today's date as
    // formatted by _get_time_5.
    override fun _get_disinfect_month_list(_result: Boolean, _interface_name: String, _model: ArrayList<DisinfectMonthListModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any?>?) {
        if (_result && _model.size > 0) {

            _month_menu_list_model.clear()

            for (i in 0.._model.size - 1) {
                _model[i].seq_no = (i + 1).toString()

                // A fresh DateFormatUtil and Date are created on each pass through the loop. If
                // several entries match, the last one stays selected.
                if (DateFormatUtil()._get_time_5(Date()) == _model[i].month_id) {
                    _month_model = _model[i]

                    _observe_add_month_name.text = _model[i].month_id
                }

                // For months, the month_id serves as both the name and the remark.
                val m = MenuListModel(_model[i].seq_no, _model[i].month_id, _model[i].month_id)

                _month_menu_list_model.add(m)
            }
        }
    }

    /**
     * 加载筛选内容
     */
    fun _load_menu(_type: String, _menu_list: ArrayList<MenuListModel>, _view: View) {
        // Each entry's numeric _menu_id becomes the item id, and the insertion index i becomes its
        // order, so the popup lists items in the list's order.
        val p = PopupMenu(this, _view)
        val menu = p.menu
        for (i in 0.._menu_list.size - 1) {
            menu.add(0, _menu_list[i]._menu_id?.toInt() ?: 0, i, _menu_list[i]._menu_name)
        }
        // The clicked id is matched back to the list by comparing it with each _menu_id, and the
        // loop stops at the first match. The listener returns true whether or not a match is
        // found.
        p.setOnMenuItemClickListener { item ->
            for (i in 0.._menu_list.size - 1) {
                // 判断选中的哪一个item
                if (item.itemId == _menu_list[i]._menu_id?.toInt()) {
                    // Each branch builds a new model that holds only the chosen key, such as
                    // month_id, grade id or infant_id, rather than reusing the model returned by
                    // the server.
                    when (_type) {

                        "_month" -> {
                            _month_model = DisinfectMonthListModel.ObjModel()

                            _month_model?.month_id = _menu_list[i]._menu_name

                            _observe_add_month_name.text = (_month_model?.month_id) ?: ""
                        }

                        "_grade" -> {
                            _grade_model = LessonLibraryDomainGradeTypeListModel.MsgModel.ObjModel()
                            _grade_model?.id = _menu_list[i]._menu_remark.toInt()
                            _read_over_grade_name.text = _menu_list[i]._menu_name ?: ""
                        }

                        "_child" -> {
                            _child_model = GradeClassChildListModel.MsgModel.ObjModel()
                            _child_model?.infant_id = _menu_list[i]._menu_remark
                            _read_over_add_child_name.text = _menu_list[i]._menu_name ?: ""
                        }
                    }

                    break
                }
            }
            true
        }
        p.show()
    }

    //接收学期选择的广播
    private val _observe_term_br = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // If the cast yields null, the term is cleared, but the labels and the dependent
            // choices stay as they were.
            _term_model = intent?.getSerializableExtra("_gardenstand_term_model") as? GardenStandTermListModel.MsgModel.ObjModel

            if (_term_model != null) {

                _observe_add_term_name.text = (_term_model?.other_name).toString()

                // The month, week, class and child all depend on the term, so their models and
                // labels are reset before the months are reloaded. The grade choice is not reset.
                _month_model = null
                _observe_add_month_name.text = ""

                _week_model = null
                _observe_add_week_name.text = ""

                _class_model = null
                _observe_add_class_name.text = ""

                _child_model = null
                _read_over_add_child_name.text = ""

                _get_month_data()
            }
        }
    }

    //接收周次选择的广播
    private val _observe_week_br = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // A missing or mistyped extra leaves _week_model null, and the label is then left
            // unchanged.
            _week_model = intent?.getSerializableExtra("_observe_week_model") as? DisinfectWeekListModel.ObjModel

            if (_week_model != null) {
                // The label puts the week number between fixed prefix and suffix characters. For
                // example, week_no 3 produces "第3周".
                _observe_add_week_name.text = "第" + (((_week_model?.week_no) ?: null).toString()) + "周"
            }
        }
    }

    //接收班级选择的广播
    private val _observe_class_br = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // A new class clears the chosen child and reloads that class's children through
            // _get_class_child_data.
            _class_model = intent?.getSerializableExtra("_observe_class_model") as? GradeClassListModel.MsgModel.ObjModel

            if (_class_model != null) {
                _observe_add_class_name.text = _class_model?.name.toString()

                _child_model = null
                _read_over_add_child_name.text = ""

                _get_class_child_data()
            }
        }
    }

    //接收幼儿选择的广播
    private val _observe_child_br = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            _child_model = intent?.getSerializableExtra("_observe_child_model") as? GradeClassChildListModel.MsgModel.ObjModel

            if (_class_model != null) {
                _read_over_grade_name.text = ((_class_model?.name) ?: null).toString()
            }
        }
    }

    //接收office文件类型的选择
    private val _office_file_type_br = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // The template chosen elsewhere is stored here and used by _create_new_file_req for
            // the file type and the file path.
            _office_model = intent?.getSerializableExtra("_office_model") as? OfficeTemplateModel.MsgModel.ObjModel
        }
    }

    /**
     * 获取office文件模版列表
     */
    val _template_req: () -> Unit = {
        val map = mapOf(
                "_interface_name" to "/api/userreview/selectSectorTemplateAjax",
                "sector_id" to (intent?.getStringExtra("_sec_id") ?: null).toString()
        )

        _request(this, map, OfficeTemplateModel()) { _, _, _, _model ->
            val m = _model as? OfficeTemplateModel

            // The adapter receives the template list, or an empty list when msg.obj is null. The
            // "use template" row is shown only when at least one template exists.
            if (m != null) {
                _office_temple_recycler.adapter = AddOfficeFileAdapter(this@AddGradeFileActivity, m.msg?.obj
                        ?: ArrayList(), R.layout.activity_add_office_file_template_item)

                if (m.msg.obj.size > 0) {
                    _use_template_rel.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * 生成office文件
     */
    private fun _create_offic_file() {
        // The checks run in order and only the first failure shows a toast. For example, with
        // _select_type "T-W" and a term chosen but no week, the week message appears and no
        // request is sent.
        if (_office_add_title.text == null || _office_add_title.text.isEmpty()) {
            _hzkj_toast_error(this, "请输入文件标题")
        } else if (_term_model == null && _select_type.contains("T")) {
            _hzkj_toast_error(this, "请选择学期")
        } else if (_month_model == null && _select_type == "T-M") {
            _hzkj_toast_error(this, "请选择月份")
        } else if (_week_model == null && _select_type == "T-W") {
            _hzkj_toast_error(this, "请选择周次")
        } else if ((_grade_model == null) && _select_grade) {
            _hzkj_toast_error(this, "请选择年级")
        } else if (_class_model == null && _select_class) {
            _hzkj_toast_error(this, "请选择班级")
        } else if (_child_model == null && _select_child) {
            _hzkj_toast_error(this, "请选择幼儿")
        } else if (_use_temple_switch.state == 1) {
            if (_file_type.isEmpty()) {
                _hzkj_toast_error(this, "请选择文档类型")
            } else {
                // The loading dialog is created before the request, and the response callback
                // dismisses it.
                _init_dialog()

                _create_new_file_req()
            }
        } else if (_office_model == null) {
            _hzkj_toast_error(this, "请选择模版")
        } else {
            _init_dialog()

            _create_new_file_req()
        }
    }

    /**
     * 创建laoding dialog
     */
    private fun _init_dialog() {
        // Each call replaces _loading_util with a new instance, and the dismiss in the request
        // callback acts on the latest one.
        _loading_util = LoadingUtil()
        _loading_util?._get_dialog(this, "loading")
    }

    /**
     * 创建文件
     */
    val _create_new_file_req: () -> Unit = {
        val _sec_id = intent.getStringExtra("_sec_id")

        val branch_id = get_branch_id(this)

        val user_id = get_user_id(this)

        val user_name = get_user_name(this)

        val file_type = if (_use_temple_switch.state == 1) {
            // The file type comes from the checkboxes when the switch state is 1, and from the
            // template's purpose otherwise.
            _file_type
        } else {
            _office_model?.purpose ?: ""
        }

        val file_path = if (_use_temple_switch.state == 1 || _office_model == null) {
            ""
        } else {
            // A template file path is sent only when a template is in use and present. In every
            // other case the path is empty.
            _office_model?.file_path ?: ""
        }

        val title = _office_add_title.text

        val term_id = (_term_model?.id ?: "")

        val month_id = (_month_model?.month_id ?: "")

        val grade_id = _grade_model?.id
                ?: _class_model?.grade ?: ""

        val week_id = (_week_model?.id ?: "")

        val class_id = (_class_model?.id ?: "")

        val class_name = (_class_model?.name ?: "")

        val child_id = (_child_model?.infant_id ?: "")

        val dir_id = intent?.getStringExtra("_dir_id")

        val process_file = mapOf(
                "term_id" to term_id,
                "month_id" to month_id,
                "grade_id" to grade_id,
                "week_id" to week_id,
                "class_id" to class_id,
                "class_name" to class_name,
                "infant_id" to child_id,
                "dir_id" to dir_id
        )

        val _map = mapOf(
                "_interface_name" to "/api/userreview/createNewFileAjax",
                "sector_id" to (_sec_id ?: ""),
                "branch_id" to (branch_id ?: "0"),
                "user_id" to (user_id ?: "0"),
                "user_name" to (user_name ?: ""),
                "file_type" to file_type,
                "file_path" to file_path,
                "title" to title,
                "process_file" to JSONObject(process_file)
        )

        _request(this, _map, ResultObjModel()) { _, _, _, _model ->
            val m = _model as? ResultObjModel

            // The dialog is dismissed before the reply is checked, so it closes on failure as well
            // as on success.
            _loading_util?._get_dialog_dismiss()

            // A non-null msg.obj is treated as the link to the created document, and any other
            // reply produces the failure toast.
            if (m?.msg?.obj != null) {

                val _doc_link = m.msg.obj

                // Both the https and the http form of the fixed resource host prefix are stripped,
                // so the editor receives the path relative to that host. A link with neither
                // prefix is passed through unchanged.
                val file_path = _doc_link
                        .removePrefix("https://res.school-files.example/")
                        .removePrefix("http://res.school-files.example/")

                startActivity<OfficeFileEditWebActivity>(
                        "_file_path" to file_path
                )

                // The "_refresh_file_list" broadcast tells listening screens to reload their file
                // lists before this screen closes.
                sendBroadcast(Intent("_refresh_file_list"))

                // The overridden finish also closes the keyboard and unregisters the receivers.
                finish()
            } else {
                _hzkj_toast_error(this, "创建失败！")
            }
        }
    }

    //提交回调
    override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any?>?) {
        // A success broadcasts "_get_br_observe_list" and closes the screen. A failure only shows
        // a toast, keeping the screen open.
        if (_result) {

            sendBroadcast(Intent("_get_br_observe_list"))

            if (_commit_state == "Dr") {
                _hzkj_toast(this, "草稿保存成功")
            } else {
                _hzkj_toast(this, "案例发布成功")
            }

            finish()
        } else {
            if (_commit_state == "Dr") {
                _hzkj_toast(this, "草稿保存失败")
            } else {
                _hzkj_toast(this, "案例发布失败")
            }
        }
    }

    // The term marked is_default "Y" is pre-selected, with only its id copied. If several terms
    // are marked, the last one in the list wins.
    override fun _get_gardenstand_term_list(_result: Boolean, _interface_name: String, _model: ArrayList<GardenStandTermListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any?>?) {
        if (_result && _model.size > 0) {
            for (i in 0.._model.size - 1) {
                if (_model[i].is_default == "Y") {
                    _term_model = GardenStandTermListModel.MsgModel.ObjModel()

                    _term_model?.id = _model[i].id

                    _observe_add_term_name.text = _model[i].other_name

                }
            }

            // Months are requested on any non-empty reply, even when no term was marked default,
            // in which case the term id sent is empty.
            _get_month_data()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.base_add_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The options menu's select action is the only path into validation and file creation.
            R.id.action_select -> _create_offic_file()
        }

        // The result of super is returned even after the select action has been handled.
        return super.onOptionsItemSelected(item)
    }

    override fun finish() {
        // The keyboard is closed before the screen finishes.
        KeyBoardUtil._close_key_board(this, _observe_add_content)

        // finish and onDestroy both unregister the receivers, and the shared flag ensures this
        // happens only the first time either one runs.
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_observe_term_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_observe_week_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_observe_class_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_office_file_type_br)
        }

        super.finish()
    }

    override fun onDestroy() {
        // Covers the case where the activity is destroyed without first going through this class's
        // finish.
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_observe_term_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_observe_week_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_observe_class_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_office_file_type_br)
        }
        super.onDestroy()
    }
}
