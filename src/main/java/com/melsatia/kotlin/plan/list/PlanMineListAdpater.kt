/*
 * Binds one plan row for the own-plans list. It shows the content title, then an origin tag, which
 * is coloured through text colour rather than a background drawable. It also sets a completion
 * label from the counts of finished and total tasks and a time-and-creator line. A click opens
 * PlanInfoActivity with the plan id, _show_type and source "individual". Nothing is bound when the
 * model or the context is null.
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

/**
 * 个人计划
 */
class PlanMineListAdpater(val _show_type: Boolean, val _context: Context?, _list: ArrayList<PlanListModel.MsgModel.ObjModel.ListModel>, _layout: Int) : BaseRecyclerNoAutoAdapter<PlanListModel.MsgModel.ObjModel.ListModel>(_list, _layout) {


    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: PlanListModel.MsgModel.ObjModel.ListModel?, _index: Int) {
        // With a null model or context the recycled view keeps its previous row's content and
        // click target.
        _model?.let { model ->
            _context?.let { context ->

                val _tx_name = _holder?.itemView?.findViewById<TextView>(R.id._item_plan_name)
                val tx_state = _holder?.itemView?.findViewById<TextView>(R.id._item_plan_state)
                val tx_time = _holder?.itemView?.findViewById<TextView>(R.id._item_plan_time)
                val tx_type = _holder?.itemView?.findViewById<TextView>(R.id._item_plan_type)
                _tx_name?.text = model.show_content
                // Tag visibility changes only for "Y" or "N" when shown. Any other value keeps
                // whatever visibility the recycled view last had.
                if (_show_type) {
                    tx_type?.run {
                        when (model.oneself_plan) {
                            "Y" -> {
                                this.visibility = View.VISIBLE
                                text = "个人计划"
                                setTextColor(Color.parseColor("#23b5c2"))
                            }
                            "N" -> {
                                this.visibility = View.VISIBLE
                                text = "他人安排"
                                setTextColor(Color.parseColor("#f08e5e"))
                            }
                            else -> {}
                        }
                    }
                } else tx_type?.visibility = View.GONE

                // A null date or creator name is concatenated as the literal text "null".
                tx_time?.text = "时间：" + model.begin_date + "   安排人：" + model.creator_name
                // Because equality is checked first, 0 of 0 tasks reads as done. Then 0 of 4 is
                // grey not-done, 2 of 4 is teal partial, and 4 of 4 is green done.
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

                // Rebinding replaces the listener, so a click always opens the plan now shown in
                // this row.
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
