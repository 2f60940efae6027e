/*
 * Shows the rows of a pending-task list and opens a detail screen when a row is tapped. Each bind
 * fills the title, the creator and a time line from one ListModel. It then sets a click listener
 * that keeps that model and branches on its context_type. Most branches pass context_id, id and
 * back_tache (an empty string when null) as extras. The two storage order types instead build a
 * web URL that carries the branch and user ids. "Leave" and "LeaveIcd" open the same screen, but
 * each first calls _set_cloud_or_app with a different flag.
 */
package com.melsatia.kotlin.handle.apps.list

import android.content.Context
import android.widget.TextView

import com.melsatia.kotlin.handle.apps.others.joinkinder.TaskJoinKinderInfoActivity
import com.melsatia.kotlin.handle.apps.others.maintain.TaskMaintainInfoActivity
import com.melsatia.kotlin.handle.apps.others.purchase.TaskPurchaseInfoActivity
import com.melsatia.kotlin.handle.apps.others.worktime.TaskWorkTimeInfoActivity
import com.melsatia.kotlin.leave.apps.info.LeaveAppTaskInfoWebActivity
import com.melsatia.kotlin.maintain.web.info.MaintainTaskInfoWebActivity
import com.melsatia.kotlin.process.info.ProcessTaskInfoWebActivity
import com.melsatia.kotlin.punchcard.info.PunchCardTaskInfoWebActivity
import com.melsatia.kotlin.purchase.web.info.PurchaseTaskInfoWebActivity
import com.melsatia.kotlin.store.info.handle.StoreHandlerWebActivity
import com.melsatia.kotlin.switchwork.info.SwitchWorkTaskInfoWebActivity
import com.melsatia.org.R

import hzkj.hzkj_data_library.base.global._get_kinder_url
import hzkj.hzkj_data_library.base.global.get_app_context
import hzkj.hzkj_data_library.base.global._set_cloud_or_app
import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.base.user.get_user_id
import hzkj.hzkj_data_library.data.entity.ekinder.handle.HandleListModel
import hzkj.hzkj_data_library.ui.date.DateFormatUtil
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import java.util.ArrayList

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.view.recyle.SmartViewHolder

class HandleAppNoneListAdpater : BaseRecyclerNoAutoAdapter<HandleListModel.MsgModel.ObjModel.ListModel>
{
    /**
     * Nullable, and every bind checks it first, so no row is filled or made clickable when it is
     * null.
     */
    val _context : Context?

    val _list : ArrayList<HandleListModel.MsgModel.ObjModel.ListModel>

    /**
     * The list and the layout go to the base adapter, which owns the row data; this class keeps
     * its own references to the same list and context.
     */
    constructor(_context : Context?,_list : ArrayList<HandleListModel.MsgModel.ObjModel.ListModel>,_layout : Int):super(_list,_layout)
    {
        this._context = _context
        this._list = _list
    }

    override fun onBindViewHolder(_holder : SmartViewHolder?,_model : HandleListModel.MsgModel.ObjModel.ListModel?,_index : Int)
    {
        // If any of these is null the row stays as the recycled view left it, with its old texts
        // and old click listener.
        if(_model == null || _holder == null || _context == null || _holder!!.itemView == null)
            return

        // The layout given to the constructor must contain all four ids; a missing id gives null,
        // and assigning null to a non-null TextView fails at runtime.
        val _item_handle_title : TextView = _holder!!.itemView!!.findViewById(R.id._item_handle_title)
        val _item_handle_cause : TextView = _holder!!.itemView!!.findViewById(R.id._item_handle_cause)
        val _item_handel_time : TextView = _holder!!.itemView!!.findViewById(R.id._item_handle_time)
        val _item_handle_creator : TextView = _holder!!.itemView!!.findViewById(R.id._item_handle_creator)

        // A null title shows a fixed placeholder text; the creator name is not checked and is
        // joined even when it is null.
        if(_model.task_title == null)
            _item_handle_title.setText("暂无")
        else
            _item_handle_title.setText(_model.task_title)

        _item_handle_creator.setText("创建人: " + _model!!.assigner_name)

        // Only the label prefix depends on status equal to "a". Both branches pass the same
        // assign_date through _get_date_3 and then _get_time_2.
        if("a" == _model.status)
            _item_handel_time.setText("分配时间: " + DateFormatUtil()._get_time_2(DateFormatUtil()._get_date_3(_model.assign_date)))
        else
            _item_handel_time.setText("创建时间: " + DateFormatUtil()._get_time_2(DateFormatUtil()._get_date_3(_model.assign_date)))

        /*设置点击事件*/
        _holder.itemView.setOnClickListener {
            // There is no else branch, so any context_type not listed, or null, makes the tap do
            // nothing. Matching is exact and case-sensitive, so "Leave" and "LeaveIcd" take
            // different branches.
            when(_model.context_type)
            {
                "Leave" -> {
                    // The flag is set before the screen starts, so the launched screen sees false;
                    // the "LeaveIcd" branch sets true for the same screen.
                    _set_cloud_or_app(false)
                    // The web-based screens get their ids as strings. The native screens (Enter,
                    // ExWork, Fix, Purch) get context_id, inst_id and id as they are, plus
                    // _menu_none set to 0.
                    _context!!.startActivity<LeaveAppTaskInfoWebActivity>("_leave_app_id" to _model.context_id.toString(),
                            "_leave_app_task_id" to _model.id.toString(),
                            "_leave_app_back_tache" to (_model.back_tache ?: ""))
                }
                "Enter" -> _context!!.startActivity<TaskJoinKinderInfoActivity>("_join_kinder_info_id" to _model.context_id,
                        "_join_kinder_inst_id" to _model.inst_id,
                        "_join_kinder_task_id" to _model.id,
                        "_join_kinder_back" to (_model.back_tache ?: ""),
                        "_menu_none" to 0)
                "ExWork" -> _context!!.startActivity<TaskWorkTimeInfoActivity>("_work_info_id" to _model.context_id,
                        "_work_inst_id" to _model.inst_id,
                        "_work_task_id" to _model.id,
                        "_work_back" to (_model.back_tache ?: ""),
                        "_menu_none" to 0,
                        "_work_show_day" to !("submit" == _model.tache_temp_code))
                "Fix" -> _context!!.startActivity<TaskMaintainInfoActivity>("_maintain_info_id" to _model.context_id,
                        "_maintain_inst_id" to _model.inst_id,
                        "_maintain_task_id" to _model.id,
                        "_maintain_back" to (_model.back_tache ?: ""),
                        "_menu_none" to 0)
                "Purch" -> _context!!.startActivity<TaskPurchaseInfoActivity>("_purchase_info_id" to _model!!.context_id,
                        "_purchase_inst_id" to _model!!.inst_id,
                        "_purchase_task_id" to _model!!.id,
                        "_purchase_back" to (_model!!.back_tache ?: ""),
                        "_menu_none" to 0)
                "lendOrder" -> {
                    // The URL is built by plain string joins. For context_id 12 and id 34 it ends
                    // with "&order_id=12&curr_task_id=34". The branch and user ids come from the
                    // global app context, not from _context.
                    var _web_url = _get_kinder_url() + "/app/storage/checkLendOrderView?branch_id=" + get_app_context()?.let { get_branch_id(it) } +
                            "" + "&user_id=" + get_app_context()?.let { get_user_id(it) } + "&order_id=" + _model!!.context_id +
                            "&curr_task_id=" + _model!!.id

                    // Only the path and the title passed here set this branch apart from
                    // "pickOrder"; both open StoreHandlerWebActivity.
                    _context!!.startActivity<StoreHandlerWebActivity>("_web_url" to _web_url, "_web_title" to "借用单审核")
                }
                "pickOrder" -> {
                    // Same join as "lendOrder", with the checkPickOrderView path instead.
                    var _web_url = _get_kinder_url() + "/app/storage/checkPickOrderView?branch_id=" + get_app_context()?.let { get_branch_id(it) } +
                            "" + "&user_id=" + get_app_context()?.let { get_user_id(it) } + "&order_id=" + _model!!.context_id +
                            "&curr_task_id=" + _model!!.id

                    _context!!.startActivity<StoreHandlerWebActivity>("_web_url" to _web_url, "_web_title" to "领用单审核")
                }
                "ms"->{
                    _context!!.startActivity<SwitchWorkTaskInfoWebActivity>("_switchwork_id" to _model.context_id.toString(),
                            "_switchwork_task_id" to _model.id.toString(),
                            "_switchwork_back_tache" to (_model.back_tache ?: ""))
                }
                "fc" ->{
                    _context!!.startActivity<PunchCardTaskInfoWebActivity>("_punchcard_id" to _model.context_id.toString(),
                            "_punchcard_task_id" to _model.id.toString(),
                            "_punchcard_back_tache" to (_model.back_tache ?: ""))
                }
                "BuyApp" ->{
                    _context!!.startActivity<PurchaseTaskInfoWebActivity>("_purchase_id" to _model.context_id.toString(),
                            "_purchase_task_id" to _model.id.toString(),
                            "_purchase_back_tache" to (_model.back_tache ?: ""))
                }
                "Repair" ->{
                    // This screen gets the same extra keys as the "BuyApp" branch.
                    _context!!.startActivity<MaintainTaskInfoWebActivity>("_purchase_id" to _model.context_id.toString(),
                            "_purchase_task_id" to _model.id.toString(),
                            "_purchase_back_tache" to (_model.back_tache ?: ""))
                }
                "apply" ->{
                    _context!!.startActivity<ProcessTaskInfoWebActivity>("_process_id" to _model.context_id.toString(),
                            "_process_task_id" to _model.id.toString(),
                            "_process_back_tache" to (_model.back_tache ?: ""))
                }
                "LeaveIcd" ->{
                    // Sets true before launching, where the "Leave" branch sets false, so the
                    // shared screen can tell the two cases apart.
                    _set_cloud_or_app(true)
                    _context!!.startActivity<LeaveAppTaskInfoWebActivity>("_leave_app_id" to _model.context_id.toString(),
                            "_leave_app_task_id" to _model.id.toString(),
                            "_leave_app_back_tache" to (_model.back_tache ?: ""))
                }
            }
        }
    }
}
