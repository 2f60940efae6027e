/*
 * Binds each schedule item to a row, and a tap opens ScheduleInfoActivity for that item's id.
 */
package com.melsatia.kotlin.schedule.list

import android.content.Context
import android.widget.TextView

import com.melsatia.kotlin.schedule.info.ScheduleInfoActivity
import com.melsatia.org.R

import hzkj.hzkj_data_library.data.entity.ekinder.schedule.ScheduleInfoModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.view.recyle.SmartViewHolder

/** Garden schedule items: content, range, time and arranger, state; a tap opens the item. */
class ScheduleListAdapter(val _context: Context, _list: ArrayList<ScheduleInfoModel.MsgModel.ObjModel>) :
        BaseRecyclerNoAutoAdapter<ScheduleInfoModel.MsgModel.ObjModel>(_list, R.layout.item_schedule_list_layout_kt) {

    override fun onBindViewHolder(holder: SmartViewHolder?, model: ScheduleInfoModel.MsgModel.ObjModel?, index: Int) {
        val _model = model ?: return
        val _view = holder?.itemView ?: return
        _view.findViewById<TextView>(R.id._item_schedule_content).text = _model.content
        _view.findViewById<TextView>(R.id._item_schedule_range).text = _model.scope_name
        // The begin date and arranger share one line, separated by three spaces.
        _view.findViewById<TextView>(R.id._item_schedule_time).text = "时间：${_model.begin_date}   安排人：${_model.creator_name}"
        // Only the status code Cf counts as done; any other value, null included, shows 未完成.
        _view.findViewById<TextView>(R.id._item_schedule_state).text = if (_model.status == "Cf") "已完成" else "未完成"
        _view.setOnClickListener {
            // The source extra is always garden. The same holds for ScheduleMineListActivity,
            // which inherits this adapter from ScheduleKinderListActivity.
            _context.startActivity<ScheduleInfoActivity>("_schedule_info_id" to _model.id, "_schedule_info_source" to "garden")
        }
    }
}
