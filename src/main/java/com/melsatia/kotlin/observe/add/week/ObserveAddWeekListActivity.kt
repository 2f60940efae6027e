/*
 * Shows the weeks of a term as a list and lets the user pick one week. onCreate reads the already
 * chosen week and the broadcast action from the intent, sets up the list, then asks the week-list
 * presenter for the weeks of the term id that was passed in. The presenter answers through
 * _get_disinfect_week_list. On success that callback hands the rows, the preselected week and the
 * broadcast action to ObserveAddWeekListAdapter, which reports the pick back; otherwise it swaps
 * the list for the empty-data panel.
 */
package com.melsatia.kotlin.observe.add.week

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.R

import hzkj.hzkj_data_library.base.global._presenter_disinfect_week_list
import hzkj.hzkj_data_library.data.entity.ekinder.disinfect.DisinfectWeekListModel
import hzkj.hzkj_data_library.data.view.ekinder.disinfect.ViewDisinfectWeekListInterface

class ObserveAddWeekListActivity : BaseActivity(), ViewDisinfectWeekListInterface {
    /** ********************** 业务变量 **************************/
    private var _adapter: ObserveAddWeekListAdapter? = null
    /** 传递的对象 -- 周次 */
    private var _select_model: DisinfectWeekListModel.ObjModel? = null
    /** activity标题 */
    private val _activity_title = "选择周次"
    /** 传递的 -- 目标广播 */
    private var _br_name: String? = ""

    /**
     * 重写 -- 生命周期
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // _init_bundle has to run before the request, so that _select_model and _br_name are
        // already set when the callback builds the adapter. A missing _term_id is sent as an empty
        // string.
        super.onCreate(savedInstanceState)

        // 初始化 -- 数据
        _init_bundle()
        // 初始化 -- 控件
        _init_view()
        // 获取 -- 数据
        _presenter_disinfect_week_list(this)._get_disinfect_week_list(intent.getStringExtra("_term_id") ?: "")
    }

    /**
     * 初始化 -- 数据
     */
    private fun _init_bundle() {
        // 接受 -- 传递的周次数据
        _select_model = intent.getSerializableExtra("_observe_week_model") as DisinfectWeekListModel.ObjModel?
        _br_name = intent.getStringExtra("_GET_OBSERVE_WEEK")
    }

    /**
     * 初始化 -- 控件
     */
    private fun _init_view() {
        _init_action(R.layout.activity_department_list_layout_kt)
        findViewById<TextView>(R.id._action_title).setText(_activity_title)
        findViewById<RecyclerView>(R.id._department_list_recycle).setLayoutManager(LinearLayoutManager(this))
    }

    /**
     * Only a successful result with at least one week shows the list. A failure, or zero weeks
     * returned for the term, shows the error panel instead. Each success builds a new adapter that
     * replaces the previous one, and the paging and refresh arguments are not used here.
     */
    override fun _get_disinfect_week_list(_result: Boolean, _interface_name: String, _model: ArrayList<DisinfectWeekListModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any?>?) {
        if (_result && _model.size > 0) {
            // 显示 -- 周次列表
            findViewById<RecyclerView>(R.id._department_list_recycle).setVisibility(View.VISIBLE)
            // 隐藏 -- 没有数据提示
            findViewById<RelativeLayout>(R.id._department_list_error).setVisibility(View.GONE)
            // 创建 -- 适配器
            _adapter = ObserveAddWeekListAdapter(_br_name, this, _select_model, _model, R.layout.item_department_list_kt)
            findViewById<RecyclerView>(R.id._department_list_recycle)?.adapter = _adapter
        } else {
            // 隐藏 -- 周次列表
            findViewById<RecyclerView>(R.id._department_list_recycle).setVisibility(View.GONE)
            // 显示 -- 没有数据提示
            findViewById<RelativeLayout>(R.id._department_list_error).setVisibility(View.VISIBLE)
        }
    }

    /**
     * 重写 -- 获取当前权限
     */
    override fun _get_user_permission() {

    }

    /**
     * 重写 -- 设置权限
     */
    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }
}
