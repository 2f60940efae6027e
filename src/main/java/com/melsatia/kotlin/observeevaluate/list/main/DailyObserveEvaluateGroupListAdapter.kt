/*
 * Binds group rows for the observe-evaluate group list: each row shows the group name and its case
 * count, and tapping a row opens DailyObserveEvaluateGroupChildListActivity with that group's id
 * and name as extras.
 */
package com.melsatia.kotlin.observeevaluate.list.main

import android.content.Context
import android.view.View
import android.widget.TextView

import com.melsatia.kotlin.observeevaluate.list.group.DailyObserveEvaluateGroupChildListActivity
import com.melsatia.org.R

import hzkj.hzkj_data_library.data.entity.ekinder.observeevaluate.ObserveEvaluateGroupListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * The Anko startActivity call goes through _context with a safe call, so when _context is null the
 * rows still render but tapping them does nothing.
 */
class DailyObserveEvaluateGroupListAdapter(val _context:Context? , _list: ArrayList<ObserveEvaluateGroupListModel.MsgModel.ObjModel> , _layout:Int )
    :BaseRecyclerNoAutoAdapter<ObserveEvaluateGroupListModel.MsgModel.ObjModel>(_list,_layout) {
    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: ObserveEvaluateGroupListModel.MsgModel.ObjModel?, _index: Int) {
        // Rows with a null model or holder are left as they are, without text or click listener.
        if(_model != null && _holder != null){
            val _title:TextView = _holder.itemView.findViewById(R.id._item_observe_eva_group_title)
            val _count:TextView = _holder.itemView.findViewById(R.id._item_observe_eva_group_count)

            _title.text = _model.name
            // A null oe_num is shown as 0, so the label never prints null.
            _count.text = "相关案例数量：${_model.oe_num ?: 0}"
            // The listener is set again on every bind, so a recycled row opens the group it
            // currently shows.
            _holder.itemView.setOnClickListener (View.OnClickListener {
                //项目的点击监听
                _context?.startActivity<DailyObserveEvaluateGroupChildListActivity>("_group_id" to _model.id
                        , "_group_name" to _model.name
                )
            })
        }

    }
}
