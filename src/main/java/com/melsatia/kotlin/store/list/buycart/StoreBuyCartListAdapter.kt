/*
 * Binds the cart as a two-level list: each goods row holds a nested list of its specs, and both
 * levels keep their selection on the models themselves. A tap on a goods row sets its flag and
 * copies it to every spec. A tap on a spec flips that spec, then recomputes the goods flag from
 * all its specs. Either way the outer adapter reloads, which rebinds every row and rebuilds each
 * nested spec adapter, so the icons at both levels show the new state.
 */
package com.melsatia.kotlin.store.list.buycart

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melsatia.org.R

import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreLoanAddInfoModel.MsgModel.ObjModel.GoodsListModel
import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreLoanAddInfoModel.MsgModel.ObjModel.GoodsListModel.SpecGoodsModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import qqkj.qqkj_library.imageload.ImageUtil
import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * Shared by both adapters: the selected icon for true, the normal one for false.
 */
private fun _select_icon(_select: Boolean) = if (_select) R.mipmap.store_buycart_select_icon else R.mipmap.store_buycart_select_normal_icon

/** The cart's goods: a tap on a goods item selects or unselects it with all its specs. */
class StoreBuyCartListAdapter(val _context: Context, _list: ArrayList<GoodsListModel>) : BaseRecyclerNoAutoAdapter<GoodsListModel>(_list, R.layout.item_store_buycart_list_layout) {

    override fun onBindViewHolder(holder: SmartViewHolder?, model: GoodsListModel?, index: Int) {
        val _item = holder?.itemView ?: return
        if (model == null) return
        _item.findViewById<ImageView>(R.id._item_store_buycart_select).setImageResource(_select_icon(model.select))
        ImageUtil.getIns()._load_http_image_none(model.pic_url, _item.findViewById(R.id._item_store_buycart_pic), R.mipmap.store_default_pic)
        _item.findViewById<TextView>(R.id._item_store_buycart_name).text = model.goods_name
        _item.findViewById<TextView>(R.id._item_store_buycart_type).text = "分类：" + model.class_path_name
        // Every bind gives the nested list a new layout manager and a new spec adapter, so a
        // recycled row never keeps another goods item's specs. Passing this adapter lets a spec
        // tap reload the goods rows.
        _item.findViewById<RecyclerView>(R.id._item_store_buycart_recycler).let {
            it.layoutManager = LinearLayoutManager(_context)
            it.adapter = StoreBuyCartShopListAdapter(this, model)
        }
        _item.setOnClickListener {
            // After the toggle, the goods item and all its specs agree, whatever mix of spec flags
            // there was before.
            model.select = !model.select
            model.spec_goods.forEach { it.select = model.select }
            notifyDataSetChanged()
        }
    }
}

/** The specs of a goods item in the cart: count, red when over the handy stock; a tap selects or unselects one. */
class StoreBuyCartShopListAdapter(val _goods_adapter: StoreBuyCartListAdapter, val _goods: GoodsListModel)
    : BaseRecyclerNoAutoAdapter<SpecGoodsModel>(_goods.spec_goods, R.layout.item_store_buycart_shop_list_layout) {

    override fun onBindViewHolder(holder: SmartViewHolder?, model: SpecGoodsModel?, index: Int) {
        val _item = holder?.itemView ?: return
        if (model == null) return
        _item.findViewById<ImageView>(R.id._item_store_buycart_shop_select).setImageResource(_select_icon(model.select))
        _item.findViewById<TextView>(R.id._item_store_buycart_shop_spec).text = if (model.spec.isNullOrEmpty()) "不区分规格" else model.spec
        // This list only shows the counts, so the count controls of the shared row layout are
        // hidden.
        for (_id in intArrayOf(R.id._item_store_buycart_subtract, R.id._item_store_buycart_add, R.id._item_store_buycart_delete)) {
            _item.findViewById<View>(_id).visibility = View.GONE
        }
        // Missing counts count as 0. For example, handy 3 and wanted 5 gives short: the count
        // turns red and the note reads 余量:3，库存不足.
        val _short = (model.handy_cnt?.toInt() ?: 0) < (model.goods_cnt?.toInt() ?: 0)
        _item.findViewById<TextView>(R.id._item_store_buycart_shop_edit).apply {
            text = model.goods_cnt
            setTextColor(if (_short) Color.RED else Color.BLACK)
        }
        _item.findViewById<TextView>(R.id._item_store_buycart_not_enough).apply {
            visibility = if (_short) View.VISIBLE else View.GONE
            text = "余量:" + (model.handy_cnt?.toInt() ?: 0) + "，库存不足"
        }
        _item.setOnClickListener {
            model.select = !model.select
            // The goods item is selected only when every spec is. For example, with two specs and
            // one already selected, tapping the other selects the goods item too. The reload goes
            // through the outer adapter, because the goods icon is in its row.
            _goods.select = _goods.spec_goods.all { it.select }
            _goods_adapter.notifyDataSetChanged()
        }
    }
}
