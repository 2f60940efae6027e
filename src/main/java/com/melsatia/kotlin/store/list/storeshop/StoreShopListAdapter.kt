/*
 * Binds each warehouse goods row: the picture is loaded from pic_url through ImageUtil, with
 * store_default_pic passed along. The row also shows the name and the category path, plus a nested
 * list of the item's specs that StoreShopMoreListAdapter binds.
 */
package com.melsatia.kotlin.store.list.storeshop

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melsatia.org.R

import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreShopListModel.MsgModel.ObjModel.ListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import qqkj.qqkj_library.imageload.ImageUtil
import qqkj.qqkj_library.view.recyle.SmartViewHolder

/** The warehouse goods: picture, name and class, and each spec with its stock and cart (StoreShopMoreListAdapter). */
class StoreShopListAdapter(val _context: Context, _list: ArrayList<ListModel>) : BaseRecyclerNoAutoAdapter<ListModel>(_list, R.layout.item_store_shop_list_layout) {

    override fun onBindViewHolder(holder: SmartViewHolder?, model: ListModel?, index: Int) {
        val _item = holder?.itemView ?: return
        // A row with no holder or no model is left as it is.
        if (model == null) return
        ImageUtil.getIns()._load_http_image_none(model.pic_url, _item.findViewById<ImageView>(R.id._item_store_shop_pic), R.mipmap.store_default_pic)
        _item.findViewById<TextView>(R.id._item_store_shop_name).text = model.goods_name
        _item.findViewById<TextView>(R.id._item_store_shop_type).text = "分类：" + model.class_path_name
        // Every bind sets a new layout manager and a new spec adapter over model.spec_goods, so a
        // recycled row never shows the specs of the goods it held before.
        _item.findViewById<RecyclerView>(R.id._item_store_shop_recycler).let {
            it.layoutManager = LinearLayoutManager(_context)
            it.adapter = StoreShopMoreListAdapter(_context, model.spec_goods, R.layout.item_store_shop_more_list_layout)
        }
    }
}
