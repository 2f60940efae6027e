/*
 * Shows one record's details, fetched by the id passed in the intent. onCreate sets the layout and
 * title, reads _observe_info_id and asks the observe-info presenter for that record. The answer
 * arrives in _get_observe_info. That callback fills in the title, the creator and date, the joined
 * field names, the child count, the HTML analysis, and a three-column grid of linked children
 * backed by ObserveInfoChildAdpater. A failed request shows the error image instead.
 */
package com.melsatia.kotlin.observe.info

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.R

import hzkj.hzkj_data_library.base.global._presenter_observe_info
import hzkj.hzkj_data_library.data.entity.ekinder.observe.ObserveInfoModel
import hzkj.hzkj_data_library.data.view.ekinder.observe.ViewObserveInfoInterface
import hzkj.hzkj_data_library.ui.grid.GridSpacingItemDecoration

import org.sufficientlysecure.htmltextview.HtmlHttpImageGetter
import org.sufficientlysecure.htmltextview.HtmlTextView

class ObserveInfoActivity : BaseActivity(), ViewObserveInfoInterface {
    /** ********************** 业务变量 **************************/
    /** activity标题 */
    private val _activity_title = "详情"
    /** 当前展示的观察表id */
    private var _observe_id = ""
    /** 页面标记 */
    private var _br_tag = true
    /** 观察表详情 */
    private var _observe_model: ObserveInfoModel.MsgModel.ObjModel? = null

    /**
     * 重写 -- 生命周期
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Reading the id after the view setup works because only the request on the next step uses
        // it. A missing extra requests an empty id.
        super.onCreate(savedInstanceState)

        // 初始化 -- 控件
        _init_view()
        // 初始化 -- 数据
        _init_bundle()
        // 获取数据 -- 观察表详情
        _presenter_observe_info(this)._get_observe_info(_observe_id)
    }

    /**
     * 初始化 -- 数据
     */
    private fun _init_bundle() {
        // 获取 -- 当前观察表id
        _observe_id = intent.getStringExtra("_observe_info_id") ?: ""
    }

    /**
     * 初始化 -- 控件
     */
    private fun _init_view() {
        _init_action(R.layout.activity_observe_info_layout_kt)
        findViewById<TextView>(R.id._action_title).setText(_activity_title)
    }

    /**
     * A null analysis is shown as empty HTML, and remote images inside it are loaded by
     * HtmlHttpImageGetter into the same view. The spacing decoration is added again on every
     * successful callback.
     */
    override fun _get_observe_info(_result: Boolean, _interface_name: String, _model: ObserveInfoModel.MsgModel.ObjModel?, _error: String?) {
        if (_result) {
            // A success with a null model returns at once and leaves the screen as it is, without
            // touching the error image.
            if (_model == null) {
                return
            }
            _observe_model = _model
            // 隐藏 -- 服务器错误界面
            findViewById<ImageView>(R.id._hzkj_error).visibility = View.GONE
            // 显示 -- 观察表标题
            findViewById<TextView>(R.id._observe_info_title).setText(_model.title)
            // 显示 -- 观察表创建人及创建时间
            findViewById<TextView>(R.id._observe_info_date).setText("创建人：${_model.creator_name}   创建时间：${_model.create_date}")
            // 显示 -- 所属领域
            var _case_class_name = ""
            // Joins the case_class_name values with commas and no trailing comma: fields A, B and
            // C give "A,B,C". An empty list leaves only the label.
            for (i in 0 until _model.case_field_list.size) {
                if (i == _model.case_field_list.size - 1) {
                    _case_class_name = "${_case_class_name}${_model.case_field_list[i].case_class_name}"
                } else {
                    _case_class_name = "${_case_class_name}${_model.case_field_list[i].case_class_name},"
                }
            }
            findViewById<TextView>(R.id._observe_info_area).setText("所属领域：${_case_class_name}")
            // 显示 -- 关联幼儿数量
            findViewById<TextView>(R.id._observe_info_child_number).setText("${_model.case_infant_list.size}人")
            // 显示 -- 观察表内容
            findViewById<HtmlTextView>(R.id._observe_info_html).setHtml(_model.analysis ?: "", HtmlHttpImageGetter(findViewById<HtmlTextView>(R.id._observe_info_html)))
            // 设置 -- 布局管理器
            findViewById<RecyclerView>(R.id._observe_info_user_list).layoutManager = GridLayoutManager(baseContext, 3)
            // 设置 -- 子项间距
            findViewById<RecyclerView>(R.id._observe_info_user_list).addItemDecoration(
                    GridSpacingItemDecoration(3, 5, true))
            // 设置 -- 关联幼儿适配器
            findViewById<RecyclerView>(R.id._observe_info_user_list)?.adapter =
                    ObserveInfoChildAdpater(this, _model.case_infant_list, R.layout.activity_observe_info_child_layout)
        } else {
            // 显示 -- 服务器错误界面
            findViewById<ImageView>(R.id._hzkj_error).visibility = View.VISIBLE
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
