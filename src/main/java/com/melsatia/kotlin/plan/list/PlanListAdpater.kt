/*
 * Binds one plan row: it sets the content title, an optional origin tag shown as a coloured badge,
 * and a completion label derived from task counts. It also writes a time-and-creator line and sets
 * a click that opens PlanInfoActivity with the plan id, the _show_type flag and source
 * "individual". If either the model or the context is null, the row is left unchanged.
 */
package com.melsatia.kotlin.plan.list

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView

import com.melsatia.kotlin.plan.info.PlanInfoActivity
import com.melsatia.org.R

import hzkj.hzkj_data_library.data.entity.ekinder.plan.PlanListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.view.recyle.SmartViewHolder

class PlanListAdpater(val _show_type: Boolean, val _context: Context?, _list: ArrayList<PlanListModel.MsgModel.ObjModel.ListModel>, _layout: Int) : BaseRecyclerNoAutoAdapter<PlanListModel.MsgModel.ObjModel.ListModel>(_list, _layout) {


    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: PlanListModel.MsgModel.ObjModel.ListModel?, _index: Int) {
        // A recycled view whose model or context is null keeps all text and listeners from its
        // previous row.
        _model?.let { model ->
            _context?.let { context ->

                val _tx_name = _holder?.itemView?.findViewById<TextView>(R.id._item_plan_name)
                val tx_state = _holder?.itemView?.findViewById<TextView>(R.id._item_plan_state)
                val tx_time = _holder?.itemView?.findViewById<TextView>(R.id._item_plan_time)
                val tx_type = _holder?.itemView?.findViewById<TextView>(R.id._item_plan_type)
                _tx_name?.text = model.show_content


                // When shown, only "Y" and "N" set visibility. Any other value leaves the tag as
                // the recycled view had it.
                if (_show_type) {
                    tx_type?.run {
                        when (model.oneself_plan) {
                            "Y" -> {
                                this.visibility = View.VISIBLE
                                text = "个人计划"
                                setBackgroundResource(R.drawable.circle_blue_plan_list_background)
                            }
                            "N" -> {
                                this.visibility = View.VISIBLE
                                text = "他人安排"
                                setBackgroundResource(R.drawable.circle_orange_plan_list_background)
                            }
                            else -> {}
                        }
                    }
                } else tx_type?.visibility = View.GONE

                // Equality is tested first, so 3 of 3 and also 0 of 0 count as done (green). Then
                // 0 of 3 is not done (grey), and 1 of 3 is partly done (teal).
                if (model.cf_task_count == model.task_count) {
                    "已完成".also { tx_state?.text = it }.run { tx_state?.setTextColor(Color.parseColor("#07a86d")) }
                } else {
                    when (model.cf_task_count) {
                        0 -> {
                            "未完成".also { tx_state?.text = it }.run { tx_state?.setTextColor(Color.parseColor("#a3a3a3")) }
                        }
                        else -> {
                            "部分完成".also { tx_state?.text = it }.run { tx_state?.setTextColor(Color.parseColor("#06b8ba")) }
                        }
                    }
                }
                // String concatenation writes a null begin_date or creator_name as the text
                // "null".
                tx_time?.text = "时间：" + model.begin_date + "   安排人：" + model.creator_name

                // A new listener replaces the old one on each bind, so a recycled view always
                // opens the plan it currently shows.
                _holder?.itemView?.setOnClickListener {
                    context.startActivity<PlanInfoActivity>(
                            "_show_type" to _show_type,
                            "_plan_info_id" to model.id
                            , "_plan_info_source" to "individual")
                }
            }

        }
    }


}
