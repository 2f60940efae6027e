/*
 * Binds one row per goods spec in a loan order's cart list. Each row shows the spec label and the
 * requested count, flags rows whose available quantity is below the requested count, and wires the
 * add, subtract and delete controls. Subtract builds a store presenter request with the order id
 * held by the adapter, and results come back through a listener that is given this adapter. Add
 * and delete pass the adapter and the row model to their own listener classes.
 */
package com.melsatia.kotlin.store.add.loan

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.melsatia.org.R

import hzkj.hzkj_data_library.base.global._presenter_store_result
import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreLoanAddInfoModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * _order_id is sent with every quantity update made from a row.
 */
class StoreLoanAddShopListAdapter(
    val _order_id: String,
    val _context: Context,
    _list: ArrayList<StoreLoanAddInfoModel.MsgModel.ObjModel.GoodsListModel.SpecGoodsModel>, _layout: Int
) : BaseRecyclerNoAutoAdapter<StoreLoanAddInfoModel.MsgModel.ObjModel.GoodsListModel.SpecGoodsModel>(_list, _layout) {
    override fun onBindViewHolder(
        _holder: SmartViewHolder?,
        _model: StoreLoanAddInfoModel.MsgModel.ObjModel.GoodsListModel.SpecGoodsModel?, _index: Int
    ) {
        if (_model != null) {
            val item_buycart_sub = _holder?.itemView?.findViewById<View>(R.id._item_store_buycart_subtract) as? RelativeLayout
            val item_buycart_add = _holder?.itemView?.findViewById<View>(R.id._item_store_buycart_add) as? RelativeLayout
            val item_buycart_add_goods_spec = _holder?.itemView?.findViewById<View>(R.id._item_store_buycart_shop_spec) as? TextView
            val item_buycart_add_goods_select = _holder?.itemView?.findViewById<View>(R.id._item_store_buycart_shop_select) as? ImageView
            val item_buycart_goods_num = _holder?.itemView?.findViewById<View>(R.id._item_store_buycart_shop_edit) as? TextView
            val item_buycart_dlete = _holder?.itemView?.findViewById<View>(R.id._item_store_buycart_delete) as? ImageView
            val item_buycart_not_enough = _holder?.itemView?.findViewById<View>(R.id._item_store_buycart_not_enough) as? TextView
            item_buycart_add_goods_select?.setImageResource(R.mipmap.store_buycart_select_icon)
            // A null or empty spec falls back to a fixed label, so the spec text is never left
            // blank.
            if (_model.spec.isNullOrEmpty()) {
                item_buycart_add_goods_spec?.text = "不区分规格"
            } else {
                item_buycart_add_goods_spec?.text = _model.spec
            }
            item_buycart_goods_num?.text = _model.goods_cnt.toString()
            // Both counts are parsed from their stored values, and a null counts as 0. For
            // example, handy_cnt 3 and goods_cnt 5 give 3 < 5, so the count turns red and the
            // label shows the remaining 3 with a shortage note. Equal counts take the else branch.
            if ((_model.handy_cnt?.toInt() ?: 0) < (_model.goods_cnt?.toInt() ?: 0)) {
                item_buycart_goods_num?.setTextColor(Color.RED)
                item_buycart_goods_num?.setBackgroundResource(R.drawable.border_red_background)
                item_buycart_not_enough?.visibility = View.VISIBLE
                item_buycart_not_enough?.text = "余量:" + (_model.handy_cnt?.toInt() ?: 0) + "，库存不足"
            } else {
                // Each style set in the shortage branch is reset here, because a recycled row view
                // keeps whatever the previous bind left on it.
                item_buycart_goods_num?.setTextColor(Color.parseColor("#000000"))
                item_buycart_goods_num?.setBackgroundResource(R.drawable.base_item_radiu_white_bg)
                item_buycart_not_enough?.visibility = View.GONE
            }
            item_buycart_add?.setOnClickListener(AddClickListener(this, item_buycart_add, _model))
            item_buycart_sub?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // A count of exactly "1" stops here, so this button never sends a count below
                    // 1. For "4", the request below sends 3.
                    if (_model.goods_cnt == "1") return
                    // The button is disabled before the request so that further taps cannot send
                    // more decrements from the same count.
                    item_buycart_sub.setClickable(false)
                    if (_model.goods_cnt.toInt() > 0) {
                        val psri = _presenter_store_result(SubtractResultListener(this@StoreLoanAddShopListAdapter))
                        //更新商品数量
                        psri._update_shop_to_loan_info(_order_id, _model.goods_id, _model.goods_cnt.toInt() - 1)
                    }
                }
            })
            item_buycart_dlete?.setOnClickListener(DeleteClickListener(this@StoreLoanAddShopListAdapter, _model))
        }
    }
}
