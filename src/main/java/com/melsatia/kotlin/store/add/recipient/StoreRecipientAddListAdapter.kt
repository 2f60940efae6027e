/*
 * Binds one goods row of the 领用 list: picture, name, category and a nested vertical list of its
 * spec entries, which StoreRecipientAddShopListAdapter shows with the same order id and context.
 * The goods-level select flag decides every spec entry's flag. Binding copies it down, and tapping
 * the row flips it, copies it down and rebinds the whole list. A bottom view is shown only under
 * the last row.
 */
package com.melsatia.kotlin.store.add.recipient

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melsatia.org.R

import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreLoanAddInfoModel.MsgModel.ObjModel.GoodsListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter
import hzkj.hzkj_data_library.ui.square.SquareImageView

import qqkj.qqkj_library.imageload.ImageUtil
import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * 门店宝   商品仓库 -- 领用   内容显示适配器
 */
class StoreRecipientAddListAdapter : BaseRecyclerNoAutoAdapter<GoodsListModel>
{
    /**
     * Not used for display here; it is only handed to each nested spec adapter, which sends it
     * with its count updates.
     */
    val _order_id: String
    val _context: Context
    constructor(_order_id: String, _context: Context, _list: ArrayList<GoodsListModel>, _layout: Int)
            : super(_list, _layout)
    {
        this._order_id = _order_id
        this._context = _context
    }

    /**
     * A null model leaves the recycled row untouched, since every view lookup and assignment sits
     * inside the null check.
     */
    override fun onBindViewHolder(holder: SmartViewHolder?, model: GoodsListModel?, index: Int)
    {
        if (model != null)
        {
            val _item_picture = holder?.itemView?.findViewById<SquareImageView>(R.id._item_store_buycart_pic)
            val _item_name = holder?.itemView?.findViewById<TextView>(R.id._item_store_buycart_name)
            val _item_type = holder?.itemView?.findViewById<TextView>(R.id._item_store_buycart_type)
            val _item_select_state = holder?.itemView?.findViewById<ImageView>(R.id._item_store_buycart_select)
            val _item_select_shop_list = holder?.itemView?.findViewById<RecyclerView>(R.id._item_store_buycart_recycler)
            val _item_bottom = holder?.itemView?.findViewById<View>(R.id._item_store_buycart_bottom)

            //商品的勾选按钮应该是一直隐藏的
            _item_select_state?.visibility = View.GONE

            // With 3 goods only index 2 shows the bottom view. The else branch hides it again on
            // rows that a former last row was recycled into.
            if (index == (itemCount - 1))
            {
                _item_bottom?.visibility = View.VISIBLE
            }
            else
            {
                _item_bottom?.visibility = View.GONE
            }

            //根据整体的勾选来决定内部的勾选状态
            if (model.select == true)
            {
                // Only an exact true takes this branch, so a null select counts as unselected and
                // clears every spec flag. Any spec flag changed elsewhere is overwritten on each
                // bind.
                _item_select_state?.setImageResource(R.mipmap.store_buycart_select_icon)
                val m_size = model.spec_goods.size
                for (i in 0 until m_size)
                {
                    //保证内部规格商品也是都被选中的
                    model.spec_goods[i].select = true
                }
            }
            else
            {
                _item_select_state?.setImageResource(R.mipmap.store_buycart_select_normal_icon)
                val m_size = model.spec_goods.size
                for (i in 0 until m_size)
                {
                    //保证内部规格商品也是都未被选中的
                    model.spec_goods[i].select = false
                }
            }

            ImageUtil.getIns()._load_http_image_none(model.pic_url, _item_picture, R.mipmap.store_default_pic)
            _item_name?.text = model.goods_name
            _item_type?.text = ("分类：" + model.class_path_name)

            // A new layout manager and a new nested adapter are made on every bind. The nested
            // list therefore always shows this model's current spec_goods, including the flags
            // just set above.
            _item_select_shop_list?.layoutManager = LinearLayoutManager(_context)
            _item_select_shop_list?.adapter = StoreRecipientAddShopListAdapter(
                    _order_id, _context, model.spec_goods, R.layout.item_store_buycart_shop_list_layout)

            // The listener captures the model of this bind and is replaced at each bind, so a
            // recycled row always acts on the goods it currently shows.
            holder?.itemView?.setOnClickListener(object : View.OnClickListener
            {
                override fun onClick(view: View?)
                {
                    if (model.select == true)
                    {
                        //需要将当前view置为未勾选状态
                        model.select = false
                        val m_size = model.spec_goods.size
                        for (i in 0 until m_size)
                        {
                            //保证内部规格商品也是都未被选中的
                            model.spec_goods[i].select = false
                        }
                    }
                    else
                    {
                        //需要将当前view置为勾选状态
                        model.select = true
                        val m_size = model.spec_goods.size
                        for (i in 0 until m_size)
                        {
                            //保证内部规格商品也是都被选中的
                            model.spec_goods[i].select = true
                        }
                    }

                    // Rebinds every row, not only the tapped one. The nested adapters are rebuilt
                    // there, so the spec rows pick up the new flags.
                    this@StoreRecipientAddListAdapter.notifyDataSetChanged()
                }
            })
        }
    }
}
