/*
 * Binds the nested rows inside a category row of the personal statistics list: each row shows its
 * date, an optional hint, and a divider that is hidden on the last row.
 */
package com.melsatia.kotlin.attence.list.statistics

import android.content.Context
import android.view.View
import android.widget.TextView

import com.melsatia.org.R

import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceInMineStatisticsListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * 个人统计里面的列表Recycler的Adapter
 */
class AttenceInMineStatisticsWeekListAdapter(
        val _context: Context
        , val _list: ArrayList<AttenceInMineStatisticsListModel.MsgModel.ObjModel.ListModel>
        , _layout: Int
) : BaseRecyclerNoAutoAdapter<AttenceInMineStatisticsListModel.MsgModel.ObjModel.ListModel>(_list, _layout) {
    override fun onBindViewHolder(
            _holder: SmartViewHolder?,
            _model: AttenceInMineStatisticsListModel.MsgModel.ObjModel.ListModel?,
            _index: Int
    ) {
        if (_model != null && _holder != null) {
            val _item_layout = _holder.itemView
            if (_item_layout != null) {
                val _left = _item_layout.findViewById<TextView>(R.id._item_attence_mine_statistics_month_left_name)
                _left.text = _model.show_date

                val _right = _item_layout.findViewById<TextView>(R.id._item_attence_mine_statistics_month_right_name)
                // A null or empty hint hides the right text rather than leaving a recycled
                // holder's old text visible.
                if (_model.show_hint == null || _model.show_hint.isEmpty()) {
                    _right.visibility = View.GONE
                } else {
                    _right.text = _model.show_hint
                    _right.visibility = View.VISIBLE
                }

                val _line = _item_layout.findViewById<View>(R.id._item_attence_mine_statistics_month_line)
                // The divider is hidden only at index _list.size - 1, so in a 3-item list only
                // index 2 drops it; visibility is set in both branches because holders are reused.
                if (_index == _list.size - 1) {
                    _line.visibility = View.GONE
                } else
                    _line.visibility = View.VISIBLE
            }
        }
    }
}
