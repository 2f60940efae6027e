/*
 * Binds one row per spec goods entry in a store item list. Each row shows the code, spec, unit,
 * on-hand count, lent count and how many are already in the cart, and tapping the row opens the
 * item's info screen. Tapping the row's cart area disables that area and opens StoreBuyCartDialog
 * with a BuyCartDialogClick, which reaches the adapter's context, the layout and the row's model
 * through BuyCartLayoutClick. On confirm, a positive quantity is sent to
 * _insert_shop_to_buycart_info, with an extra confirmation first when the cart count plus the new
 * quantity exceeds the on-hand count. A successful insert sends the _refresh_store_list broadcast.
 */
package com.melsatia.kotlin.store.list.storeshop

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.melsatia.kotlin.store.info.shopinfo.StoreShopInfoActivity
import com.melsatia.kotlin.util.dialog.StoreBuyCartDialog
import com.melsatia.org.R
import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_store_result
import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreShopListModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter
import org.jetbrains.anko.startActivity
import qqkj.qqkj_library.view.dialog.DialogUtil
import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * 仓库物品管理
 */
class StoreShopMoreListAdapter(val _context:Context,_list:ArrayList<StoreShopListModel.MsgModel.ObjModel.ListModel.SpecGoodsModel>,_layout:Int):BaseRecyclerNoAutoAdapter<StoreShopListModel.MsgModel.ObjModel.ListModel.SpecGoodsModel>(_list,_layout){
    /**
     * Every view lookup below is null-safe, so a null holder leaves the row untouched, while a
     * null model returns before any lookup.
     */
    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: StoreShopListModel.MsgModel.ObjModel.ListModel.SpecGoodsModel?, _index: Int) {
        if(_model == null){
            return
        }

        val _code = _holder?.itemView?.findViewById<TextView>(R.id._item_store_shop_more_code)
        val _spec = _holder?.itemView?.findViewById<TextView>(R.id._item_store_shop_more_spec)
        val _sum = _holder?.itemView?.findViewById<TextView>(R.id._item_store_shop_more_sum)
        val _loan = _holder?.itemView?.findViewById<TextView>(R.id._item_store_shop_more_loan)
        val _already_shop_cart_number = _holder?.itemView?.findViewById<TextView>(R.id._item_store_shop_more_already_shopcart)
        val _unit_name = _holder?.itemView?.findViewById<TextView>(R.id._item_store_shop_more_unit_name)
        val _space = _holder?.itemView?.findViewById<View>(R.id._item_store_shop_bottom_space)
        val _bottom = _holder?.itemView?.findViewById<View>(R.id._item_store_shop_bottom)

        // The last row (index equal to itemCount minus one) hides its bottom spacer and divider,
        // and every other row shows them again; both branches are needed because recycled views
        // keep the visibility their previous row left.
        if(this.itemCount == (_index + 1)){
            _space?.visibility = View.GONE
            _bottom?.visibility = View.GONE
        }else{
            _space?.visibility = View.VISIBLE
            _bottom?.visibility = View.VISIBLE
        }

        _code?.text = "编码：" + _model.goods_code
        if (_model.spec.isNullOrEmpty()) {
            _spec?.text = "规格：不区分规格"
        } else {
            _spec?.text = "规格：" + _model.spec
        }
        _unit_name?.text = "单位：" + (_model.unit_name ?: "暂无")
        _sum?.text = _model.handy_cnt
        // The on-hand count is compared as a string, so only the exact text "0" turns red, and any
        // other text such as "00" stays black.
        if (_model.handy_cnt == "0") {
            _sum?.setTextColor(Color.RED)

        } else {
            _sum?.setTextColor(Color.BLACK)
        }
        _loan?.text = _model.lend_cnt

        // The cart line uses INVISIBLE rather than GONE, so it keeps its space and the row height
        // does not depend on whether the item is in the cart.
        if (_model.cart_goods_cnt > 0) {

            _already_shop_cart_number?.text = "已在购物车：" + _model.cart_goods_cnt

            _already_shop_cart_number?.visibility = View.VISIBLE
        } else {

            _already_shop_cart_number?.visibility = View.INVISIBLE

        }


        val _layout = _holder?.itemView?.findViewById<RelativeLayout>(R.id._item_store_shop_buycart_layout)
        // A new listener is set on every bind, so it always carries the model of the row now
        // shown.
        _layout?.setOnClickListener(BuyCartLayoutClick(this,_layout,_model))

        _holder?.itemView?.setOnClickListener {
            // A null goods_id is passed on as an empty string under the _shop_id key.
            _context.startActivity<StoreShopInfoActivity>(Pair("_shop_id",_model.goods_id?:""))
        }

    }

    class BuyCartLayoutClick(val adapter: StoreShopMoreListAdapter, val layout: RelativeLayout?, val model:StoreShopListModel.MsgModel.ObjModel.ListModel.SpecGoodsModel): View.OnClickListener{
        override fun onClick(v: View?) {
            // The cart area stays unclickable until either dialog callback in BuyCartDialogClick
            // sets it back, so further taps are ignored while the dialog is open.
            layout?.isClickable = false
            StoreBuyCartDialog._get_instace(adapter._context,null)._set_param(BuyCartDialogClick(this),null)
        }
    }

    class BuyCartDialogClick(val outer: BuyCartLayoutClick): StoreBuyCartDialog.DialogButtonClick{
        override fun _click_cancel(_view: View) {
            outer.layout?.isClickable = true
        }

        override fun _click_sure(_view: View, _param_shop_number: Int) {
            outer.layout?.isClickable = true
            if(_param_shop_number > 0){

                // The stock check adds what is already in the cart to the new quantity. With 3 in
                // the cart, 2 entered and handy_cnt "4", the total of 5 exceeds 4, so the user
                // must confirm before the insert is sent. With handy_cnt "5", the insert goes
                // straight through the else branch.
                if(outer.model.cart_goods_cnt + _param_shop_number> outer.model.handy_cnt.toInt()){
                   val dialog = DialogUtil.getIns(outer.adapter._context)._get_dialog_two_btn("提示！","库存不足，如需添加，请先与管理员确认！","我已确认","暂不加入",
                            DialogInterface.OnClickListener { _, _ ->
                                StoreBuyCartDialog._instance?.dismiss()
                                // This is the same insert and result handling as the branch below,
                                // run only after the user chooses to add despite low stock.
                                _presenter_store_result(object :ViewBaseResultInterface{
                                    override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any>?) {
                                        if(!_result){
                                            _hzkj_toast_error(outer.adapter._context,"加入购物车失败，请联系管理")
                                            return
                                        }
                                        _hzkj_toast(outer.adapter._context,"加入成功")
                                        // This is sent only on a successful result, so receivers
                                        // of this action are notified only after a confirmed
                                        // insert.
                                        outer.adapter._context.sendBroadcast(Intent("_refresh_store_list"))
                                    }
                                })._insert_shop_to_buycart_info(outer.model.goods_id,_param_shop_number)
                            },
                            DialogInterface.OnClickListener { _, _ ->
                               StoreBuyCartDialog._instance?.dismiss()
                            })
                   DialogUtil.getIns(outer.adapter._context)._get_dialog_button_positive(dialog).setTextColor(Color.parseColor("#148f70"))
                   DialogUtil.getIns(outer.adapter._context)._get_dialog_button_negative(dialog).setTextColor(Color.parseColor("#148f70"))
                }else{

                    StoreBuyCartDialog._instance?.dismiss()

                    _presenter_store_result(object : ViewBaseResultInterface{
                        override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any>?) {
                            if(!_result){
                                _hzkj_toast_error(outer.adapter._context,"加入购物车失败，请联系管理")
                                return
                            }
                            _hzkj_toast(outer.adapter._context,"加入成功")
                            outer.adapter._context.sendBroadcast(Intent("_refresh_store_list"))
                        }
                    })._insert_shop_to_buycart_info(outer.model.goods_id,_param_shop_number)
                }
            }else{
                // Zero or negative quantities are rejected here without dismissing the cart
                // dialog.
                _hzkj_toast_error(outer.adapter._context,"请填写正确的物品数量")
            }
        }
    }

}
