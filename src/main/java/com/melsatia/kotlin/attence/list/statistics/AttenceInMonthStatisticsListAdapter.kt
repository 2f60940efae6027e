/*
 * Binds one row per statistics category for a month, showing the category's name and count.
 * Tapping a row with a nonzero count opens AttenceInMonthStatisticsInfoActivity with the month,
 * count, name and type as extras; a zero count only shows a toast naming the category.
 */
package com.melsatia.kotlin.attence.list.statistics

import android.content.Context
import android.widget.TextView

import com.melsatia.kotlin.attence.info.statistics.month.AttenceInMonthStatisticsInfoActivity
import com.melsatia.org.R

import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceInMonthStatisticsListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * _date is passed unchanged as the _info_date extra.
 */
class AttenceInMonthStatisticsListAdapter(
        val _date: String
        , val _context: Context?
        , _list: ArrayList<AttenceInMonthStatisticsListModel.MsgModel.ObjModel.ListModel>
        , _layout: Int
) : BaseRecyclerNoAutoAdapter<AttenceInMonthStatisticsListModel.MsgModel.ObjModel.ListModel>(_list, _layout) {
    override fun onBindViewHolder(
            _holder: SmartViewHolder?,
            _model: AttenceInMonthStatisticsListModel.MsgModel.ObjModel.ListModel?,
            _index: Int
    ) {
        if (_model != null && _holder != null) {
            val _item_layout = _holder.itemView
            if (_item_layout != null) {
                val _name = _item_layout.findViewById<TextView>(R.id._item_attence_month_statistics_name)
                val _value = _item_layout.findViewById<TextView>(R.id._item_attence_month_statistics_value)
                _name.text = _model.name
                // The count is shown as its decimal string and also sent as a string extra, so the
                // detail screen receives, for example, "5" rather than an Int.
                _value.text = _model.count.toString()
                // The listener captures this bind's _model, and rebinding a recycled view replaces
                // it; with a null _context the safe call skips opening the screen.
                _item_layout.setOnClickListener {
                    if (_model.count == 0) {
                        _hzkj_toast(_context, "暂无" + _model.name + "数据")
                    } else {
                        _context?.startActivity<AttenceInMonthStatisticsInfoActivity>(
                                Pair("_info_date", _date)
                                , Pair("_info_number", _model.count.toString())
                                , Pair("_info_name", _model.name)
                                , Pair("_info_type", _model.type)
                        )
                    }
                }
            }
        }
    }
}
