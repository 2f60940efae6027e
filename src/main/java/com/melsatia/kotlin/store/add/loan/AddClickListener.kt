package com.melsatia.kotlin.store.add.loan

import android.view.View

import hzkj.hzkj_data_library.base.global._presenter_store_result
import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreLoanAddInfoModel.MsgModel.ObjModel.GoodsListModel.SpecGoodsModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface

/**
 * + on a spec row of a lend order: asks the server for the count plus one; the row's count rises
 * once the server has it. The button stays off until the answer.
 */
class AddClickListener(val _adapter: StoreLoanAddShopListAdapter, val _button: View?, val _model: SpecGoodsModel) : View.OnClickListener {

    override fun onClick(v: View?) {
        _button?.isClickable = false
        _presenter_store_result(object : ViewBaseResultInterface {
            override fun _base_result(_success: Boolean, _msg: String?) {
                _button?.isClickable = true
                if (_success) {
                    _model.goods_cnt = (_model.goods_cnt.toInt() + 1).toString()
                    _adapter.notifyDataSetChanged()
                }
            }
        })._update_shop_to_loan_info(_adapter._order_id, _model.goods_id, _model.goods_cnt.toInt() + 1)
    }
}
