/*
 * Renders a single-choice list of office templates. Each row shows its title, a Word or Excel icon
 * chosen from purpose, and a checkbox bound to the item's is_chosed flag. A tap clears the flag on
 * every item in the list, sets it on the tapped one and redraws all rows. It then broadcasts the
 * chosen model under the action _office_file_type_model with the extra _office_model.
 */
package com.melsatia.kotlin.grade.list.add

import android.app.Activity
import android.content.Intent
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import com.melsatia.org.R

import hzkj.hzkj_data_library.data.entity.ekinder.grade.OfficeTemplateModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import java.io.Serializable

import qqkj.qqkj_library.view.recyle.SmartViewHolder

class AddOfficeFileAdapter : BaseRecyclerNoAutoAdapter<OfficeTemplateModel.MsgModel.ObjModel> {

    val _context: Activity
    /**
     * The same list instance handed to the base class, so flag changes made here are what the next
     * bind draws.
     */
    val _list: ArrayList<OfficeTemplateModel.MsgModel.ObjModel>

    constructor(_context: Activity, _list: ArrayList<OfficeTemplateModel.MsgModel.ObjModel>, _layout: Int) : super(_list, _layout) {
        this._context = _context
        this._list = _list
    }

    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: OfficeTemplateModel.MsgModel.ObjModel?, _index: Int) {
        if (_holder != null && _holder.itemView != null && _model != null) {
            var _title = _holder!!.itemView.findViewById(R.id._item_office_template_name) as TextView
            var _office_type_img = _holder!!.itemView.findViewById(R.id._office_type_img) as ImageView
            var _chosed_icon = _holder!!.itemView.findViewById(R.id._choosed_btn_img) as CheckBox
            _chosed_icon.isChecked = _model.is_chosed
            _title.text = _model.title
            // Any other purpose clears the background, so a recycled view shows no stale icon.
            when(_model.purpose){
                "word" -> _office_type_img.setBackgroundResource(R.drawable.wj_word)
                "excel" ->  _office_type_img.setBackgroundResource(R.drawable.wj_excel)
                else -> _office_type_img.setBackgroundResource(0)
            }

            _holder.itemView.setOnClickListener {
                // Clearing every flag first keeps exactly one item chosen; e.g. with three items
                // and the second chosen, tapping the third leaves only the third set.
                for (i in 0.._list!!.size -1) {
                    _list!![i].is_chosed = false
                }
                _model!!.is_chosed = true
                this.notifyDataSetChanged()

                _context!!.sendBroadcast(Intent("_office_file_type_model").putExtra("_office_model",_model as Serializable))
            }
        }
    }

}
