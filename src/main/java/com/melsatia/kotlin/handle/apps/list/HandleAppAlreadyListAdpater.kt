/*
 * Binds each already-handled item of a HandleListModel list into a row that shows its title,
 * applicant and creation time. Each row opens a detail screen chosen by the item's context_type.
 * The fragment builds the adapter with the list and the row layout, the base adapter calls
 * onBindViewHolder once per row, and the click listener reads the model that row was bound with.
 * Web detail screens get context_id as a string. The Task*Info screens get the raw context_id, an
 * instance id and _menu_none set to 1. The two storage types open a web screen with a URL built on
 * the spot.
 */
package com.melsatia.kotlin.handle.apps.list

import android.content.Context
import android.view.View
import android.widget.TextView

import com.melsatia.kotlin.handle.apps.others.joinkinder.TaskJoinKinderInfoActivity
import com.melsatia.kotlin.handle.apps.others.maintain.TaskMaintainInfoActivity
import com.melsatia.kotlin.handle.apps.others.purchase.TaskPurchaseInfoActivity
import com.melsatia.kotlin.handle.apps.others.worktime.TaskWorkTimeInfoActivity
import com.melsatia.kotlin.leave.apps.info.LeaveAppInfoWebActivity
import com.melsatia.kotlin.maintain.web.info.MaintainInfoWebActivity
import com.melsatia.kotlin.process.info.ProcessInfoWebActivity
import com.melsatia.kotlin.punchcard.info.PunchCardInfoWebActivity
import com.melsatia.kotlin.purchase.web.info.PurchaseInfoWebActivity
import com.melsatia.kotlin.store.info.handle.StoreHandlerWebActivity
import com.melsatia.kotlin.switchwork.info.SwitchWorkInfoWebActivity
import com.melsatia.org.R

import hzkj.hzkj_data_library.base.global._get_kinder_url
import hzkj.hzkj_data_library.base.global.get_app_context
import hzkj.hzkj_data_library.base.global._set_cloud_or_app
import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.base.user.get_user_id
import hzkj.hzkj_data_library.data.entity.ekinder.handle.HandleListModel
import hzkj.hzkj_data_library.ui.date.DateFormatUtil
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * The context may be null. Rows are bound only when it is present, and every click starts its
 * activity from it.
 */
class HandleAppAlreadyListAdpater(val _context: Context?,
                                  val _list: ArrayList<HandleListModel.MsgModel.ObjModel.ListModel>,
                                  _layout: Int) : BaseRecyclerNoAutoAdapter<HandleListModel.MsgModel.ObjModel.ListModel>(_list, _layout) {

    override fun onBindViewHolder(_holder: SmartViewHolder?,
                                  _model: HandleListModel.MsgModel.ObjModel.ListModel?,
                                  _index: Int) {
        // Every binding step needs all four values. If any of them is null the row is left as it
        // was: no text is set and no new click listener is attached.
        if (_model != null && _holder != null && _context != null && _holder.itemView != null) {

            // 标题
            val title = _holder.itemView.findViewById(R.id._item_handle_title) as TextView
            // 事由
            val cause = _holder.itemView.findViewById(R.id._item_handle_cause) as TextView
            // 时间
            val time = _holder.itemView.findViewById(R.id._item_handle_time) as TextView
            // 申请人
            val creator = _holder.itemView.findViewById(R.id._item_handle_creator) as TextView

            // A missing instance name shows the placeholder 暂无 in the title.
            title.text = if (_model.inst_name == null) "暂无" else _model!!.inst_name

            creator.text = "申请人: " + _model.creator_name
            // create_date is first passed through _get_date_3, and that result is then formatted
            // by _get_time_2, each call on a new DateFormatUtil instance.
            time.text = "创建时间: " + DateFormatUtil()._get_time_2(DateFormatUtil()._get_date_3(_model.create_date))

            // 项目的 item 点击事件.
            _holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    // A context_type that matches none of the branches below falls through the
                    // when with no else, so clicking that row does nothing.
                    when (_model.context_type) {
                        "apply" -> {
                            _context.startActivity<ProcessInfoWebActivity>("_process_id" to _model.context_id.toString())
                        }
                        "ms" -> {
                            _context.startActivity<SwitchWorkInfoWebActivity>("_switchwork_id" to _model.context_id.toString())
                        }
                        "fc" -> {
                            _context.startActivity<PunchCardInfoWebActivity>("_punchcard_id" to _model.context_id.toString())
                        }
                        "LeaveIcd", "Leave" -> {
                            // 请假
                            _set_cloud_or_app(_model.context_type == "LeaveIcd")
                            // The flag set just above is true for LeaveIcd and false for Leave.
                            // After it, both types open the same screen with the same id extra.
                            _context.startActivity<LeaveAppInfoWebActivity>("_leave_app_id" to _model.context_id.toString())
                        }
                        // 维修
                        "Repair" -> {
                            _context.startActivity<MaintainInfoWebActivity>("_purchase_id" to _model.context_id.toString())
                        }
                        // 采购
                        "BuyApp" -> {
                            _context.startActivity<PurchaseInfoWebActivity>("_purchase_id" to _model.context_id.toString())
                        }
                        // 入园
                        "Enter" -> {
                            // Native task screens get the unconverted context_id, this row's id as
                            // the instance id, and _menu_none set to 1.
                            _context.startActivity<TaskJoinKinderInfoActivity>("_join_kinder_info_id" to _model.context_id, "_join_kinder_inst_id" to _model.id, "_menu_none" to 1)
                        }
                        // 设备维护
                        "Fix" -> {
                            _context.startActivity<TaskMaintainInfoActivity>("_maintain_info_id" to _model.context_id, "_maintain_inst_id" to _model.id, "_menu_none" to 1)
                        }
                        // 采购
                        "Purch" -> {
                            _context.startActivity<TaskPurchaseInfoActivity>("_purchase_info_id" to _model.context_id, "_purchase_inst_id" to _model.id, "_menu_none" to 1)
                        }
                        // 工作时间
                        "ExWork" -> {
                            // ExWork differs from the other task screens by passing inst_id rather
                            // than id as the instance id.
                            _context.startActivity<TaskWorkTimeInfoActivity>("_work_info_id" to _model.context_id, "_work_inst_id" to _model.inst_id, "_menu_none" to 1)
                        }
                        // 领用管理
                        "pickOrder" -> {
                            // The detail URL starts from the kinder base URL and adds the branch
                            // and user ids read through the app context. It then adds the order id
                            // from context_id and curr_task_id from this row's id. The lend branch
                            // below differs only in its path and its title.
                            _context.startActivity<StoreHandlerWebActivity>(
                                    "_web_url" to _get_kinder_url() + "/app/storage/lookPickOrderInfoView?branch_id=" + get_app_context()?.let { get_branch_id(it) } + "" + "&user_id=" + get_app_context()?.let { get_user_id(it) } + "&order_id=${_model.context_id}&curr_task_id=${_model.id}", "_web_title" to "领用单详情")
                        }
                        // 借用管理
                        "lendOrder" -> {
                            _context.startActivity<StoreHandlerWebActivity>(
                                    "_web_url" to _get_kinder_url() + "/app/storage/lookLendOrderInfoView?branch_id=" + get_app_context()?.let { get_branch_id(it) } + "" + "&user_id=" + get_app_context()?.let { get_user_id(it) } + "&order_id=${_model.context_id}&curr_task_id=${_model.id}", "_web_title" to "借用单详情")
                        }
                    }
                }
            })
        }
    }
}
