/*
 * Shows the reviewer candidates and marks the one whose user_id matches the current selection in
 * green with a check icon. Tapping an unselected person stores it, broadcasts it with the action
 * name given by the screen, and closes the screen. Tapping the selected person clears the
 * selection and the screen stays open.
 */
package com.melsatia.kotlin.store.add.person

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.melsatia.org.R

import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreLoanAddPersonListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import java.io.Serializable

import qqkj.qqkj_library.view.recyle.SmartViewHolder

class StoreLoanAddPersonListAdapter(
    val _br_name: String?,
    val _context: Activity, val _param_select_model: StoreLoanAddPersonListModel.MsgModel.ObjModel?,
    _list: ArrayList<StoreLoanAddPersonListModel.MsgModel.ObjModel>,
    _layout: Int
) :
    BaseRecyclerNoAutoAdapter<StoreLoanAddPersonListModel.MsgModel.ObjModel>(_list, _layout) {
    /**
     * Set by the first tap and never cleared, so once the user has tapped a row, the preselection
     * passed in is not restored on later binds.
     */
    private var _select: Boolean = false
    var _select_model: StoreLoanAddPersonListModel.MsgModel.ObjModel? = null
    override fun onBindViewHolder(
        _holder: SmartViewHolder?,
        _model: StoreLoanAddPersonListModel.MsgModel.ObjModel?, _index: Int
    ) {
        //绑定默认已选择的数据
        if (_param_select_model != null && _select_model == null && !_select) {
            // Copies the caller's preselection only while nothing is selected and no tap has
            // happened. Without the _select check, clearing a selection would be undone by the
            // next bind.
            _select_model = _param_select_model
        }
        if (_model != null) {
            val _dep_name = _holder?.itemView?.findViewById<View>(R.id._department_list_item_name) as TextView
            val _dep_switch = _holder?.itemView?.findViewById<View>(R.id._department_list_item_switch) as ImageView
            if (_select_model != null && _select_model!!.user_id == _model.user_id) {
                _dep_name.setTextColor(Color.parseColor("#209e70"))
                _dep_switch.visibility = View.VISIBLE
            } else {
                _dep_name.setTextColor(Color.parseColor("#000000"))
                _dep_switch.visibility = View.GONE
            }
            _dep_name.text = _model.user_name
            _holder?.itemView?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    _select = true
                    // A tap on the user_id that is already selected toggles it off and only
                    // redraws the list, sending no broadcast.
                    if (_select_model != null && _select_model?.user_id == _model.user_id) {
                        _select_model = null
                        notifyDataSetChanged()
                        return
                    }
                    _select_model = _model
                    // The model is sent as a Serializable extra under the same key the activity
                    // reads its preselection from.
                    _context.sendBroadcast(Intent(_br_name).putExtra("_store_add_type_person_model",_select_model!!as Serializable))
                    _context.finish()
                    notifyDataSetChanged()
                }
            })
        }
    }
}
