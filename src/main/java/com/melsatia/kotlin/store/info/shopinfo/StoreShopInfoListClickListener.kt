package com.melsatia.kotlin.store.info.shopinfo

import android.view.View

import com.melsatia.kotlin.store.list.buycart.StoreBuyCartListActivity

import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreShopInfoListModel

import org.jetbrains.anko.startActivity

/** The cart on a warehouse row of a goods item's details: opens the cart, as the screen's cart does. */
class StoreShopInfoListClickListener(val _adapter: StoreShopInfoListAdapter, val _model: StoreShopInfoListModel.MsgModel.ObjModel) : View.OnClickListener {

    override fun onClick(v: View?) = _adapter._context.startActivity<StoreBuyCartListActivity>()
}
