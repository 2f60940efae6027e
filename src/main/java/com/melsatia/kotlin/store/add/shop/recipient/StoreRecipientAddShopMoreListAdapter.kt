/*
 * Binds each spec row of a goods list for a recipient order, showing code, spec, unit, available
 * and lent counts, plus an editable count with add and subtract buttons. Every change to the
 * count, whether typed or set by a button, passes through one TextWatcher that sends the change as
 * a difference to the server through _presenter_store_result, together with the order id and goods
 * id. The model's goods_cnt is the state that the buttons, the watcher and later binds all read.
 * It changes only on a successful reply, which also refreshes the shortage warning. Because row
 * views are recycled, each bind removes the watcher from the previous bind before it sets the text
 * and adds a new watcher.
 */
package com.melsatia.kotlin.store.add.shop.recipient

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.melsatia.org.R

import hzkj.hzkj_data_library.base.global._presenter_store_result
import hzkj.hzkj_data_library.base.global.get_kinder_domain
import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreShopListModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import java.util.ArrayList
import java.util.HashMap

import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * _order_id is sent with every count change made in any row.
 */
class StoreRecipientAddShopMoreListAdapter(val _order_id: String, val _context: Context, _list: ArrayList<StoreShopListModel.MsgModel.ObjModel.ListModel.SpecGoodsModel>, _layout: Int) : BaseRecyclerNoAutoAdapter<StoreShopListModel.MsgModel.ObjModel.ListModel.SpecGoodsModel>(_list, _layout) {
    /**
     * A null model leaves the row untouched, so a recycled view keeps whatever the previous bind
     * showed.
     */
    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: StoreShopListModel.MsgModel.ObjModel.ListModel.SpecGoodsModel?, _index: Int) {
        _model?.let {
            val shop_code = _holder?.itemView?.findViewById<View>(R.id._item_store_shop_more_code) as? TextView
            val shop_spec = _holder?.itemView?.findViewById<View>(R.id._item_store_shop_more_spec) as? TextView
            val shop_sum = _holder?.itemView?.findViewById<View>(R.id._item_store_shop_more_sum) as? TextView
            val shop_sum_layout = _holder?.itemView?.findViewById<View>(R.id._item_store_shop_more_sum_layout) as? LinearLayout
            val shop_sum_line = _holder?.itemView?.findViewById<View>(R.id._item_store_shop_more_sum_line)
            val shop_loan = _holder?.itemView?.findViewById<View>(R.id._item_store_shop_more_loan) as? TextView
            val bottom_space = _holder?.itemView?.findViewById<View>(R.id._item_store_shop_bottom_space)
            val bottom = _holder?.itemView?.findViewById<View>(R.id._item_store_shop_bottom)
            val subtract = _holder?.itemView?.findViewById<View>(R.id._item_store_shop_subtract) as? RelativeLayout
            val add = _holder?.itemView?.findViewById<View>(R.id._item_store_shop_add) as? RelativeLayout
            val edit = _holder?.itemView?.findViewById<View>(R.id._item_store_shop_edit) as? EditText
            val shop_unit_name = _holder?.itemView?.findViewById<View>(R.id._item_store_shop_more_unit_name) as? TextView
            val not_enough = _holder?.itemView?.findViewById<View>(R.id._item_store_pick_goods_not_enough) as? TextView

            // The stored count is filled in after the previous bind's watcher is removed and before
            // this bind adds its watcher, so filling it reaches no watcher.
            edit?.let { e -> (e.getTag(R.id._item_store_shop_edit) as? TextWatcher)?.let { e.removeTextChangedListener(it) } }
            edit?.setText(_model.goods_cnt)

            // The count views start hidden and are shown only when a domain is present and passes
            // the check below, so a null domain keeps them hidden.
            shop_sum_layout?.visibility = View.INVISIBLE
            shop_sum_line?.visibility = View.INVISIBLE

            // The remaining quantity is hidden for this kindergarten domain
            val kinder_domain = get_kinder_domain()
            if ( kinder_domain != null ) {
                if (!kinder_domain.contains("syszfjgyey")){
                    shop_sum_layout?.visibility = View.VISIBLE
                    shop_sum_line?.visibility = View.VISIBLE
                }
            }

            // The last row hides its bottom spacer and divider, while every other row shows them
            // again, since a recycled view may have been last before.
            val total = getItemCount()
            if (_index == total - 1) {
                bottom_space?.visibility = View.GONE
                bottom?.visibility = View.GONE
            } else {
                bottom_space?.visibility = View.VISIBLE
                bottom?.visibility = View.VISIBLE
            }

            shop_code?.text = "编码：${_model.goods_code}"
            if (_model.spec.isNullOrEmpty()) shop_spec?.text = "规格：不区分规格"
            else shop_spec?.text = "规格：${_model.spec}"

            // The available count is red only when it is exactly the text "0".
            if (_model.handy_cnt == "0") {
                shop_sum?.setTextColor(Color.RED)
            } else {
                shop_sum?.setTextColor(Color.BLACK)
            }

            // A null count is treated as 0 on either side. For example, an available count of 2
            // and a requested count of 3 turn the field red and show the warning with 2.
            if((_model.handy_cnt?.toInt() ?: 0) < (_model.goods_cnt?.toInt() ?: 0)) {
                edit?.setTextColor(Color.RED)
                edit?.setBackgroundResource(R.drawable.border_red_background)
                not_enough?.visibility = View.VISIBLE
                not_enough?.text = "余量:" + (_model.handy_cnt?.toInt() ?: 0) + "，库存不足"
            }else{
                edit?.setTextColor(Color.parseColor("#000000"))
                edit?.setBackgroundResource(R.drawable.base_item_radiu_white_bg)
                not_enough?.visibility = View.GONE
            }

            shop_unit_name?.text = "单位：${_model.unit_name ?: "暂无"}"


            shop_sum?.text = _model.handy_cnt
            shop_loan?.text = _model.lend_cnt

            // A new watcher is created on each bind, so sent_cnt starts as null for every bind and
            // the first edit measures against goods_cnt.
            edit?.addTextChangedListener(object: TextWatcher {
                // The count already sent to the server, including requests still waiting for a reply.
                var sent_cnt: Int? = null

                init {
                    // The watcher is stored under a view tag so the next bind of this view can
                    // remove it before it calls setText.
                    edit.setTag(R.id._item_store_shop_edit, this)
                }

                override fun afterTextChanged(s: Editable?) {
                    // goods_cnt changes only when the server accepts the change, while each request's
                    // difference is measured against the count already sent. For example, a
                    // stored count of 3 and typed text 5 sends +2, and after success the stored
                    // count becomes 5.
                    val typed_cnt = Integer.parseInt(if(edit.text.isNullOrEmpty()) "0" else edit.text.toString())
                    val difference = typed_cnt - (sent_cnt ?: Integer.parseInt(_model.goods_cnt))
                    sent_cnt = typed_cnt
                    val psri = _presenter_store_result(object : ViewBaseResultInterface {
                        override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any>?) {
                            if (_result) {
                                // The stored count is taken from the field's text when the reply
                                // arrives, not from typed_cnt, so it reflects any edit made while
                                // the request was pending.
                                _model.goods_cnt = if (edit.text.isNullOrEmpty()) "0" else edit.text.toString()

                                // This repeats the shortage check from the bind with the newly
                                // accepted count.
                                if((_model.handy_cnt?.toInt() ?: 0) < (_model.goods_cnt?.toInt() ?: 0)) {
                                    edit?.setTextColor(Color.RED)
                                    edit?.setBackgroundResource(R.drawable.border_red_background)
                                    not_enough?.visibility = View.VISIBLE
                                    not_enough?.text = "余量:" + (_model.handy_cnt?.toInt() ?: 0) + "，库存不足"
                                }else{
                                    edit?.setTextColor(Color.parseColor("#000000"))
                                    edit?.setBackgroundResource(R.drawable.base_item_radiu_white_bg)
                                    not_enough?.visibility = View.GONE
                                }
                            } else {
                                // On failure the difference is taken back off sent_cnt, so the
                                // next edit measures against the count before this request. For
                                // example, a sent count of 5 after sending +2 returns to 3.
                                sent_cnt = (sent_cnt ?: 0) - difference
                            }
                        }
                    })
                    // Sends the difference between the typed quantity and the one already sent
                    psri._insert_shop_to_recipient_info(_order_id, _model.goods_id, difference)
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
            })

            // The new text is the stored count plus one, not the field's text plus one. Setting it
            // fires afterTextChanged, which sends the request.
            add?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    edit?.setText("" + (Integer.parseInt(_model.goods_cnt) + 1))
                }
            })

            subtract?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The button does nothing when the stored count is "0" or empty, so it cannot
                    // take the count below zero.
                    if (_model.goods_cnt != "0" && _model.goods_cnt != "") {
                        edit?.setText("" + (Integer.parseInt(_model.goods_cnt) - 1))
                    }
                }
            })
        }
    }
}
