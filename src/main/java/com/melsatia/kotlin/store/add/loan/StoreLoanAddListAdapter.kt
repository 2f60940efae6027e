/*
 * Binds each goods item of a lend order. Inside every row it nests a StoreLoanAddShopListAdapter
 * over that item's specs. The order id and context are passed down so the spec rows can name the
 * order in their requests and reach the screen.
 */
package com.melsatia.kotlin.store.add.loan

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melsatia.org.R

import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreLoanAddInfoModel.MsgModel.ObjModel.GoodsListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import qqkj.qqkj_library.imageload.ImageUtil
import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * The goods of a lend order: picture, name and class of each, and its specs with their counts
 * (StoreLoanAddShopListAdapter).
 */
class StoreLoanAddListAdapter(val _order_id: String, val _context: Context, _list: ArrayList<GoodsListModel>, _layout: Int)
    : BaseRecyclerNoAutoAdapter<GoodsListModel>(_list, _layout) {

    override fun onBindViewHolder(holder: SmartViewHolder?, model: GoodsListModel?, index: Int) {
        val _item = holder?.itemView ?: return
        if (model == null) return
        // The select icon is hidden on every row.
        _item.findViewById<ImageView>(R.id._item_store_buycart_select)?.visibility = View.GONE
        // Only the last row shows the bottom view. With 3 goods, index 2 equals itemCount - 1 and
        // shows it, while indexes 0 and 1 hide it.
        _item.findViewById<View>(R.id._item_store_buycart_bottom)?.visibility = if (index == itemCount - 1) View.VISIBLE else View.GONE
        ImageUtil.getIns()._load_http_image_none(model.pic_url, _item.findViewById(R.id._item_store_buycart_pic), R.mipmap.store_default_pic)
        _item.findViewById<TextView>(R.id._item_store_buycart_name)?.text = model.goods_name
        // The class path is prefixed with 分类：.
        _item.findViewById<TextView>(R.id._item_store_buycart_type)?.text = "分类：" + model.class_path_name
        _item.findViewById<RecyclerView>(R.id._item_store_buycart_recycler)?.apply {
            layoutManager = LinearLayoutManager(_context)
            // Each bind builds a fresh layout manager and spec adapter, so a recycled row never
            // keeps the specs of the item it showed before.
            adapter = StoreLoanAddShopListAdapter(_order_id, _context, model.spec_goods, R.layout.item_store_buycart_shop_list_layout)
        }
    }
}
