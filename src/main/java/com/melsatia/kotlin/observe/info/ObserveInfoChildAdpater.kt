/*
 * Binds each linked child of a record to a grid cell. Each cell shows the child's name and an
 * image loaded from pic_url through ImageUtil's circle loader, with default_head_green_circle
 * passed as the default drawable.
 */
package com.melsatia.kotlin.observe.info

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import com.melsatia.org.R

import hzkj.hzkj_data_library.data.entity.ekinder.observe.ObserveInfoModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import kotlin.TypeCastException

import qqkj.qqkj_library.imageload.ImageUtil
import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * Keeps its own _list reference alongside the list given to the base adapter, but binding uses
 * only the model passed in for each row.
 */
class ObserveInfoChildAdpater(_context: Context, _list: ArrayList<ObserveInfoModel.MsgModel.ObjModel.CaseInfantListModel>, _layout: Int) : BaseRecyclerNoAutoAdapter<ObserveInfoModel.MsgModel.ObjModel.CaseInfantListModel>(_list, _layout) {
    /** 当前上下文 */
    val _context: Context = _context
    /** 关联幼儿列表 */
    val _list: ArrayList<ObserveInfoModel.MsgModel.ObjModel.CaseInfantListModel> = _list

    /**
     * 重写 -- 绑定子项数据
     */
    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: ObserveInfoModel.MsgModel.ObjModel.CaseInfantListModel?, _index: Int) {
        // A null row or holder is skipped and the cell stays unchanged. Both views must exist in
        // the item layout, or a TypeCastException is thrown.
        if (_model == null || _holder == null) {
            return
        }
        val _item_observe_info_child_head = _holder.itemView.findViewById<ImageView>(R.id._item_observe_info_child_head)
                ?: throw TypeCastException("null cannot be cast to non-null type android.widget.ImageView")
        val _item_observe_info_child_name = _holder.itemView.findViewById<TextView>(R.id._item_observe_info_child_name)
                ?: throw TypeCastException("null cannot be cast to non-null type android.widget.TextView")

        // 加载 -- 幼儿头像
        ImageUtil.getIns()._load_http_image_circle(_model.pic_url, _item_observe_info_child_head, R.drawable.default_head_green_circle)
        // 显示 -- 幼儿姓名
        _item_observe_info_child_name.setText(_model.infant_name)
    }
}
