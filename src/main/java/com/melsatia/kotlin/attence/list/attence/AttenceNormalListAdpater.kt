/*
 * Binds the punches made today without a shift. A row whose is_lock is yes becomes the punch row:
 * its texts are empty and its button makes a new punch. Every other row shows the name and
 * _punch_text, with the button hidden.
 */
package com.melsatia.kotlin.attence.list.attence

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.melsatia.org.R

import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceListModel
import hzkj.hzkj_data_library.data.presenter.ekinder.attence.result.PresenterAttenceResultInterface

import qqkj.qqkj_library.view.recyle.SmartViewHolder

/** The user's punches today without a shift; the last row (is_lock "yes") holds the punch button. */
class AttenceNormalListAdpater(_presenter: PresenterAttenceResultInterface, _context: Context, _list: ArrayList<AttenceListModel.MsgModel.ObjModel>, _layout: Int) :
        AttenceListAdpater(_presenter, _context, _list, _layout) {

    override fun onBindViewHolder(holder: SmartViewHolder?, model: AttenceListModel.MsgModel.ObjModel?, index: Int) {
        if (holder == null || model == null) return
        val _button = holder.itemView.findViewById<Button>(R.id._attence_normal_btn)
        val _name = holder.itemView.findViewById<TextView>(R.id._attence_normal_name)
        val _time = holder.itemView.findViewById<TextView>(R.id._attence_normal_time)
        // Each branch sets both texts and the button, because a recycled holder keeps whatever its
        // last bind set.
        if ("yes" == model.is_lock) {
            _name.text = ""
            _time.text = ""
            // A null io id always makes a new punch, and the empty sa id is passed on as it is.
            _bind_button(_button, null, "")
        } else {
            _name.text = model.name
            _time.text = _punch_text(model)
            _button.visibility = View.GONE
        }
    }
}
