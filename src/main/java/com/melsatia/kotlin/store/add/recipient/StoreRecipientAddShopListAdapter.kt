/*
 * Binds one spec row of a goods item in the 领用 list: spec label, allotted count, a stock warning,
 * and plus, minus and delete buttons. Each button calls _update_shop_to_recipient_info on the
 * object that _presenter_store_result returns, passing the order id, goods_id and the proposed
 * count. Plus and minus change the local count and rebind only when the callback reports success,
 * so the shown number moves only after a successful update. Delete sends 0 and, on success, sends
 * two broadcasts instead of editing the list.
 */
package com.melsatia.kotlin.store.add.recipient

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.melsatia.org.R

import hzkj.hzkj_data_library.base.global._presenter_store_result
import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreLoanAddInfoModel.MsgModel.ObjModel.GoodsListModel.SpecGoodsModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * 门店宝   商品仓库 -- 领用   内容显示(内部商品列表) 适配器
 */
class StoreRecipientAddShopListAdapter : BaseRecyclerNoAutoAdapter<SpecGoodsModel>
{
    /**
     * Sent with every count update from this row's buttons.
     */
    val _order_id: String
    val _context: Context
    constructor(_order_id: String, _context: Context, _list: ArrayList<SpecGoodsModel>, _layout: Int)
            : super(_list, _layout)
    {
        this._order_id = _order_id
        this._context = _context
    }

    override fun onBindViewHolder(holder: SmartViewHolder?, model: SpecGoodsModel?, index: Int)
    {
        if (model != null)
        {
            val _item_subtract = holder?.itemView?.findViewById<RelativeLayout>(R.id._item_store_buycart_subtract)
            val _item_add = holder?.itemView?.findViewById<RelativeLayout>(R.id._item_store_buycart_add)
            val _item_spec = holder?.itemView?.findViewById<TextView>(R.id._item_store_buycart_shop_spec)
            val _item_select_state = holder?.itemView?.findViewById<ImageView>(R.id._item_store_buycart_shop_select)
            val _item_count = holder?.itemView?.findViewById<TextView>(R.id._item_store_buycart_shop_edit)
            val _item_delete = holder?.itemView?.findViewById<ImageView>(R.id._item_store_buycart_delete)
            val _item_not_enough = holder?.itemView?.findViewById<TextView>(R.id._item_store_buycart_not_enough)

            // The spec row always shows the selected image, whatever the model's select flag
            // holds.
            _item_select_state?.setImageResource(R.mipmap.store_buycart_select_icon)

            // A null or empty spec shows "不区分规格". For example, "" gives that label, and "500g" is
            // shown as it is.
            if (model.spec == null || model.spec?.length == 0)
            {
                _item_spec?.text = "不区分规格"
            }
            else
            {
                _item_spec?.text = model.spec
            }
            // Because goods_cnt is nullable, a null count is shown as the text "null".
            _item_count?.text = model.goods_cnt.toString()

            //判断数量是否足够使用
            //当分配数量大于剩余库存的时候，需要展示出不足的警告
            if ((model.handy_cnt?.toInt() ?: 0)
                    < (model.goods_cnt?.toInt() ?: 0))
            {
                //分配数量大于剩余数量，数量不足
                _item_count?.setTextColor(Color.RED)
                // Null counts compare as 0. With handy 3 and goods 5, the row turns red and shows
                // "余量:3，库存不足". With handy 5 and goods 5 it stays normal, because an equal count is
                // enough.
                _item_count?.setBackgroundResource(R.drawable.border_red_background)
                _item_not_enough?.visibility = View.VISIBLE
                _item_not_enough?.text = "余量:" + (model.handy_cnt?.toInt() ?: 0) + "，库存不足"
            }
            else
            {
                //分配数量不大于剩余数量
                _item_count?.setTextColor(Color.parseColor("#000000"))
                // Both branches set colour, background and visibility, so a recycled row never
                // keeps another row's warning.
                _item_count?.setBackgroundResource(R.drawable.base_item_radiu_white_bg)
                _item_not_enough?.visibility = View.GONE
            }

            _item_add?.setOnClickListener(object : View.OnClickListener
            {
                override fun onClick(view: View?)
                {
                    // Further taps are blocked until the callback arrives and re-enables the
                    // button, so one button never has two updates in flight.
                    _item_add.setClickable(false)
                    // The request carries the current count plus 1; for example, "4" asks for 5.
                    _presenter_store_result(object : ViewBaseResultInterface
                    {
                        override fun _base_result(_success: Boolean, _msg: String?)
                        {
                            _item_add.setClickable(true)
                            if (_success)
                            {
                                // The count is re-read when the callback runs and raised by 1, so
                                // "4" becomes "5".
                                model.goods_cnt = (Integer.parseInt(model.goods_cnt) + 1).toString()
                                this@StoreRecipientAddShopListAdapter.notifyDataSetChanged()
                            }
                        }
                    })._update_shop_to_recipient_info(_order_id, model.goods_id, Integer.parseInt(model.goods_cnt) + 1)
                }
            })

            _item_subtract?.setOnClickListener(object : View.OnClickListener
            {
                override fun onClick(view: View?)
                {
                    // A count of exactly "1" returns before anything else, so this button never
                    // requests 0; only delete does.
                    if (model.goods_cnt == "1")
                    {
                        return
                    }

                    _item_subtract.setClickable(false)
                    // Sends the current count minus 1, for example "3" asks for 2, and lowers the
                    // local count by 1 only on success.
                    if (Integer.parseInt(model.goods_cnt) > 0)
                    {
                        _presenter_store_result(object : ViewBaseResultInterface
                        {
                            override fun _base_result(_success: Boolean, _msg: String?)
                            {
                                _item_subtract.setClickable(true)
                                if (_success)
                                {
                                    model.goods_cnt = (Integer.parseInt(model.goods_cnt) - 1).toString()
                                    this@StoreRecipientAddShopListAdapter.notifyDataSetChanged()
                                }
                            }
                        })._update_shop_to_recipient_info(_order_id, model.goods_id, Integer.parseInt(model.goods_cnt) - 1)
                    }
                }
            })

            _item_delete?.setOnClickListener(object : View.OnClickListener
            {
                override fun onClick(view: View?)
                {
                    // Deletion sends a count of 0 for this goods_id. On success the order's screens
                    // load it again, so the item leaves the list.
                    _presenter_store_result(object : ViewBaseResultInterface
                    {
                        // The delete button is never disabled, so repeated taps each send their
                        // own request. A failed result changes nothing on screen.
                        override fun _base_result(_success: Boolean, _msg: String?)
                        {
                            if (_success)
                            {
                                // No local removal or notifyDataSetChanged happens here. The row
                                // stays until whatever receives these two actions reloads the
                                // data.
                                _context.sendBroadcast(Intent("_get_br_shop_recipient_add_info"))
                                _context.sendBroadcast(Intent("_get_br_shop_recipient_update_info"))
                            }
                        }
                    })._update_shop_to_recipient_info(_order_id, model.goods_id, 0)
                }
            })
        }
    }
}
