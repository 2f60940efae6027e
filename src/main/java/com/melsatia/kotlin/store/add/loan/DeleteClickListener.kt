package com.melsatia.kotlin.store.add.loan

import android.content.Intent
import android.view.View

import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_store_result
import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreLoanAddInfoModel.MsgModel.ObjModel.GoodsListModel.SpecGoodsModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface

/** The delete of a spec row of a lend order: its count set to 0 (out of the order), then the order loaded again. */
class DeleteClickListener(val _adapter: StoreLoanAddShopListAdapter, val _model: SpecGoodsModel) : View.OnClickListener {

    override fun onClick(v: View?) {
        _presenter_store_result(object : ViewBaseResultInterface {
            override fun _base_result(_success: Boolean, _msg: String?) {
                if (_success) _reload_order(_adapter) else _hzkj_toast_error(_adapter._context, _msg)
            }
        })._update_shop_to_loan_info(_adapter._order_id, _model.goods_id, 0)
    }
}

/** Asks the lend order screens (apply, edit) to load their order again. */
internal fun _reload_order(_adapter: StoreLoanAddShopListAdapter) {
    _adapter._context.sendBroadcast(Intent("_get_br_shop_loan_add_info"))
    _adapter._context.sendBroadcast(Intent("_get_br_shop_loan_update_info"))
}
