/*
 * Draws purchase-type rows and marks the selected one with green text and a visible check icon.
 * The selection is seeded from the caller's model on the first bind, and after that clicks drive
 * it. Tapping the selected row clears it and redraws the list. Tapping any other row broadcasts
 * that row under _br_name and closes the hosting activity. Rows are matched by id, so a model from
 * an earlier screen can highlight a freshly loaded item with the same id.
 */
package com.melsatia.kotlin.maintain.type

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.melsatia.org.R

import hzkj.hzkj_data_library.data.entity.ekinder.purchase.PurchaseTypeListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import java.io.Serializable

import org.jetbrains.anko.find
import org.jetbrains.anko.textColor

import qqkj.qqkj_library.view.recyle.SmartViewHolder

class MaintainTypeListAdapter(val _br_name : String? , val _context: Activity, val _param_select_model: PurchaseTypeListModel.MsgModel.ObjModel?, _list: ArrayList<PurchaseTypeListModel.MsgModel.ObjModel>, _layout: Int): BaseRecyclerNoAutoAdapter<PurchaseTypeListModel.MsgModel.ObjModel>(_list,_layout) {

    var _select_model : PurchaseTypeListModel.MsgModel.ObjModel?=null

    /**
     * This becomes true on the first click, so the caller's model is not copied back in after the
     * user clears the selection.
     */
    private  var _select = false

    override fun onBindViewHolder(_holder: SmartViewHolder?, _model_temp: PurchaseTypeListModel.MsgModel.ObjModel?, _index: Int) {

        // Example: the caller passed type id 3, so the first bind copies it in. After the user
        // taps row 3 the selection is null and _select is true, so later binds leave it null.
        if (_param_select_model != null && _select_model==null && _select == false) {
            _select_model = _param_select_model
        }

        if(_model_temp != null)
        {

            val _title = _holder!!.itemView.find<TextView>(R.id._department_list_item_name)
            val _switch = _holder.itemView.find<ImageView>(R.id._department_list_item_switch)

            if( _select_model!=null && _select_model!!.id == _model_temp.id )
            {
                _title.textColor = Color.parseColor("#209e70")
                _switch.visibility = View.VISIBLE
            }
            else
            {
                _title.textColor = Color.parseColor("#000000")
                _switch.visibility = View.GONE
            }

            // The row title shows the model's count field.
            _title.text = _model_temp.count

            _holder.itemView.setOnClickListener {

                _select = true

                if ( _select_model!= null && _select_model!!.id == _model_temp.id ) {

                    _select_model = null
                }
                else
                {

                    _select_model = _model_temp

                    // The model is cast to Serializable to pick that putExtra overload. The key
                    // matches the one MaintainTypeListActivity reads, so the receiver can pass it
                    // back in later.
                    _context.sendBroadcast(Intent(_br_name).putExtra("_maintain_type_model",_select_model as Serializable))

                    // The picker closes right after broadcasting. The redraw below matters mainly
                    // for the deselect case.
                    _context.finish()
                }

                notifyDataSetChanged()
            }
        }

    }
}
