/*
 * Binds the detail list of one work-time request, where position 0 is always drawn as a header
 * from the separately passed request model, and every later position is one handling record from
 * the list. The header shows the applicant, dates and requested duration, and fills three
 * EditTexts with the actual duration, enabled only when _input_time is true. Binding the header
 * stores those EditTexts in the public fields. Record rows treat both null and the literal string
 * "null" as missing and show fallback text instead.
 */
package com.melsatia.kotlin.handle.apps.others.worktime

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.melsatia.org.R

import hzkj.hzkj_data_library.data.entity.ekinder.worktime.WorkTimeHandleListModel
import hzkj.hzkj_data_library.data.entity.ekinder.worktime.WorkTimeInfoModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import java.text.DecimalFormat

import qqkj.qqkj_library.imageload.ImageUtil
import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * 工时详情 Adapter, 第0项显示申请信息, 其余显示处理记录
 */
class TaskWorkTimeInfoAdpater(val _input_time: Boolean, val _worktime_model: WorkTimeInfoModel.MsgModel.ObjModel?,
                              val _context: Context?, _list : ArrayList<WorkTimeHandleListModel.MsgModel.ObjModel.ListModel>,
                              _layout : Int) : BaseRecyclerNoAutoAdapter<WorkTimeHandleListModel.MsgModel.ObjModel.ListModel>(_list, _layout) {
    /**
     * These three fields stay null until position 0 is bound, and are reassigned on every header
     * bind to the views of the most recently bound header.
     */
    var _item_day: EditText? = null
    var _item_hour: EditText? = null
    var _item_minute: EditText? = null

    @SuppressLint("SetTextI18n", "SimpleDateFormat")
    override fun onBindViewHolder(_holder : SmartViewHolder?, _model: WorkTimeHandleListModel.MsgModel.ObjModel.ListModel?, _index : Int) {
        if (_model != null && _holder != null) {
            val _item : View = _holder.itemView ?: return
            val _info_item : LinearLayout = _item.findViewById(R.id._item_worktime_info_item_rel)
            val _info_head: RelativeLayout = _item.findViewById(R.id._item_worktime_info_head_rel)
            // Position 0 never uses _model's contents; the fragment inserts an empty ListModel at
            // index 0 of page 1 so this slot exists.
            if (_index == 0) {
                _info_head.visibility = View.VISIBLE
                _info_item.visibility = View.GONE

                _holder.text(R.id._item_worktime_info_head_user_name, _worktime_model?.applier_name)
                _holder.text(R.id._item_worktime_info_head_time, _worktime_model?.apply_date)
                _holder.text(R.id._item_worktime_info_head_dept_name, _worktime_model?.org_name)
                _holder.text(R.id._item_worktime_info_head_things_name, _worktime_model?.leave_cause_name)
                _holder.text(R.id._item_worktime_info_head_time_start, _worktime_model?.begin_date)
                _holder.text(R.id._item_worktime_info_head_time_end, _worktime_model?.end_date)

                val decimalFormat = DecimalFormat("#")
                _item_day = _item.findViewById(R.id._item_worktime_info_head_day)
                _item_hour = _item.findViewById(R.id._item_worktime_info_head_hour)
                _item_minute = _item.findViewById(R.id._item_worktime_info_head_minute)

                _worktime_model?.actual_day?.let { _item_day?.setText(it.toDouble().toString()) }
                _worktime_model?.actual_hour?.let { _item_hour?.setText(it.toDouble().toString()) }
                _worktime_model?.actual_minute?.let { _item_minute?.setText(it.toDouble().toString()) }

                // All three fields share the one enabled flag passed in the constructor.
                _item_day?.isEnabled = _input_time
                _item_hour?.isEnabled = _input_time
                _item_minute?.isEnabled = _input_time

                // A missing requested value counts as 0.0. For example, apply_day 1, apply_hour
                // null and apply_minute 30 produce "1.0 天 0.0 时 30.0 分".
                val _apply_day = _worktime_model?.apply_day?.toDouble() ?: 0.0
                val _apply_hour = _worktime_model?.apply_hour?.toDouble() ?: 0.0
                val _apply_minute = _worktime_model?.apply_minute?.toDouble() ?: 0.0
                _holder.text(R.id._item_worktime_info_head_time_length, "$_apply_day 天 $_apply_hour 时 $_apply_minute 分")

                _holder.text(R.id._item_worktime_info_head_remark, _worktime_model?.apply_reason)

                val _item_state : ImageView = _item.findViewById(R.id._item_worktime_info_head_state)
                // Only these four status codes set an icon. Any other value, including null,
                // leaves the ImageView showing its previous image.
                when(_worktime_model?.extra_work_status) {
                    "no" -> _item_state.setImageResource(R.drawable.leave_no_img)
                    "t" -> _item_state.setImageResource(R.drawable.leave_over_img)
                    "ok" -> _item_state.setImageResource(R.drawable.leave_pass_img)
                    "b" -> _item_state.setImageResource(R.drawable.leave_back_img)
                }

            }else{
                _info_head.visibility = View.GONE
                _info_item.visibility = View.VISIBLE
                // A null name and the string "null" are both treated as absent, and the title then
                // falls back to "未处理".
                val _title = if (_model.operator_name != null && _model.operator_name != "null") _model.operator_name!! else "未处理"
                // substring keeps the first 16 characters, so a non-null date string must be at
                // least that long, or substring throws. An absent date becomes an empty string.
                val _time_start = if (_model.assign_date != null && _model.assign_date != "null") _model.assign_date!!.substring(0, 16) else ""
                val _time_end = if (_model.finish_date != null && _model.finish_date != "null") _model.finish_date!!.substring(0, 16) else ""

                _holder.text(R.id._item_worktime_info_user_name, _title)
                // The arrival time is printed only when result_detail is non-empty. With an empty
                // detail, the label appears without a time even if assign_date is set.
                if (_model.result_detail.isNullOrEmpty()){
                    _holder.text(R.id._item_worktime_info_time_start, "到达时间:")
                }else{
                    _holder.text(R.id._item_worktime_info_time_start, "到达时间:  $_time_start")
                }
                _holder.text(R.id._item_worktime_info_time_end, "处理时间:  $_time_end")
                // A "submit" step always reads "提交" whatever its result. Otherwise the codes a, t
                // and b are mapped, and any other value, including null, reads "无".
                val _result = if (_model.tache_temp_code == "submit") "提交" else{
                    when(_model.result){
                        "a" -> "同意"
                        "t" -> "不同意"
                        "b" -> "重新填写"
                        else -> "无"
                    }
                }
                _holder.text(R.id._item_worktime_info_result, "处理结论:  $_result")

                // Unlike the isNullOrEmpty check above, this check only catches null and "null".
                // An empty string therefore prints an empty remark, not "无".
                val _remark = if (_model.result_detail != null && _model.result_detail != "null") _model.result_detail else "无"
                _holder.text(R.id._item_worktime_info_remark, "处理说明:  $_remark")

                val _item_sign : LinearLayout = _item.findViewById(R.id._item_worktime_info_sign_layout)
                // The signature row is hidden for a null or empty URL. Otherwise the image is
                // loaded from that URL into the row's ImageView.
                if (_model.sign_img_url.isNullOrEmpty()){
                    _item_sign.visibility = View.GONE
                }else{
                    _item_sign.visibility = View.VISIBLE
                    val _item_img : ImageView = _item.findViewById(R.id._item_worktime_info_sign_img)
                    ImageUtil.getIns()._load_http_image_none(_model.sign_img_url, _item_img)
                }
            }

        }
    }
}
