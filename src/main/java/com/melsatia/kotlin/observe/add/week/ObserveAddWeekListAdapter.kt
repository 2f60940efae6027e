/*
 * Binds week rows for the week picker and turns a tap into the selection result. The preselected
 * week passed in is adopted lazily on the first bind. The selected row gets the highlight colour
 * and a visible switch image. The _select flag stops that default from being restored after the
 * user has cleared it. Tapping another week broadcasts it under the _br_name action and closes the
 * hosting activity.
 */
package com.melsatia.kotlin.observe.add.week

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.melsatia.org.R

import hzkj.hzkj_data_library.data.entity.ekinder.disinfect.DisinfectWeekListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import java.io.Serializable

import kotlin.TypeCastException

import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * Rows are matched to the selection by id, not by object identity, so a preselected week held as a
 * different object still highlights the row with the same id.
 */
class ObserveAddWeekListAdapter(_br_name: String?, _context: Activity, _param_select_model: DisinfectWeekListModel.ObjModel?, _list: ArrayList<DisinfectWeekListModel.ObjModel>, _layout: Int) : BaseRecyclerNoAutoAdapter<DisinfectWeekListModel.ObjModel>(_list, _layout) {
    /** 当前上下文 */
    val _context: Activity = _context
    /** 传递的条目数据 */
    val _param_select_model: DisinfectWeekListModel.ObjModel? = _param_select_model
    /** 选中的条目数据 */
    var _select_model: DisinfectWeekListModel.ObjModel? = null
    /** 传递的 -- 目标广播 */
    val _br_name = _br_name

    /** 是否 -- 手动点击了条目 */
    private var _select = false

    /**
     * 重写 -- 绑定子项数据
     */
    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: DisinfectWeekListModel.ObjModel?, _index: Int) {
        // 如果 -- 选中的条目对象为空，并且有默认传递 并且没有手动点击条目
        if (_param_select_model != null && _select_model == null && !_select) {
            // 为选中条目对象返回默认
            _select_model = _param_select_model
        }
        // Rows with a null model are left as they were. For example, with selected id 7, only the
        // row with id 7 is coloured; every other row is reset, because recycled views keep their
        // last colour.
        if (_model != null) {
            // 获取 -- 周次名称指针
            val _item_department_name = _holder?.itemView?.findViewById<TextView>(R.id._department_list_item_name)
                    ?: throw  TypeCastException("null cannot be cast to non-null type android.widget.TextView")
            // 获取 -- 周次选中状态指针
            val _item_department_switch = _holder?.itemView?.findViewById<ImageView>(R.id._department_list_item_switch)
                    ?: throw  TypeCastException("null cannot be cast to non-null type android.widget.ImageView")
            // 如果 -- 当前条目为选中条目
            if (_select_model != null && _select_model!!.id == _model.id) {
                // 变色 -- 周次名称字体
                _item_department_name.setTextColor(Color.parseColor("#209e70"))
                // 显示 -- 选中状态
                _item_department_switch.visibility = View.VISIBLE
            } else {
                // 重置 -- 周次名称字体颜色
                _item_department_name.setTextColor(Color.parseColor("#000000"))
                // 隐藏 -- 选中状态
                _item_department_switch.visibility = View.GONE
            }
            // 设置 -- 周次名称
            _item_department_name.text = "第${_model.week_no}周"

            // Setting _select first stops later binds from falling back to _param_select_model.
            // Tapping the selected row only redraws the list and sends nothing. Picking a new row
            // sends it as a Serializable extra named _observe_week_model, then finishes the
            // activity.
            _holder?.itemView?.setOnClickListener {
                // 手动点击条目
                _select = true
                // 如果 -- 当前条目和选中条目一致
                if (_select_model != null && _select_model!!.id == _model.id) {
                    // 取消 -- 选中条目
                    _select_model = null
                    // 刷新 -- 列表
                    notifyDataSetChanged()
                } else {
                    // 选中 -- 当前条目
                    _select_model = _model
                    // 发送 -- 选中的周次
                    _context.sendBroadcast(Intent(_br_name).putExtra("_observe_week_model", _select_model!! as Serializable))
                    // 销毁当前页面
                    _context.finish()
                    // 刷新 -- 列表
                    notifyDataSetChanged()
                }
            }
        }
    }
}
