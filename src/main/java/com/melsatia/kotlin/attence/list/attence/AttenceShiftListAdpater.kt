package com.melsatia.kotlin.attence.list.attence

import android.content.Context
import android.content.Intent
import android.widget.Button
import android.widget.TextView

import com.melsatia.org.R

import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceListModel
import hzkj.hzkj_data_library.data.presenter.ekinder.attence.result.PresenterAttenceResultInterface

import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * The punches of the user's shifts today, each with its button. When the Wi-Fi is not found, the
 * first punch not yet made goes to the screen ("_add_param": _sa_id, _commuter_time) for a photo
 * punch.
 */
class AttenceShiftListAdpater(
        _presenter: PresenterAttenceResultInterface,
        _context: Context,
        _list: ArrayList<AttenceListModel.MsgModel.ObjModel>,
        _layout: Int) : AttenceListAdpater(_presenter, _context, _list, _layout) {

    override fun onBindViewHolder(holder: SmartViewHolder?, model: AttenceListModel.MsgModel.ObjModel?, index: Int) {
        if (holder == null || model == null) return
        holder.itemView.findViewById<TextView>(R.id._attence_shift_name).text = "${model.name ?: ""} ${model.commuter_time ?: ""}"
        holder.itemView.findViewById<TextView>(R.id._attence_shift_time).text = _punch_text(model)
        _bind_button(holder.itemView.findViewById<Button>(R.id._attence_shift_btn), model.io_id, model.id)
    }

    override fun _update_attence(_can: Boolean, _id: String, _out: Boolean) {
        super._update_attence(_can, _id, _out)
        if (!_can) {
            mList.firstOrNull { it.io_id.isNullOrEmpty() }?.let {
                _context.sendBroadcast(Intent("_add_param").putExtra("_sa_id", it.id).putExtra("_commuter_time", it.commuter_time))
            }
        }
    }
}
