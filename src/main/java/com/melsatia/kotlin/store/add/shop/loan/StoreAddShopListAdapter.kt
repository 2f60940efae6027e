/*
 * Binds each goods entry of a shop list to a row showing its picture, name and class path, plus a
 * nested list of its spec_goods. Each row's inner RecyclerView gets a vertical LinearLayoutManager
 * and a child adapter of its own. _recipient picks either the recipient or the regular more-list
 * adapter, and both receive _order_id.
 */
package com.melsatia.kotlin.store.add.shop.loan

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melsatia.kotlin.store.add.shop.recipient.StoreRecipientAddShopMoreListAdapter
import com.melsatia.org.R

import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreShopListModel
import hzkj.hzkj_data_library.ui.preview.PreImageViewActivity
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.imageload.ImageUtil
import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * _order_id is not shown in the row; it is only handed on to each nested spec adapter.
 */
class StoreAddShopListAdapter(val _order_id: String,
                              val _context: Context?,
                              _list: ArrayList<StoreShopListModel.MsgModel.ObjModel.ListModel>,
                              _layout: Int,
                              val _recipient: Boolean = false) :
        BaseRecyclerNoAutoAdapter<StoreShopListModel.MsgModel.ObjModel.ListModel>(_list, _layout)
{
    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: StoreShopListModel.MsgModel.ObjModel.ListModel?, _index: Int)
    {
        // If the model or the context is null, the whole bind is skipped, so a recycled holder
        // keeps whatever it showed before.
        if (_model != null && _context != null)
        {
            val _shop_url: ImageView? = _holder?.itemView?.findViewById(R.id._item_store_shop_pic)
            val _shop_name: TextView? = _holder?.itemView?.findViewById(R.id._item_store_shop_name)
            val _shop_type: TextView? = _holder?.itemView?.findViewById(R.id._item_store_shop_type)
            val _recycler: RecyclerView? = _holder?.itemView?.findViewById(R.id._item_store_shop_recycler)
            ImageUtil.getIns()._load_http_image_none(_model.pic_url, _shop_url, R.mipmap.store_default_pic)
            // Tapping the picture opens the full-size preview
            _shop_url?.setOnClickListener {
                // The preview gets a one-element array with position 0, so it opens on this row's
                // picture only.
                _context?.startActivity<PreImageViewActivity>(
                        PreImageViewActivity._POSITION_NAME to 0,
                        PreImageViewActivity._ARRAY_NAME to arrayOf(_model.pic_url))
            }
            _shop_name?.text = _model.goods_name
            _shop_type?.text = "分类：" + _model.class_path_name
            // A vertical LinearLayoutManager lists the spec entries one under another.
            _recycler?.layoutManager = LinearLayoutManager(_context)
            // A new child adapter is built on every bind, so the spec rows are rebuilt each time
            // this row is bound again.
            _recycler?.adapter = if (_recipient) StoreRecipientAddShopMoreListAdapter(_order_id, _context, _model.spec_goods, R.layout.item_store_add_shop_more_list_layout)
                    else StoreAddShopMoreListAdapter(_order_id, _context, _model.spec_goods, R.layout.item_store_add_shop_more_list_layout)
        }
    }
}
