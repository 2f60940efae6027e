package com.melsatia.kotlin.gardenstand.list

import android.content.Context
import android.widget.TextView

import com.melsatia.kotlin.gardenstand.info.GardenStandInfoActivity
import com.melsatia.org.R
import com.melsatia.org.gardenexpress.bean.GardenListBean

import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.view.recyle.SmartViewHolder

/** A garden post's row: its title, date and number of pictures; a tap opens the post. */
class GardenStandListAdapter(val _context: Context, _list: ArrayList<GardenListBean.MsgBean.ObjBean.ListBean>)
    : BaseRecyclerNoAutoAdapter<GardenListBean.MsgBean.ObjBean.ListBean>(_list, R.layout.item_department_list_kt) {

    override fun onBindViewHolder(holder: SmartViewHolder?, model: GardenListBean.MsgBean.ObjBean.ListBean?, index: Int) {
        if (holder == null || model == null) return
        holder.itemView.findViewById<TextView>(R.id._department_list_item_name).text =
                "${model.name}  ${model.create_date?.substringBefore(" ") ?: ""}  ${model.picList?.size ?: 0}张"
        holder.itemView.setOnClickListener { _context.startActivity<GardenStandInfoActivity>("_garden_stand_info_id" to model.id) }
    }
}
