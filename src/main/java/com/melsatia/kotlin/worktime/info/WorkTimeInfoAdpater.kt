/*
 * Binds a detail screen as one list: position 0 shows the application header, built from the
 * single WorkTimeInfoModel record given to the constructor, and every later position shows one
 * handling record from the list. The header row ignores its own list item, so the caller puts a
 * blank placeholder at index 0. Each bind switches between the two layouts inside the same item
 * view, so one row layout serves both kinds of row.
 */
package com.melsatia.kotlin.worktime.info

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.melsatia.org.R

import hzkj.hzkj_data_library.data.entity.ekinder.worktime.WorkTimeHandleListModel
import hzkj.hzkj_data_library.data.entity.ekinder.worktime.WorkTimeInfoModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import java.text.DecimalFormat
import java.util.ArrayList

import qqkj.qqkj_library.view.recyle.SmartViewHolder

class WorkTimeInfoAdpater(val _worktime_model: WorkTimeInfoModel.MsgModel.ObjModel?,val _context:Context?,
                          _list:ArrayList<WorkTimeHandleListModel.MsgModel.ObjModel.ListModel>,_layout:Int):
    BaseRecyclerNoAutoAdapter<WorkTimeHandleListModel.MsgModel.ObjModel.ListModel>
        (_list,_layout){
    override fun onBindViewHolder(_holder: SmartViewHolder?,
                    _model: WorkTimeHandleListModel.MsgModel.ObjModel.ListModel?,
                    _index: Int) {

        // Nothing is bound when the item, holder, view or context is missing, so the row keeps
        // whatever it showed before.
        if(_model==null||_holder==null||_context==null||_holder?.itemView==null)return

        val _item_rel=_holder?.itemView?.findViewById<View>(R.id._item_worktime_info_item_rel) as RelativeLayout
        val _head_rel=_holder?.itemView?.findViewById<View>(R.id._item_worktime_info_head_rel) as RelativeLayout


        // the first row shows the application header, the others the handling records
        if(_index==0){
            // Both containers are set on every bind because a recycled view may arrive with either
            // one visible.
            _head_rel.visibility=View.VISIBLE
            _item_rel.visibility=View.GONE

            _holder.text(R.id._item_worktime_info_head_user_name,_worktime_model?.applier_name)

            _holder.text(R.id._item_worktime_info_head_time,_worktime_model?.apply_date)

            _holder.text(R.id._item_worktime_info_head_dept_name,_worktime_model?.org_name)

            _holder.text(R.id._item_worktime_info_head_things_name,_worktime_model?.leave_cause_name)

            _holder.text(R.id._item_worktime_info_head_time_start,_worktime_model?.begin_date)

            _holder.text(R.id._item_worktime_info_head_time_end,_worktime_model?.end_date)

            var _decimal=DecimalFormat("#.##")

            // Missing duration parts count as 0.0. Double.toString keeps the fraction, so values
            // 1, 2 and 30 appear as 1.0, 2.0 and 30.0 in the joined text below.
            var _apply_day:Double=if(_worktime_model?.apply_day!=null) _worktime_model?.apply_day!!.toDouble() else 0.0

            var _apply_hour:Double=if(_worktime_model?.apply_hour!=null) _worktime_model?.apply_hour!!.toDouble() else 0.0

            var _apply_minute:Double=if(_worktime_model?.apply_minute!=null) _worktime_model?.apply_minute!!.toDouble() else 0.0

            _holder.text(R.id._item_worktime_info_head_time_length,_apply_day.toString()+" 天 "+_apply_hour.toString()+" 时 "+_apply_minute+" 分")

            _holder.text(R.id._item_worktime_info_head_remark,_worktime_model?.apply_reason)

            var _state_image=_holder.itemView?.findViewById<View>(R.id._item_worktime_info_head_state) as ImageView

            // Status codes are matched case-sensitively. A null or unlisted status sets no image,
            // so the view keeps its earlier picture.
            when{
                _worktime_model?.extra_work_status.equals("no",ignoreCase = false )->{
                    _state_image.setImageResource(R.drawable.leave_no_img)
                }
                _worktime_model?.extra_work_status.equals("t",ignoreCase = false )->{
                    _state_image.setImageResource(R.drawable.leave_over_img)
                }
                _worktime_model?.extra_work_status.equals("ok",ignoreCase = false )->{
                    _state_image.setImageResource(R.drawable.leave_pass_img)
                }
                _worktime_model?.extra_work_status.equals("b",ignoreCase = false )->{
                    _state_image.setImageResource(R.drawable.leave_back_img)
                }
            }
        } else{
            _head_rel.visibility=View.GONE
            _item_rel.visibility=View.VISIBLE


            // The literal text "null" is handled like a missing value here and below, so a record
            // without an operator shows the unhandled label.
            var _leader= if (_model.operator_name==null||"null"==_model.operator_name) "未处理" else _model.operator_name

            // Only the first 16 characters are kept, so a yyyy-MM-dd HH:mm:ss value is cut after
            // the minutes.
            var _time1=if (_model.assign_date==null||"null"==_model.assign_date) "" else _model.assign_date.substring(0,16)

            var _time2=if (_model.finish_date==null||"null"==_model.finish_date) "" else _model.finish_date.substring(0,16)

            _holder.text(R.id._item_worktime_info_user_name,_leader)

            // The first time line includes assign_date only when result_detail is non-empty;
            // otherwise only the label is shown.
            if(_model.result_detail==null||_model.result_detail?.length==0)
                _holder.text(R.id._item_worktime_info_time_start,"到达时间:")
            else
                _holder.text(R.id._item_worktime_info_time_start,"到达时间:  "+_time1)

            _holder.text(R.id._item_worktime_info_time_end,"处理时间:  "+_time2)

            // A submit step gets the submission label whatever its result. Otherwise the codes a,
            // b and t each map to a fixed label, and anything else, null included, gets the
            // fallback.
            var _result=if(_model.tache_temp_code=="submit") "提交" else
            when(_model.result){
                "a"->"同意"
                "b"->"重新填写"
                "t"->"不同意"
                else->"无"
            }

            _holder.text(R.id._item_worktime_info_result,"处理结论:  "+_result)

            // Unlike the check above, an empty result_detail passes through here and prints as
            // empty text, while null or "null" prints the fallback.
            var _remark=if(_model.result_detail==null||"null"==_model.result_detail) "无" else _model.result_detail
            _holder.text(R.id._item_worktime_info_remark,"处理说明:  "+_remark)
        }
    }
}
