/*
 * Binds one spec-goods row of an order's loan list, showing the goods code, spec, unit, available
 * and lent counts, with a quantity field and plus/minus buttons. The buttons only write the field.
 * A TextWatcher on the field turns each change into a request to _insert_shop_to_loan_info,
 * carrying the order id, goods id and the change in count, and updates goods_cnt and the shortage
 * styling only when the request succeeds. The watcher is kept as a view tag, so a later bind can
 * detach it before writing the recycled field and only then attach a new one; in the other order,
 * binding alone would send requests.
 */
package com.melsatia.kotlin.store.add.shop.loan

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

import hzkj.hzkj_data_library.base.global._hzkj_log
import hzkj.hzkj_data_library.base.global._presenter_store_result
import hzkj.hzkj_data_library.base.global.get_kinder_domain
import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreShopListModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * 更多商品的adapter
 *
 *@param _order_id 订单id
 *@param _list 商品列表
 *@param _layout item的layout
 */
class StoreAddShopMoreListAdapter(_order_id: String
,                                  _context: Context
,                                  _list: ArrayList<StoreShopListModel.MsgModel.ObjModel.ListModel.SpecGoodsModel>
,                                  _layout: Int
)
    : BaseRecyclerNoAutoAdapter<StoreShopListModel.MsgModel.ObjModel.ListModel.SpecGoodsModel>(_list,_layout)
{
    /**
     * Sent with every count change this adapter reports.
     */
    val _order_id:String = _order_id
    val _context:Context = _context

    /**
     * A null model leaves the recycled row showing whatever it was last bound to.
     */
    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: StoreShopListModel.MsgModel.ObjModel.ListModel.SpecGoodsModel?, _index: Int)
    {
        if (_model != null)
        {
            val item_code = _holder?.itemView?.findViewById<TextView>(R.id._item_store_shop_more_code)
            val item_spec = _holder?.itemView?.findViewById<TextView>(R.id._item_store_shop_more_spec)
            val item_sum = _holder?.itemView?.findViewById<TextView>(R.id._item_store_shop_more_sum)
            val item_sum_len = _holder?.itemView?.findViewById<LinearLayout>(R.id._item_store_shop_more_sum_layout)
            val item_sum_lin = _holder?.itemView?.findViewById<View>(R.id._item_store_shop_more_sum_line)
            val item_loan = _holder?.itemView?.findViewById<TextView>(R.id._item_store_shop_more_loan)
            val item_bottom_space = _holder?.itemView?.findViewById<View>(R.id._item_store_shop_bottom_space)
            val item_bottom = _holder?.itemView?.findViewById<View>(R.id._item_store_shop_bottom)

            val item_subtract = _holder?.itemView?.findViewById<RelativeLayout>(R.id._item_store_shop_subtract)
            val item_add = _holder?.itemView?.findViewById<RelativeLayout>(R.id._item_store_shop_add)
            val item_edit = _holder?.itemView?.findViewById<EditText>(R.id._item_store_shop_edit)
            // Viewed as a TextView so that a String can be assigned to text, which EditText's
            // Editable-typed property does not accept.
            val item_edit_text = item_edit as TextView?
            val item_unit = _holder?.itemView?.findViewById<TextView>(R.id._item_store_shop_more_unit_name)
            val item_notenough = _holder?.itemView?.findViewById<TextView>(R.id._item_store_pick_goods_not_enough)

            (item_edit_text?.getTag(R.id._item_store_shop_edit) as? TextWatcher)?.let { item_edit_text?.removeTextChangedListener(it) }
            // The earlier watcher has already been detached, so writing the model's count here
            // sends no request.
            item_edit_text?.text = _model.goods_cnt
            // Hidden by default, because recycled rows may still show the panel from an earlier
            // bind.
            item_sum_len?.visibility = View.INVISIBLE
            item_sum_lin?.visibility = View.INVISIBLE

            _hzkj_log(get_kinder_domain())
            // A null domain makes the left side null, not false, so the panel stays hidden; it
            // shows only for a known domain that lacks the substring.
            if(get_kinder_domain()?.contains("syszfjgyey") == false)
            {
                item_sum_len?.visibility = View.VISIBLE
                item_sum_lin?.visibility = View.VISIBLE
            }

            // Only the last row drops its bottom spacer and divider.
            if(_index == itemCount-1)
            {
                item_bottom_space?.visibility = View.GONE
                item_bottom?.visibility = View.GONE
            }
            else
            {
                item_bottom_space?.visibility = View.VISIBLE
                item_bottom?.visibility = View.VISIBLE
            }
            item_code?.text = "编码："+_model.goods_code

            // A null or empty spec both show the fixed label.
            if (_model.spec.isNullOrEmpty())
                item_spec?.text = "规格：不区分规格"
            else
                item_spec?.text = "规格："+_model.spec

            // This is a plain string comparison, so a null or "00" handy_cnt is drawn in black.
            if (_model.handy_cnt.equals("0"))
                item_sum?.setTextColor(Color.RED)
            else
                item_sum?.setTextColor(Color.BLACK)

            //低于存货不足
            if ((_model.handy_cnt?.toInt() ?: 0) < (_model.goods_cnt?.toInt() ?: 0))
            {
                // For example, handy_cnt "2" and goods_cnt "5" turn the field red and show 2 as
                // the remaining amount. A null count is read as 0, and non-numeric text throws.
                item_edit_text?.setTextColor(Color.RED)
                item_edit_text?.setBackgroundResource(R.drawable.border_red_background)
                item_notenough?.visibility = View.VISIBLE
                item_notenough?.text = "余量:" + (_model.handy_cnt?.toInt() ?: 0) + "，库存不足"
            }
            else
            {
                // Both branches set every style, because a recycled row may carry the red state.
                item_edit_text?.setTextColor(Color.parseColor("#000000"))
                item_edit_text?.setBackgroundResource(R.drawable.base_item_radiu_white_bg)
                item_notenough?.visibility = View.GONE
            }


            // A null unit name falls back to the placeholder label.
            item_unit?.text = "单位：" +(_model.unit_name ?: "暂无")
            item_sum?.text = _model.handy_cnt
            item_loan?.text = _model.lend_cnt

            if (item_edit_text != null)
            {
                val _watcher = object : TextWatcher
                {
                    // Null until the first change. After that it holds the count the server has
                    // been told about, so the next change is measured from it rather than from
                    // goods_cnt, which changes only on success.
                    var _sent_cnt: Int? = null

                    override fun afterTextChanged(s: Editable?)
                    {
                        // Reads the field itself rather than s, and treats an empty field as 0.
                        val _typed = (if (item_edit_text.text.length==0) "0"  else item_edit_text.text.toString()).toInt()
                        // With goods_cnt "3", typing 5 and then 7 sends 2 and then 2 again, even
                        // before the first reply arrives.
                        val _delta = _typed - (_sent_cnt ?: _model.goods_cnt!!.toInt())
                        _sent_cnt = _typed
                        // A new presenter with its own callback is built for each change, so each
                        // reply is matched to its own _delta.
                        val psri = _presenter_store_result(object : ViewBaseResultInterface
                        {
                            override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any?>?)
                            {
                                if (_result)
                                {
                                    // goods_cnt only takes the typed value when the request
                                    // succeeds. If it fails, the model keeps the previous count
                                    // and the sent total is rolled back by that change.
                                    _model.goods_cnt =if (item_edit_text.text.length==0) "0"  else item_edit_text.text.toString()

                                    //改变颜色
                                    if ((_model.handy_cnt?.toInt() ?: 0) < (_model.goods_cnt?.toInt() ?: 0))
                                    {
                                        item_edit_text?.setTextColor(Color.RED)
                                        item_edit_text?.setBackgroundResource(R.drawable.border_red_background)
                                        item_notenough?.visibility = View.VISIBLE
                                        item_notenough?.text = "余量:" + (_model.handy_cnt?.toInt() ?: 0) + "，库存不足"
                                    }
                                    else
                                    {
                                        item_edit_text?.setTextColor(Color.parseColor("#000000"))
                                        item_edit_text?.setBackgroundResource(R.drawable.base_item_radiu_white_bg)
                                        item_notenough?.visibility = View.GONE
                                    }
                                }
                                else
                                {
                                    // For example, sent 3→5 and then 5→7. If the first request
                                    // fails, _sent_cnt drops from 7 to 5, while goods_cnt keeps
                                    // its last successful value.
                                    _sent_cnt = _sent_cnt?.minus(_delta)
                                }
                            }
                        })
                        // The change is sent as the typed count minus the count already sent,
                        // which starts from goods_cnt. For example, with goods_cnt "3", typing 5
                        // sends 2. An empty field counts as 0, and non-numeric text or a null
                        // goods_cnt throws.
                        psri._insert_shop_to_loan_info(_order_id, _model.goods_id, _delta)
                    }

                    // Only afterTextChanged reacts; the two callbacks below are empty.
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    }

                    override fun onTextChanged(_param_text: CharSequence?, start: Int, before: Int, count: Int)
                    {
                    }
                }
                // Tagged under the field's own id, where the next bind looks for it so it can
                // remove it.
                item_edit_text.setTag(R.id._item_store_shop_edit, _watcher)
                item_edit_text.addTextChangedListener(_watcher)
            }

            item_add?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?)
                {
                    // Counts up from goods_cnt, not from the field, so a change that has not yet
                    // succeeded is not included. With goods_cnt "3" the field becomes "4" and the
                    // watcher sends the change. A null goods_cnt throws.
                    item_edit_text?.text = ((_model.goods_cnt)!!.toInt() + 1).toString()
                }
            })
            item_subtract?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?)
                {
                    //数量为0或为空时不再减少
                        if (_model.goods_cnt != "0" && _model.goods_cnt != "")
                        {
                            // With goods_cnt "1" the field becomes "0". A null goods_cnt passes
                            // the check above and throws here.
                            item_edit_text?.text = (_model.goods_cnt!!.toInt()-1).toString()
                        }
                }
            })
        }
    }
}
