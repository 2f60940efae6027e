/*
 * Shows a list of organisation entries. At most one entry is highlighted as selected, matched by
 * org_id, with green text and a visible switch icon. The selection starts from the model passed
 * in, and once the user taps a row it follows taps only. Tapping the highlighted row clears the
 * selection and redraws the list. Tapping any other row selects it, broadcasts it under the action
 * given as _br_name and closes the host activity.
 */
package com.melsatia.kotlin.gardenstand.type

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.melsatia.org.R

import hzkj.hzkj_data_library.data.entity.ekinder.gardenstand.GardenStandTypeListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import java.io.Serializable

import qqkj.qqkj_library.view.recyle.SmartViewHolder

class GardenStandTypeGroupListAdapter : BaseRecyclerNoAutoAdapter<GardenStandTypeListModel.MsgModel.ObjModel> {
    val _br_name : String?
    val _param_select_model: GardenStandTypeListModel.MsgModel.ObjModel?
    val _context : Activity
    var _select_model : GardenStandTypeListModel.MsgModel.ObjModel? = null
    /**
     * Set on the first tap and never reset, so a selection the user cleared is not restored from
     * _param_select_model on a later bind.
     */
    private var _select : Boolean = false

    constructor(_br_name: String?, _context: Activity, _param_select_model: GardenStandTypeListModel.MsgModel.ObjModel?, _list: ArrayList<GardenStandTypeListModel.MsgModel.ObjModel>, _layout: Int) : super(_list, _layout) {
        this._context = _context
        this._br_name = _br_name
        this._param_select_model = _param_select_model
    }


    override fun onBindViewHolder(_holder: SmartViewHolder?, _model_temp: GardenStandTypeListModel.MsgModel.ObjModel?, _index: Int) {
        if (_param_select_model != null && _select_model == null && !_select) {
            _select_model = _param_select_model
        }

        if (_model_temp != null) {
            val _item_name = _holder?.itemView?.findViewById(R.id._department_list_item_name) as TextView
            val _item_switch = _holder?.itemView?.findViewById(R.id._department_list_item_switch) as ImageView

            // Rows are compared by org_id, not by identity, so a preselected model that is a
            // different object still highlights the row with the same id.
            if (_select_model != null && (_select_model?.org_id == _model_temp.org_id)) {
                _item_name.setTextColor(Color.parseColor("#209e70"))
                _item_switch.visibility = View.VISIBLE
            }
            else {
                _item_name.setTextColor(Color.parseColor("#000000"))
                _item_switch.visibility = View.GONE
            }
            _item_name.text = _model_temp.org_name

            _holder.itemView?.setOnClickListener {
                _select = true
                    if (_select_model != null && (_select_model?.org_id == _model_temp.org_id)) {
                        _select_model = null
                        this@GardenStandTypeGroupListAdapter.notifyDataSetChanged()
                    }
                    else {
                        _select_model = _model_temp
                        // The cast to Serializable throws if the model type does not implement it;
                        // receivers read the selection from the extra
                        // _gardenstand_type_group_model.
                        _context!!.sendBroadcast(Intent(_br_name).putExtra("_gardenstand_type_group_model", _select_model as Serializable))
                        _context!!.finish()
                        this@GardenStandTypeGroupListAdapter.notifyDataSetChanged()
                    }
            }
        }
    }
}
