/*
 * Binds each row of an item's stock list: picture, name, warehouse name and stock count, with
 * placeholders for null fields. _show_buycart is fixed for the life of an adapter, so the activity
 * creates a new adapter whenever the flag changes. Each row's cart layout gets a
 * StoreShopInfoListClickListener built from this adapter and the row's model.
 */
package com.melsatia.kotlin.store.info.shopinfo

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.melsatia.org.R

import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreShopInfoListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import qqkj.qqkj_library.imageload.ImageUtil
import qqkj.qqkj_library.view.recyle.SmartViewHolder

//“物品现存量”列表适配器
class StoreShopInfoListAdapter(val _show_buycart: Boolean ,val _context: Context, _list: java.util.ArrayList<StoreShopInfoListModel.MsgModel.ObjModel>, _layout: Int) : BaseRecyclerNoAutoAdapter<StoreShopInfoListModel.MsgModel.ObjModel>(_list, _layout) {
    /**
     * A null model leaves the recycled row exactly as it was last bound. The views are fetched
     * with as?, so a missing id or a different view type gives null, and that view's setter is
     * skipped.
     */
    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: StoreShopInfoListModel.MsgModel.ObjModel?, _index: Int) {
        // The count shows "总库存：" followed by handy_cnt, and a null count becomes "总库存：0".
        if (_model != null) {
            //物品图片
            val _item_store_shop_info_pic = _holder?.itemView?.findViewById(R.id._item_store_shop_info_pic) as? ImageView
            //物品名称
            val _item_store_shop_info_name = _holder?.itemView?.findViewById(R.id._item_store_shop_info_name) as? TextView
            //物品类型
            val _item_store_shop_info_type = _holder?.itemView?.findViewById(R.id._item_store_shop_info_type) as? TextView
            //物品现存量
            val _item_store_shop_info_number = _holder?.itemView?.findViewById(R.id._item_store_shop_info_number) as? TextView
            //购物车布局
            val _item_store_shop_buycart_layout = _holder?.itemView?.findViewById(R.id._item_store_shop_buycart_layout) as? RelativeLayout
            //购物车显示布局
            val _item_store_shop_buycart_layout_show = _holder?.itemView?.findViewById(R.id._item_store_shop_buycart_layout_show) as? LinearLayout

            //图片设置
            ImageUtil.getIns()._load_http_image_none(_model.pic_url, _item_store_shop_info_pic, R.mipmap.store_default_pic)
            //物品名称设置
            _item_store_shop_info_name?.setText(_model.goods_name ?: "暂无")
            //物品类型设置
            _item_store_shop_info_type?.setText(_model.wh_name ?: "暂无")
            //现存量
            _item_store_shop_info_number?.setText("总库存：" + (_model.handy_cnt ?: "0"))
            //购物车点击监听
            _item_store_shop_buycart_layout?.setOnClickListener(StoreShopInfoListClickListener(this, _model))
            // Only the inner display layout is hidden; the outer cart layout above gets its click
            // listener whether or not the cart is shown.
            if (_show_buycart)
                _item_store_shop_buycart_layout_show?.visibility = View.VISIBLE
            else
                _item_store_shop_buycart_layout_show?.visibility = View.GONE

        }
    }
}
